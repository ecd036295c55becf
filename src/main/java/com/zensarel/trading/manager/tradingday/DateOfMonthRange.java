/*
 * Holds start and end times as long values, fixed at construction, plus a historySaldo that stays
 * 0 until setHistorySaldo changes it.
 */
package com.zensarel.trading.manager.tradingday;

public class DateOfMonthRange {
    private long startDate,endDate;

    private double historySaldo=0;

    public DateOfMonthRange(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setHistorySaldo(double historySaldo) {
        this.historySaldo = historySaldo;
    }

    public double getHistorySaldo() {
        return historySaldo;
    }

    public long getEndDate(){
        return endDate;
    }

    public long getStartDate(){
        return startDate;
    }
}
