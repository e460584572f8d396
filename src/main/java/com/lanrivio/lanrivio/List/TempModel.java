package com.lanrivio.lanrivio.List;

/**
 * One temperature of the horizontal set point list (HorizontalRecyclerViewAdapter).
 */
public class TempModel {

    /**
     * Set once in the constructor, with no unit or range check.
     */
    private int temp;

    public TempModel(int temp) {
        this.temp = temp;
    }

    public int getTemp() {
        return temp;
    }
}
