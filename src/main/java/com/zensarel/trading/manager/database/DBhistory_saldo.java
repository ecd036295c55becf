/*
 * Keeps saldo snapshots per account for charts. DBAccount.create adds one for the opening deposit,
 * and DBTradingDay adds one per trading day. Range reads and corrections use the account id held
 * in Session, not a parameter. When a trading day is deleted, deleteHistoryByTradingDay shifts
 * that day's snapshot and every later one by the removed profit.
 */
package com.zensarel.trading.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zensarel.trading.manager.Session;

import java.util.Date;

/**
 * Meghandle table History saldo.
 */
public class DBhistory_saldo extends DBMain implements DB {

    public static String table = "history_saldo";
    public static String column[] = new String[]{"account_id","trading_day_id","dpwd_id","saldo","created_at"};
    public static int typeData[] = new int[]{1,1,1,3,1};

    Session session;
    public DBhistory_saldo(Context context) {
        super(context);

        session = new Session(context);
    }

    /**
     * An id of 0 or less is not put, so that column keeps its NULL default; DBAccount.create
     * passes trading_day_id 0 and DBTradingDay passes dpwd_id 0.
     */
    public void create(long accountID,long trading_day_id,long dpwd_id, double saldo){

        Date date = new Date();
        long timeCreate = date.getTime();

        SQLiteDatabase to_db=this.getWritableDatabase();

        // History data di table "history_saldo"
        ContentValues contentValues=new ContentValues();
        contentValues.put(DBhistory_saldo.column[0],accountID);
        if(trading_day_id>0){
            contentValues.put(DBhistory_saldo.column[1], trading_day_id);
        }

        if(dpwd_id>0){
            contentValues.put(column[2], dpwd_id);
        }

        contentValues.put(column[3],saldo);
        contentValues.put(column[4], timeCreate);
        to_db.insert(table,null,contentValues);

        to_db.close();

    }

    /**
     * Mendapatkan Data history berdasarkan dari rentang tanggal &
     * akun Saat ini.
     * @param twoDate [dateFrom,dateTo]
     */
    public Cursor getDataByDateRange(long[] twoDate){

        // Both date bounds are inclusive epoch millis, and rows come out oldest first.
        SQLiteDatabase db = this.getReadableDatabase();
        String dateFroms = twoDate[0]+"";
        String dateTos = twoDate[1]+"";
        String query = "SELECT saldo, created_at FROM "+this.table+" WHERE "+
                "created_at >="+dateFroms+" AND "+
                " created_at <= "+dateTos +
                " AND account_id="+session.getAccountID() +
                "  ORDER BY "+column[4]+" ASC";

        return db.rawQuery(query, null);
    }

    /**
     * Adds tradePrevNeg to saldo on every row of the session's account whose trading_day_id is at
     * least tradingDayID. Rows with a NULL trading_day_id never match.
     */
    public void deleteHistoryByTradingDay(long tradingDayID,double tradePrevNeg){
        SQLiteDatabase db = this.getWritableDatabase();

        // Example: snapshots for trading days 5, 6 and 7 with saldo 100, 110 and 120. Deleting day
        // 6 with tradePrevNeg -10 gives 100, 100 and 110; day 5 is untouched.
        String query = "UPDATE "+table+" SET "+column[3]+"=("+column[3]+"+("+tradePrevNeg+"))  " +
                "WHERE "+column[1]+">="+tradingDayID+" AND "+column[0]+"="+session.getAccountID();

        db.execSQL(query);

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
