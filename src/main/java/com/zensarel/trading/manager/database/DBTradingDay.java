package com.zensarel.trading.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zensarel.trading.manager.Session;

import java.util.Date;

/**
 * Menghandle Table Trading day
 */
public class DBTradingDay extends DBMain implements DB {

    public static String table = "trading_day";
    public static String column[] = new String[]{"id","trade_id","jumlah_invest","percent","jumlah_profit","created_at","updated_at"};
    public static int typeData[] = new int[]{1,1,3,3,3,1,1};

    Context context;
    Session session;
    public DBTradingDay(Context context) {
        super(context);

        this.context = context;
        session = new Session(context);

    }

    /**
     * Returns the trading days of one trade, oldest first.
     */
    public Cursor getData(long tradeID){
        SQLiteDatabase db = this.getReadableDatabase();

        // Query ke database
        return db.rawQuery(
                "SELECT id, jumlah_profit FROM trading_day " +
                "WHERE trade_id="+tradeID+" ORDER BY created_at ASC", null);
    }

    /**
     * Membuat Trading day sebagai data transaksi
     * @param caseTD
     * TD_WIN 1
     * TD_LOOSE 2
     */
    public double createTrade(int caseTD, double amount, double persen, long tradeID, double tradePrev){

        DBTrade dbTrade = new DBTrade(context);
        DBhistory_saldo dBhistory_saldo = new DBhistory_saldo(context);
        DBAccount dbAccount = new DBAccount(context);

        SQLiteDatabase db = this.getWritableDatabase();

        Date date = new Date();
        long timeCreated = date.getTime();
        double jumlahProfit = 0;

        // caseTD 1 earns persen percent of amount, e.g. 200 at 80 gives 160. Any other value loses
        // the whole amount, giving -200.
        if(caseTD==1){
            jumlahProfit = persen/100.0*amount;
        }else{
            jumlahProfit = -(amount);
        }

        // TradingDay data di table "trading_day"
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBTradingDay.column[1],tradeID);
        contentValues.put(DBTradingDay.column[2],amount);
        contentValues.put(DBTradingDay.column[3],persen);
        contentValues.put(DBTradingDay.column[4],jumlahProfit);
        contentValues.put(DBTradingDay.column[5],timeCreated);
        contentValues.put(DBTradingDay.column[6],timeCreated);
        long tradingDayID = db.insert(DBTradingDay.table, null, contentValues);

        // tradePrev is the trade's profit before this day; the sum is written back as the new
        // absolute profit.
        double profit = tradePrev+jumlahProfit;

        dbTrade.update(tradeID,profit);

        // The session saldo moves by the same amount the account row gets below, which keeps the
        // two in step.
        double profitSaldoCur = session.getCurrentSaldo()+jumlahProfit;
        session.setCurrentSaldo((float)profitSaldoCur);

        // sebagai History untuk grafik
        dBhistory_saldo.create(session.getAccountID(),tradingDayID,0,profitSaldoCur);
        // Perubahan TradingDay bepengaruh pada table Account
        dbAccount.upSaldoAccount(session.getAccountID(),jumlahProfit);

        db.close();

        dbTrade.close();
        dBhistory_saldo.close();
        dbAccount.close();

        return profit;
    }

    /**
     * Menghapus Traiding day by id
     */
    public void delete(long id,long tradeID, double tradePrev){

        // tradePrev is this day's profit and is subtracted from the trade, the account saldo and
        // the history rows.
        DBTrade dbTrade = new DBTrade(context);
        DBhistory_saldo dBhistory_saldo = new DBhistory_saldo(context);
        DBAccount dbAccount = new DBAccount(context);
        SQLiteDatabase db = this.getWritableDatabase();

        double tradePrevNeg = -tradePrev;
        // melakukan perubahan pada table Trade
        dbTrade.upSaldoTrade(tradeID,tradePrevNeg);
        // Perubahan TradingDay bepengaruh pada table Account
        dbAccount.upSaldoAccount(session.getAccountID(),tradePrevNeg);
        // Perubahan TradingDay bepengaruh terhadap tabel history sebagai grafik
        dBhistory_saldo.deleteHistoryByTradingDay(id,tradePrevNeg);
        // Update details current account di session
        updateSession(dbAccount.getAccountsByID(session.getAccountID()));
        // Menghapus pada tabel Trading day by id
        String query ="DELETE FROM "+DBTradingDay.table+" WHERE " +
                ""+DBTradingDay.column[0]+"="+id;
        // The row is removed only after the trade, account, history and session have been
        // adjusted.
        db.execSQL(query);

        dbTrade.close();
        dBhistory_saldo.close();
        dbAccount.close();
        db.close();
    }

    void updateSession(Cursor data){

        // The session saldo changes only when the account row is found.
        if(data.moveToFirst()){
            session.setCurrentSaldo(data.getFloat(
                    data.getColumnIndex("saldo")
            ));
        }
        data.close();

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
