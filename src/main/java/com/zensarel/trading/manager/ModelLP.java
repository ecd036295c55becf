/*
 * An immutable row of three strings (level, investasi and profit), fixed by the constructor and
 * only read through getters.
 */
package com.zensarel.trading.manager;

public class ModelLP {

    private String level,investasi,profit;

    public ModelLP(String level, String investasi, String profit) {
        this.level = level;
        this.investasi = investasi;
        this.profit = profit;
    }


    public String getLevel() {
        return level;
    }

    public String getInvestasi() {
        return investasi;
    }

    public String getProfit() {
        return profit;
    }
}
