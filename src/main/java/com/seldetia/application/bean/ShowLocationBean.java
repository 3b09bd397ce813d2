package com.seldetia.application.bean;

import java.util.List;

/**
 * Where a product lies in the store (ShowStoreLocation), read with Gson from the whole body.
 */
public class ShowLocationBean {

    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public String StoreLocationName;
        public int Quantity;
    }
}
