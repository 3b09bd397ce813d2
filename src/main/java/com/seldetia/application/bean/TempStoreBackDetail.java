/*
 * Holds one detail line of a temporary-store return with product, lot, price and quantity fields.
 * It meets IBaseTempStore through four getters for Id, ProductNo, LotNo and ValidDate; the
 * remaining fields are public and read directly, and the class is not Parcelable.
 */
package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;
import com.seldetia.application.bean.base.IBaseTempStore;

public class TempStoreBackDetail implements IBaseTempStore {
    public String ValidDate;
    public String AgentName;
    public String Cost;
    public int StoreInApplyItemId;
    public String ProductNo;
    public String Specification;
    public String TotalPrice;
    public int Id;
    public String ProductName;
    public String LotNo;
    public String BarCode;
    public String MarkType;
    public String Mark;
    public int ReceivedQty;
    public int No;
    public String Price;
    public String ProducerName;
    public String ServiceName;
    public int Quantity;
    /**
     * A string, unlike the int Quantity and ReceivedQty fields, so it is not computed from them
     * here.
     */
    public String QuantityAndReceivedQty;
    public int ProductId;

    /**
     * Interface getters return the public fields directly, so writing a field changes what the
     * interface sees.
     */
    @Override
    public int getId() {
        return Id;
    }

    @Override
    public String getProductNo() {
        return ProductNo;
    }

    @Override
    public String getLotNo() {
        return LotNo;
    }

    @Override
    public String getValidDate() {
        return ValidDate;
    }

    /**
     * Typed container of TempStoreBackDetail rows built on RowsListContainer.
     */
    public static class TempStoreBackDetailContainer extends RowsListContainer<TempStoreBackDetail> {
    }
}
