/*
 * Owns the db_main SQLite database, which every table class here extends. It creates five tables:
 * account, dpwd, trade, trading_day and history_saldo. It exports each table's rows to a text file
 * as one multi-row INSERT per table. It restores by dropping and recreating all five tables and
 * replaying those INSERTs from the file. Export and restore walk the tables in the same order as
 * the CREATE statements, so referenced tables come before the tables that point at them.
 */
package com.zensarel.trading.manager.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Membuat semua tabel, export dan restore database
 */
public class DBMain extends SQLiteOpenHelper {

    public static String DB_NAME="db_main";
    /**
     * onUpgrade is empty, so raising this number alone runs no migration.
     */
    private static int DB_VERSION = 1;

    Context context;

    public DBMain(Context context){
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createStatement(db);
    }

    /**
     * Referenced tables are created before the tables whose foreign keys name them; onCreate and
     * restoreSql both rely on this.
     */
    void createStatement(SQLiteDatabase db){
        String tb_account = "CREATE TABLE account (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "nama_lengkap TEXT," +
                "saldo REAL," +
                "tp_harian REAL," +
                "sl_harian REAL," +
                "created_at INTEGER," +
                "updated_at INTEGER)";

        String tb_dpwd =
                "CREATE TABLE dpwd(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "account_id INTEGER," +
                        "type INTEGER," +
                        "jumlah REAL," +
                        "created_at INTEGER," +
                        "updated_at INTEGER," +
                        "CONSTRAINT account FOREIGN KEY (account_id) REFERENCES account(id) ON DELETE CASCADE)";

        String tb_trade =
                "CREATE TABLE trade(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "account_id INTEGER," +
                        "profit REAL," +
                        "tp REAL," +
                        "SL REAL," +
                        "hari_ke INTEGER," +
                        "created_at INTEGER," +
                        "updated_at INTEGER," +
                        "CONSTRAINT account FOREIGN KEY (account_id) REFERENCES account(id) ON DELETE CASCADE)";

        String tb_trading_day =
                "CREATE TABLE trading_day(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "trade_id INTEGER," +
                        "jumlah_invest REAL," +
                        "percent INTEGER," +
                        "jumlah_profit REAL," +
                        "created_at INTEGER," +
                        "updated_at INTEGER," +
                        "CONSTRAINT trade FOREIGN KEY (trade_id) REFERENCES trade(id) ON DELETE CASCADE)";;

        // history_saldo has no id column; DBhistory_saldo.create leaves trading_day_id or dpwd_id
        // NULL when it is given 0 for them.
        String tb_history_saldo ="CREATE TABLE history_saldo(" +
                "account_id INTEGER," +
                "trading_day_id INTEGER DEFAULT NULL," +
                "dpwd_id INTEGER DEFAULT NULL," +
                "saldo REAL," +
                "created_at INTEGER," +
                "CONSTRAINT account FOREIGN KEY (account_id) REFERENCES account(id) ON DELETE CASCADE," +
                "CONSTRAINT trading_day FOREIGN KEY (trading_day_id) REFERENCES trading_day(id) ON DELETE CASCADE," +
                "CONSTRAINT dpwd FOREIGN KEY (dpwd_id) REFERENCES dpwd(id) ON DELETE CASCADE)";

        db.execSQL(tb_account);
        db.execSQL(tb_dpwd);
        db.execSQL(tb_trade);
        db.execSQL(tb_trading_day);
        db.execSQL(tb_history_saldo);

    }


