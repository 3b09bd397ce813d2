/*
 * Read-only view of a record's product, lot, validity date and id.
 */
package com.seldetia.application.bean.base;

public interface IBaseTempStore {
    public String getProductNo();

    public String getLotNo();

    public String getValidDate();

    public int getId();
}
