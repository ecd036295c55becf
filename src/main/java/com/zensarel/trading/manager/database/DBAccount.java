/*
 * Reads and writes the account table, and on create and update also touches the dpwd,
 * history_saldo and trade tables so they stay in step. create inserts the account with a zero
 * saldo and then records the opening deposit, and that deposit raises the saldo. update targets
 * the account whose id the Session holds and copies the new daily targets onto the latest trade.
 * upSaldoAccount changes saldo by a signed amount inside SQL, so callers pass a difference rather
 * than a new total.
 */
package com.zensarel.trading.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zensarel.trading.manager.Session;

import java.util.Date;

/**
 * Menghandle Table Account
 */
public class DBAccount extends DBMain implements DB {

    private String table="account";
    private String column[] = new String[]{"id","nama_lengkap","saldo","tp_harian","sl_harian","created_at","updated_at"};
    /**
     * Code 2 marks nama_lengkap as text, so the export in DBMain quotes and escapes it; every
     * other code is written unquoted.
     */
    private int typeData[] = new int[]{1, 2, 3, 3, 3, 1, 1};

    Context context;
    Session session;
    public DBAccount(Context context) {
        super(context);
        this.context = context;
        session = new Session(context);
    }

    /**
     * Mengambil record di tabel account
     * select item:
     * - id
     * - nama_lengkap
     * - saldo
     * - tp_harian
     * - sl_harian
     * limit 1
     */
    public Cursor getAccounts(){
        // LIMIT 1 with no ORDER BY gives at most one row, whichever SQLite returns first.
        SQLiteDatabase to_db=this.getReadableDatabase();

        // Query ke database
        return to_db.rawQuery(
                "SELECT id, nama_lengkap, saldo, tp_harian, sl_harian  FROM "+table+" limit 1 ", null);
    }

    /**
     * Mengambil resord di tabel account berdasarkan id
     * select item:
     * - id
     * - nama_lengkap
     * - saldo
     * - tp_harian
     * - sl_harian
     * where:
     * id=(Parameter)
     */
    public Cursor getAccountsByID(long id){
        SQLiteDatabase to_db=this.getReadableDatabase();

        // Query ke database
        return to_db.rawQuery(
                "SELECT "+column[0]+", "+column[1]+", "+column[2]+", "+column[3]+", "+column[4]+"  FROM "+table+" WHERE "+column[0]+"="+id, null);
    }

    /**
     * The row to change comes from session.getAccountID(), not from a parameter; saldo and
     * created_at are left as they are.
     */
    public void update(String nama_lengkap, double tpHarian, double slHarian){

        DBTrade dbTrade = new DBTrade(context);
        SQLiteDatabase db = this.getWritableDatabase();

        Date date = new Date();
        long timeMilli = date.getTime();

        ContentValues values = new ContentValues();
        values.put(column[1], nama_lengkap);
        values.put(column[3], tpHarian);
        values.put(column[4], slHarian);
        values.put(column[6], timeMilli);

        // Mengubah pada Table account
        db.update(table, values, column[0]+"=?", new String[]{String.valueOf(session.getAccountID())});

        // Update tp dan sl pada trade saat ini (Current Trade)
       Cursor currentTrade = dbTrade.getCurrentTrade();
       // The current trade is the row with the newest created_at in the whole trade table; with no
       // trades moveToFirst is false and only the account row changes.
       if(currentTrade.moveToFirst()){
           String tradeID = currentTrade.getString(
                   currentTrade.getColumnIndex("id")
           );

           dbTrade.updateSlTp(
                   slHarian,
                   tpHarian,
                   tradeID
           );
       }
       currentTrade.close();

        dbTrade.close();
        db.close();
    }

    /**
     * Method yang di gunakan untuk membuat account
     * @return account ID
     */
    public long create(String nama_lengkap, double tpHarian, double slHarian, double saldo){
        SQLiteDatabase db = this.getWritableDatabase();

        DBdpwd dbDpwd = new DBdpwd(context);
        DBhistory_saldo dBhistory_saldo = new DBhistory_saldo(context);

        Date date = new Date();
        long timeMilli = date.getTime();

        // Account data di table "account"
        ContentValues contentValues = new ContentValues();
        contentValues.put(column[1], nama_lengkap);
        // saldo starts at 0 because dbDpwd.create adds the deposit through upSaldoAccount; for
        // saldo 500 the row is inserted with 0 and then raised to 500.
        contentValues.put(column[2], 0);
        contentValues.put(column[3], tpHarian);
        contentValues.put(column[4], slHarian);
        contentValues.put(column[5], timeMilli);
        contentValues.put(column[6], timeMilli);
        long accountID = db.insert(table, null, contentValues);

        // Type 1 is stored on the opening dpwd row.
        long dpwdID = dbDpwd.create(accountID,saldo,1);

        // A trading_day_id of 0 makes the history row leave that column NULL; its saldo is the
        // opening deposit.
        dBhistory_saldo.create(
                accountID,
                0,
                dpwdID,
                saldo
        );

        dbDpwd.close();
        dBhistory_saldo.close();

        db.close();

        return accountID;

    }

    /**
     * The sum is done in SQL, so amounts accumulate: saldo 100 with jumlah -25 becomes 75.
     */
    public void upSaldoAccount(long id,double jumlah){

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "UPDATE "+table+" SET "+column[2]+"=("+column[2]+"+("+jumlah+")) " +
                "WHERE "+column[0]+"="+id;

        System.out.println(query);
        db.execSQL(query);

        db.close();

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