    /**
     * Membuat data sql
     * @param dB
     * @return
     */
    String getDataTable(DBAdapter dB){

        String insertString = "";
        String valuesString = "";
        String tempString = "";

        tempString = "INSERT INTO "+dB.getTable()+" ";

        Cursor data=getReadableDatabase().rawQuery(
                "SELECT * FROM "+dB.getTable(),null);
        // x is the last column index; the loop puts ", " after every column except that one.
        int x=dB.getColumn().length-1;

        insertString = "";
        for (int i=0;i<=x;i++){
            if(i==x){
                insertString += dB.getColumn()[i];
            }else{
                insertString += dB.getColumn()[i]+", ";
            }
        }

        tempString += "("+insertString+")";
        insertString ="";
        // Each row becomes one parenthesised value list, with columns in getColumn order.
        while(data.moveToNext()){
            valuesString ="";
            for (int i=0;i<dB.getColumn().length;i++){
                // A non-text value is written as getString returns it; a NULL gives Java null,
                // which concatenates as the SQL word null.
                int type=dB.getTypeData()[i];
                String value="";
                if (type==2){
                    String raw = data.getString(data.getColumnIndex(dB.getColumn()[i]));
                    // petik tunggal di-escape agar teks tetap valid di SQL
                    if (raw != null){
                        raw = raw.replace("'", "''");
                    }
                    // A NULL text is written as the SQL word null, not as the quoted text 'null'.
                    value=raw==null?"null":"'"+raw+"'";
                }else{
                    value=data.getString(data.getColumnIndex(dB.getColumn()[i]));
                }
                // The first value gets no leading comma, so "1,2,3" and not ",1,2,3".
                if(i==0){
                    valuesString=value;
                }else{
                    valuesString+=","+value;
                }

            }


            // Rows end with "),", and the last one ends with ");". restoreSql relies on a line
            // ending with ");" outside a quoted text to find where a statement ends.
            if(data.isLast()){
                insertString += "("+valuesString+");\n\n\n";
            }else{
                insertString += "("+valuesString+"),\n";
            }

        }
        data.close();

        // With no rows the table's INSERT head is dropped too, because "INSERT INTO t (...)" with
        // no VALUES would not run.
        if ((insertString.length())>0){
            tempString += " VALUES "+insertString;

        }else{
            tempString = "";
        }


        return tempString;
    }


    /**
     * Export to File
     * @param to
     * @return
     * @throws IOException
     */
    public boolean exportFileSql(String to)throws IOException{

        // Order matches createStatement, so on restore parent rows are inserted before the rows
        // that refer to them.
        DBAdapter[] arrayDB = new DBAdapter[]{
                new DBAdapter(new DBAccount(context)),
                new DBAdapter(new DBdpwd(context)),
                new DBAdapter(new DBTrade(context)),
                new DBAdapter(new DBTradingDay(context)),
                new DBAdapter(new DBhistory_saldo(context))
        };

        File file = new File(to);
        // FileWriter without an append flag replaces any existing file; append here only adds to
        // this writer.
        FileWriter fileWriter = new FileWriter(file);

        for(int i=0;i<arrayDB.length;i++){
            String temp = getDataTable(arrayDB[i]);
            fileWriter.append(temp);
        }

        fileWriter.flush();
        fileWriter.close();

        return true;
    }

    /**
     * Wipes all five tables before reading the file, so a missing file still leaves the tables
     * empty and the method still returns true.
     */
    public boolean restoreSql(String from) throws IOException{
        SQLiteDatabase db = this.getWritableDatabase();

        DBAdapter[] arrayDB = new DBAdapter[]{
                new DBAdapter(new DBAccount(context)),
                new DBAdapter(new DBdpwd(context)),
                new DBAdapter(new DBTrade(context)),
                new DBAdapter(new DBTradingDay(context)),
                new DBAdapter(new DBhistory_saldo(context))
        };

        for(int i=0;i<arrayDB.length;i++){
            // DROP TABLE has no IF EXISTS, so each of the five tables must exist or execSQL
            // throws.
            String dropQuery = "DROP TABLE "+arrayDB[i].getTable();
            db.execSQL(dropQuery);
        }

        // The tables are recreated with the current schema, not taken from the file; the file
        // holds only INSERTs.
        createStatement(db);

        File file = new File(from);
        StringBuffer stringBuffer = new StringBuffer();
        if(file.exists()){
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                String line;
                // Lines are joined with their newlines until a line ends with ");" while the buffer
                // holds an even count of quotes (export doubles each quote inside a text), so a ");"
                // or a line break inside a text does not end the statement. Then the whole buffered
                // statement runs, matching how export ends each INSERT.
                while ((line=bufferedReader.readLine())!=null){
                    stringBuffer.append(line).append('\n');
                    // Example: "(2,'it''s',0);" holds 4 quotes, an even count, so the statement
                    // runs. A text line ending in ");" inside an open quote leaves an odd count,
                    // so reading goes on.
                    if (line.endsWith(");") && stringBuffer.toString().replaceAll("[^']", "").length()%2==0){
                        db.execSQL(stringBuffer.toString());
                        stringBuffer = new StringBuffer();
                    }
                }
            }

        }


        return true;
    }


    /**
     * Left empty, so a version change keeps the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
