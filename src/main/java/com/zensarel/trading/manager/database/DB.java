/*
 * Describes a table by name, its column names and per-column type codes.
 */
package com.zensarel.trading.manager.database;

public interface DB {

    public String getTable();
    public String[] getColumn();
    public int[] getTypeData();

}
