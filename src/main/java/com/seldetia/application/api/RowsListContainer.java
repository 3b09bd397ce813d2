package com.seldetia.application.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A {"rows": [...]} body; named subclasses fix the row type.
 */
public class RowsListContainer<T> {

    private List<T> rows = new ArrayList<>();

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows == null ? new ArrayList<>() : rows;
    }
}
