/*
 * Holds the rows of a hospital list as Id and Name pairs behind getters and setters. getRows
 * returns null until rows have been set.
 */
package com.seldetia.application.bean;

import java.util.List;

/**
 * The hospitals invoices can be made for (GetHospitalsLst).
 */
public class InvoiceSpinnerBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Fields are private with getters and setters; the values come only through the setters.
     */
    public static class RowsBean {
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
