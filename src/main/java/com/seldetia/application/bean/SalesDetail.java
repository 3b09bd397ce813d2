/*
 * Lets a sales-out apply line travel in a Parcel together with state from its EditRateBean parent.
 * After its own fields it writes the inherited TaxRate and SalesTaxRate strings and then the check
 * status as a byte. The Parcel constructor reads them back in that order and restores the check
 * status through setCheckStatus.
 */
package com.seldetia.application.bean;

import android.os.Parcel;

import com.seldetia.application.api.RowsListContainer;
import com.seldetia.application.bean.edit_rate.EditRateBean;

/**
 * A line of a sales-out apply (销售出库申请明细). Price is kept as the text the price field gives.
 */
public class SalesDetail extends EditRateBean {
    public int Id;
    public int SalesApplyItemId;
    public int ProductId;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public int Quantity;
    public int MaxCount;
    public String Price;
    public String Cost;
    public int AgentId;
    public String AgentName;
    public int Mark;
    public String MarkType;
    public int serviceID;

    public SalesDetail() {
    }

    /**
     * Reads its own fields first, in the order writeToParcel writes them, then the parent's state.
     */
    protected SalesDetail(Parcel in) {
        Id = in.readInt();
        SalesApplyItemId = in.readInt();
        ProductId = in.readInt();
        ProductNo = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        Quantity = in.readInt();
        MaxCount = in.readInt();
        Price = in.readString();
        Cost = in.readString();
        AgentId = in.readInt();
        AgentName = in.readString();
        Mark = in.readInt();
        MarkType = in.readString();
        serviceID = in.readInt();
        // The parent's rate strings come right after serviceID, matching their slot in
        // writeToParcel.
        TaxRate = in.readString();
        SalesTaxRate = in.readString();
        // Check status travels as a byte; any nonzero value restores it as true.
        setCheckStatus(in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(Id);
        parcel.writeInt(SalesApplyItemId);
        parcel.writeInt(ProductId);
        parcel.writeString(ProductNo);
        parcel.writeString(ProductName);
        parcel.writeString(Specification);
        parcel.writeInt(Quantity);
        parcel.writeInt(MaxCount);
        parcel.writeString(Price);
        parcel.writeString(Cost);
        parcel.writeInt(AgentId);
        parcel.writeString(AgentName);
        parcel.writeInt(Mark);
        parcel.writeString(MarkType);
        parcel.writeInt(serviceID);
        // The parent's values go last, so fields added to this class must go before them on both
        // sides.
        parcel.writeString(TaxRate);
        parcel.writeString(SalesTaxRate);
        parcel.writeByte((byte) (getCheckStatus() ? 1 : 0));
    }

    /**
     * Android finds this field by its name to rebuild SalesDetail, so the name CREATOR must stay.
     */
    public static final Creator<SalesDetail> CREATOR = new Creator<SalesDetail>() {
        @Override
        public SalesDetail createFromParcel(Parcel in) {
            return new SalesDetail(in);
        }

        @Override
        public SalesDetail[] newArray(int size) {
            return new SalesDetail[size];
        }
    };

    /**
     * A RowsListContainer typed to SalesDetail, with no members of its own.
     */
    public static class SalesDetailContainer extends RowsListContainer<SalesDetail> {
    }
}
