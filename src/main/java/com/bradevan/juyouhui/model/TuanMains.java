/*
 * Holds a list of TuanMain entries together with two totals, total and total_found, both kept as
 * strings. These are plain get/set pairs that do no parsing or checks, and the list field points
 * to the same ArrayList that was passed to the setter.
 */
package com.bradevan.juyouhui.model;

import java.util.ArrayList;

public class TuanMains {
    private String total;
    private String total_found;
    private ArrayList<TuanMain> tuanMainList;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_found() {
        return total_found;
    }

    public void setTotal_found(String total_found) {
        this.total_found = total_found;
    }

    public ArrayList<TuanMain> getTuanMainList() {
        return tuanMainList;
    }

    public void setTuanMainList(ArrayList<TuanMain> tuanMainList) {
        this.tuanMainList = tuanMainList;
    }
}
