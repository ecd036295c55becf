/*
 * Holds one trade row that does not change after construction: an id, date text, profit and day
 * number hari_ke. AdapterTrade shows the profit, the date and hari_ke.
 */
package com.zensarel.trading.manager.tradingday;

public class ModelTrade {

    private int id,hari_ke;
    private String date;
    private double profit;

    /**
     * The argument order is id, date, profit, hari_ke. id and hari_ke are both ints, so swapping
     * them still compiles.
     */
    public ModelTrade(int id, String date,double profit,int hari_ke) {
        this.date = date;
        this.profit = profit;
        this.hari_ke = hari_ke;
        this.id = id;
    }


    public double getProfit() {
        return profit;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getHari_ke() {
        return hari_ke;
    }
}
