/*
 * Wraps the private SharedPreferences file "tmSession", which holds the account id, name, balance,
 * tpHarian, slHarian and an importDB flag. Every setter writes at once with commit(). When a key
 * is absent, as after clearSession, the getters fall back to 0, to null for the name, or to false.
 */
package com.zensarel.trading.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    SharedPreferences sharedpreferences;

    public Session(Context context){
        sharedpreferences=context.getSharedPreferences("tmSession",Context.MODE_PRIVATE);
    }

    /**
     * Expects at least five strings in order: id, name, balance, tpHarian, slHarian. The numbers
     * are parsed here, so a missing entry or non-numeric text throws before anything is committed.
     * Also resets importDB to false.
     */
    public void  setData(String []st){

        SharedPreferences.Editor editor=sharedpreferences.edit();
         editor.putLong("accountID",Long.valueOf(st[0]));
        editor.putString("namaLengkap",st[1]);
        editor.putFloat("currentSaldo",Float.valueOf(st[2]));
        editor.putFloat("tpHarian",Float.valueOf(st[3]));
        editor.putFloat("slHarian",Float.valueOf(st[4]));
        editor.putBoolean("importDB",false);
        editor.commit();
    }

    public void setImportDB(boolean cek){

        sharedpreferences.edit().putBoolean("importDB",cek).commit();
    }

    public boolean getImportDB(){

        return sharedpreferences.getBoolean("importDB",false);
    }

    public long getAccountID(){

        return sharedpreferences.getLong("accountID",0);
    }


    public String getNamaLengkap(){

        return sharedpreferences.getString("namaLengkap",null);
    }

    public void setNamaLengkap(String namaLengkap){

        sharedpreferences.edit().putString("namaLengkap",namaLengkap).commit();
    }

    public float getCurrentSaldo(){

        return sharedpreferences.getFloat("currentSaldo",0);
    }

    public void setCurrentSaldo(float saldo){

        sharedpreferences.edit().putFloat("currentSaldo",saldo).commit();
    }


    public float getTpHarian(){

        return sharedpreferences.getFloat("tpHarian",0);
    }

    public void setTpHarian(float tpHarian){

        sharedpreferences.edit().putFloat("tpHarian",tpHarian).commit();
    }


    public float getSlHarian(){

        return sharedpreferences.getFloat("slHarian",0);
    }

    public void setSlHarian(float tpHarian){

        sharedpreferences.edit().putFloat("slHarian",tpHarian).commit();
    }


    public void clearSession(){
        sharedpreferences.edit().clear().commit();
    }
}
