/*
 * Creates the first account or skips to the main screen. onCreate wires the inputs and then calls
 * checkSession. If Session already holds an account id above zero, or the database holds at least
 * one account, it opens MainActivity and finishes. Otherwise the user enters a name, a starting
 * balance, a daily profit target and a daily stop loss. btnStart checks them with validationData,
 * inserts the account and opens MainActivity. Both paths give Session.setData a string array in
 * the same order: id, name, balance, profit target, stop loss.
 */
package com.zensarel.trading.manager;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zensarel.trading.manager.database.DBAccount;

import es.dmoral.toasty.Toasty;

public class FirstOpenActivity extends AppCompatActivity implements View.OnClickListener {
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_first_open);
getSupportActionBar().hide();
db=new DBAccount(this);
session=new Session(this);
btn_mulai=findViewById(R.id.btn_mulai);
editNamaLengkap=findViewById(R.id.editNamaLengkap);
editSaldo=findViewById(R.id.editSaldo);
editProfitHarian=findViewById(R.id.editProfitHarian);
editStopLossHarian=findViewById(R.id.editStopLossHarian);
editSaldo.addTextChangedListener(new ChangeTextNumberFormat(findViewById(R.id.txtWatchSaldo)));
editProfitHarian.addTextChangedListener(new ChangeTextNumberFormat(findViewById(R.id.txtWatchTp)));
editStopLossHarian.addTextChangedListener(new ChangeTextNumberFormat(findViewById(R.id.txtWatchSl)));
btn_mulai.setOnClickListener(this);
// Runs after all views are wired, so the form is ready if no redirect happens.
checkSession();
}

void checkSession(){
        if(session.getAccountID()>0){
        startActivity(new Intent(this,MainActivity.class));
        finish();
        }else {
//check account available?
        Cursor cursor=db.getAccounts();
        // When several accounts exist, only the first row the cursor returns is put into the
        // session.
        if(cursor.moveToFirst()){
        System.out.println("init session");
        String[] accountData={
        cursor.getString(cursor.getColumnIndex("id")),
        cursor.getString(cursor.getColumnIndex("nama_lengkap")),
        cursor.getString(cursor.getColumnIndex("saldo")),
        cursor.getString(cursor.getColumnIndex("tp_harian")),
        cursor.getString(cursor.getColumnIndex("sl_harian")),
        };
        session.setData(accountData);
        startActivity(new Intent(this,MainActivity.class));
        finish();

        }
        // finish() does not end this method, so the cursor is still closed after a redirect.
        cursor.close();


        }



        }

        /**
         * Assigned in onCreate, before any click can reach btnStart.
         */
        EditText editNamaLengkap,editSaldo,editProfitHarian,editStopLossHarian;
        Button btn_mulai;
        Session session;
        DBAccount db;
        void btnStart(){

        String nama_lengkap=editNamaLengkap.getText().toString();
        // An empty or non-numeric field reads as 0, which validationData then flags as required.
        double saldo=DefaultVariable.getNumber(editSaldo.getText().toString());
        double profitHarian=DefaultVariable.getNumber(editProfitHarian.getText().toString());
        double stopLossHarian=DefaultVariable.getNumber(editStopLossHarian.getText().toString());
        if(validationData(nama_lengkap,saldo,profitHarian,stopLossHarian)){
        // The database call takes profit and stop loss before balance, unlike the session array
        // order below.
        long id=db.create(nama_lengkap,profitHarian,stopLossHarian,saldo);
        String[] accountData={
        String.valueOf(id),
        nama_lengkap,
        String.valueOf(saldo),
        String.valueOf(profitHarian),
        String.valueOf(stopLossHarian),
        };
        // The session is filled before MainActivity starts, so the next launch takes the session
        // branch of checkSession.
        session.setData(accountData);
        Toasty.success(this, this.getString(R.string.notifSuccessCreateAccount), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this,MainActivity.class));
        finish();

        }

        }
        /**
         * Checks the fields in order and flags only the first failing one. Zero, and so an empty
         * number field, counts as missing, but negative values pass.
         */
        boolean validationData(String namaLengkap,double saldo,double profit,double stoploss){
        // Length is checked without trimming, so a name of only spaces passes.
        if(namaLengkap.length()==0){
        editNamaLengkap.setError("required");
        return false;
        }else if(saldo==0){
        editSaldo.setError("required");
        return false;
        }else if(profit==0){
        editProfitHarian.setError("required");
        return false;
        }else if(stoploss==0){
        editStopLossHarian.setError("required");
        return false;
        }
        return true;
        }



@Override
public void onClick(View v) {
        if (v.equals(btn_mulai)) {
        btnStart();
        }
        }
        }
