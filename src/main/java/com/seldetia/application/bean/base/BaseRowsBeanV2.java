package com.seldetia.application.bean.base;

import java.util.ArrayList;

/**
 * A paged {"total": n, "rows": [...]} body; named subclasses fix the row type.
 */
public class BaseRowsBeanV2<T> {

    private int total;
    private ArrayList<T> rows = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<T> getRows() {
        return rows;
    }

    public void setRows(ArrayList<T> rows) {
        this.rows = rows == null ? new ArrayList<>() : rows;
    }
}
