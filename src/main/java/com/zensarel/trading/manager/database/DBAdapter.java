/*
 * Wraps any DB and forwards its table name, columns and type codes unchanged, so export and
 * restore handle every table alike.
 */
package com.zensarel.trading.manager.database;

public class DBAdapter implements DB {

    DB dB;
    public DBAdapter(DB dB){
        this.dB = dB;
    }

    @Override
    public String getTable() {
        return dB.getTable();
    }

    @Override
    public String[] getColumn() {
        return dB.getColumn();
    }

    @Override
    public int[] getTypeData() {
        return dB.getTypeData();
    }
}
