/*
 * An immutable row with an int type code plus jumlah and tanggal, both held as strings fixed by
 * the constructor.
 */
package com.zensarel.trading.manager;

public class ModelDPWD {

    private int type;
    private String jumlah,tanggal;

    public ModelDPWD(int type,String jumlah, String tanggal) {
        this.type = type;
        this.jumlah = jumlah;
        this.tanggal = tanggal;
    }

    public int getType() {
        return type;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getTanggal() {
        return tanggal;
    }
}
