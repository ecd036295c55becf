/*
 * An immutable row of the table built by MoneyManagementFragment.showMM, made of five preformatted
 * strings fixed at construction. The constructor takes p_kotor before p_bersih, the reverse of the
 * field order, so callers must pass them in that order.
 */
package com.zensarel.trading.manager;

public class ModelMM {

    private String level,investasi,p_bersih,p_kotor;
    private String saldo_minimum;

    public ModelMM(String level, String investasi, String p_kotor, String p_bersih, String saldo_minimum) {
        this.level = level;
        this.investasi = investasi;
        this.p_bersih = p_bersih;
        this.p_kotor = p_kotor;
        this.saldo_minimum = saldo_minimum;
    }

    public String getInvestasi() {
        return investasi;
    }

    public String getLevel() {
        return level;
    }

    public String getP_bersih() {
        return p_bersih;
    }

    public String getP_kotor() {
        return p_kotor;
    }

    public String getSaldo_minimum() {
        return saldo_minimum;
    }
}
