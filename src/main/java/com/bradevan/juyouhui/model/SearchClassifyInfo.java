/*
 * Bundles six search conditions as strings exposed only through getters. A caller checking whether
 * a condition is present has to test both for a null reference and for the text the class comment
 * names.
 */
package com.bradevan.juyouhui.model;

/**
 * 分类搜索条件（Constant.infoFour）。文本 "null" 表示没有该项。
 */
public class SearchClassifyInfo {
    private String keyword, min_price, max_price, mall, category, brand;

    public String getKeyword() {
        return keyword;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMall() {
        return mall;
    }

    public String getCategory() {
        return category;
    }

    public String getBrand() {
        return brand;
    }
}
