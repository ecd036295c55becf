package com.zensarel.trading.manager;

/**
 * One spinner choice: the id that is picked and the name that the spinner shows.
 */
public class ModelSpiner {

    private int id;
    private String name;

    public ModelSpiner(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * ArrayAdapter shows an item through toString.
     */
    @Override
    public String toString() {
        return name;
    }
}
