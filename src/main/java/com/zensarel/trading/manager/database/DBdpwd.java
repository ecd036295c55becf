/*
 * Records deposit and withdrawal rows for an account and moves the account saldo by each amount as
 * it is stored. getData lists one account's rows, newest first.
 */
package com.zensarel.trading.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class DBdpwd extends DBMain implements DB {


    public static String table = "dpwd";
    /**
     * Every column here is written unquoted on export, because no type code is 2.
     */
    public static String column[] = new String[]{"id","account_id","type","jumlah","created_at","updated_at"};
    public static int typeData[] = new int[]{1,1,1,3,1,1};

    Context context;
    public DBdpwd(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * type is only stored; saldo changes by jumlah exactly as given, whatever the type, so a
     * negative jumlah lowers it.
     */
    public long create(long accountID,double jumlah,int type){

        DBAccount dbAccount = new DBAccount(context);
        Date date = new Date();
        long timeCreated = date.getTime();

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(column[1],accountID);
        contentValues.put(column[2], type);
        contentValues.put(column[3], jumlah);
        contentValues.put(column[4], timeCreated);
        contentValues.put(column[5], timeCreated);

        // The insert happens before the saldo update, and the returned row id is what
        // DBAccount.create links into history_saldo.
        long dpwdID = db.insert(DBdpwd.table, null, contentValues);
        // Melakukan update jumlah setiap perubahan Depo atau Wd
        dbAccount.upSaldoAccount(accountID,jumlah);

        dbAccount.close();
        db.close();

        return dpwdID;
    }

    /**
     * Rows are filtered by the accountID parameter, not by the Session.
     */
    public Cursor getData(long accountID){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT type, jumlah, created_at FROM dpwd WHERE " +
                "account_id="+accountID+" ORDER BY created_at DESC";
        return db.rawQuery(query, null);
    }


    @Override
    public String getTable() {
        return table;
    }

    @Override
    public String[] getColumn() {
        return column;
    }

    @Override
    public int[] getTypeData() {
        return typeData;
    }
}
