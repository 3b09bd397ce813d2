package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A product found by its number; isChecked and Count are what the user picked for a new line.
 */
public class ProductNo {

    public boolean isChecked;
    public int Id;
    public int Count;
    public String Cost;
    public String Price;

    public static class ProductNoContainer extends BaseRowsBeanV2<ProductNo> {
    }
}
