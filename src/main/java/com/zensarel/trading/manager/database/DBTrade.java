package com.zensarel.trading.manager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Menghandle Table Trade
 */
public class DBTrade extends DBMain implements DB {

    public static String table = "trade";
    /**
     * create, updateSlTp and update pick columns by index, so this order must stay as it is.
     */
    public static String column[] = new String[]{"id","account_id","profit","tp","SL","hari_ke","created_at","updated_at"};
    /**
     * There is no code 2 here, so export writes every trade value unquoted.
     */
    public static int typeData[] = new int[]{1,1,3,3,3,1,1,1};

    public DBTrade(Context context) {
        super(context);
    }

    /**
     * Returns the trades of one account created within the month that contains time, both bounds
     * inclusive, newest first.
     */
    public Cursor getDataofMonth(long accountID,long time){
        SQLiteDatabase db = this.getReadableDatabase();

        long[] firstLastDate = new long[0];
        try {
            firstLastDate = getLastAndFirstDateOfMonth(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String query = "SELECT id, profit, tp, SL, hari_ke, created_at FROM trade WHERE account_id=" + accountID + " AND created_at >= " + firstLastDate[0] + " AND created_at<=" +firstLastDate[1] + " ORDER BY created_at DESC";
       return db.rawQuery(query, null);
    }

    public Cursor getSumDataofMonth(long accountID,long time) {
        SQLiteDatabase db = this.getReadableDatabase();
        long[] firstLastDate = new long[0];
        try {
            firstLastDate = getLastAndFirstDateOfMonth(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // SUM yields a single row, and its total_profit is NULL when no trade matches.
        String query = "SELECT SUM(profit) as total_profit FROM trade WHERE account_id=" + accountID + " AND created_at >= " + firstLastDate[0] + " AND created_at<=" + firstLastDate[1] + " ORDER BY created_at DESC";
        return db.rawQuery(query, null);
    }

    public Cursor getCurrentTrade(){
        SQLiteDatabase db = this.getReadableDatabase();

        // Picks the latest trade across all accounts; it is not filtered by account_id.
        String query = "SELECT * FROM trade ORDER BY created_at DESC LIMIT 1";
       return db.rawQuery(query, null);
    }

    /**
     * The argument order is sl then tp, and id is bound as a string.
     */
    public void updateSlTp(double sl, double tp,String id){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("tp", tp);
        values.put("SL", sl);

        // Mengubah pada Table trade
        db.update(DBTrade.table, values, DBTrade.column[0]+"=?", new String[]{id});

        db.close();

    }

    public Cursor getDataByTradeID(long tradeID){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT id, profit, tp, SL, hari_ke, created_at FROM trade WHERE " +
                " id = "+tradeID;
        return db.rawQuery(query, null);
    }

    /**
     * Returns epoch millis for the first day at 0:0:0 and the last day at 23:59:59.999 of time's
     * month, in the default time zone. For any day of a 30-day month the bounds are the 1st and
     * the 30th.
     */
    public long[] getLastAndFirstDateOfMonth(long time) throws ParseException{
        Date dateTime = new Date(time);
        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat curFormater2 = new SimpleDateFormat("dd/MM/yyyy H:m:s");

        long[] firstLastDate = new long[2];

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDateOfMonth = cal.getTime();
        // Starting from day 1, one month forward and then one day back lands on the last day of
        // the original month.
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DATE, -1);
        Date lastDateOfMonth = cal.getTime();
        System.out.println("fdate: " + curFormater.format(firstDateOfMonth));
        System.out.println("ldate: " + curFormater.format(lastDateOfMonth));


        // Reparsing the formatted day with a fixed clock time drops the time of day carried over
        // from time.
        dateTime = curFormater2.parse(curFormater.format(firstDateOfMonth)+" 0:0:0");
        firstLastDate[0] =dateTime.getTime();

        // The format has no milliseconds, so the last second's 999 ms are added to the end.
        dateTime = curFormater2.parse(curFormater.format(lastDateOfMonth)+" 23:59:59");
        firstLastDate[1] =dateTime.getTime()+999;

        return firstLastDate;
    }

    /**
     * profit starts at 0 and both timestamps get timeCreated. Returns the new row id, or -1 if the
     * insert fails.
     */
    public long create(long accountID,int hariKe,long timeCreated, double tp, double sl){
        SQLiteDatabase db = this.getWritableDatabase();


        // Trade data di table "trade"
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBTrade.column[1],accountID);
        contentValues.put(DBTrade.column[2],0);
        contentValues.put(DBTrade.column[3], tp);
        contentValues.put(DBTrade.column[4], sl);
        contentValues.put(DBTrade.column[5],hariKe);
        contentValues.put(DBTrade.column[6],timeCreated);
        contentValues.put(DBTrade.column[7],timeCreated);

        long tradeID = db.insert(DBTrade.table, null, contentValues);


        return tradeID;
    }

    /**
     * Update Table Trade profit setiap perubahan yg di sebabkan Trading Day
     * by Id.
     */
    public void update(long id,double profit){
        // profit is overwritten with the given total rather than added to.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("profit", profit);

        // Mengubah pada Table trade
        db.update(DBTrade.table, values, DBTrade.column[0]+"= ?", new String[]{String.valueOf(id)});

        db.close();
    }

    /**
     * Update Table Trade untuk trading day atau Trade di Mainkan
     * @param id id Trade
     * @param profit berupa jumlah yang mau di update bukan jumlah totalnya.
     * (- saat rugi,+ saat profit)
     */
    public void upSaldoTrade(long id,double profit){
        SQLiteDatabase db = this.getWritableDatabase();

        // Adds the delta inside SQL, and the parentheses keep a negative value valid. E.g. profit
        // 50 with delta -20 runs profit+(-20), giving 30.
        String query = "UPDATE "+DBTrade.table+" SET "+column[2]+"=(profit+("+profit+"))  WHERE "+DBTrade.column[0]+"="+id;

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
