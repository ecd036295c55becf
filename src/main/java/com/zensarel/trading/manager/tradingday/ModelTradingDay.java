/*
 * Holds one row that does not change after construction: an id, the urutanOP label text and a
 * profit. AdapterTradingDay shows urutanOP and styles the row by the sign of the profit.
 */
package com.zensarel.trading.manager.tradingday;

public class ModelTradingDay {
    private int id;
    private String urutanOP;
    private double profit;

    public ModelTradingDay(int id, String urutanOP, double profit) {
        this.id = id;
        this.urutanOP = urutanOP;
        this.profit = profit;
    }

    public int getId() {
        return id;
    }

    public String getUrutanOP() {
        return urutanOP;
    }

    public double getProfit() {
        return profit;
    }
}
