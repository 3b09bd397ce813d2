/*
 * Holds one detail line of an apply or transfer document, with field groups for the different
 * document kinds that reuse this class. As a Parcelable it writes and reads only the first ten
 * fields, Id through ApplyQuantity, in the same order; every later field comes back as 0 or null
 * after passing through a Parcel.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class OutApplyDetail implements Parcelable{

    /**
     * Key names for passing one detail or an array of details in a Bundle.
     */
    public static final String BUNDLE_KEY = "BUNDLE_KEY";
    public static final String ARRAY_BUNDLE_KEY = "ARRAY_BUNDLE_KEY";
    public int Id;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public int Quantity;
    public String MarkType;
    public int StoreQuantity;
    public int StoreLockQuantity;
    public int ApplyLockQuantity;
    public int ApplyQuantity;

    /**
     * 医院调拨单 明细
     */
    public int ProductId;
    public String Cost;
    public String Mark;
    public String ServiceName;
    public String DetailApplyQuantity;

    /**
     * 销售单明细
     */
    public String Price;
    public int MaxApplyQuantity;
    public int MaxInputQuantity;
    public String Ranges;

    /**
     * 客户调拨单明细
     */
    public int SalesApplyItemId;
    public int SentQty;
    public int QuantityAndSentQty;
    public int AgentId;
    public String AgentName;
    public int TaxRate;
    public String TotalPrice;
    public int No;
    public String ProducerName;
    public int SalesTaxRate;

    /**
     * 调拨单扫码
     */
    public int ExistQuantity;

    /**
     * 申请单添加产品
     */
    public int LockQuantity;


    /**
     * Reads must follow the exact order used by writeToParcel, since a Parcel has no field names;
     * swapping two int reads would silently exchange their values.
     */
    protected OutApplyDetail(Parcel in) {
        Id = in.readInt();
        ProductNo = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        Quantity = in.readInt();
        MarkType = in.readString();
        StoreQuantity = in.readInt();
        StoreLockQuantity = in.readInt();
        ApplyLockQuantity = in.readInt();
        ApplyQuantity = in.readInt();
    }

    /**
     * Needed alongside the Parcel constructor so the bean can be created empty and filled field by
     * field.
     */
    public OutApplyDetail() {
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Id);
        parcel.writeString(ProductNo);
        parcel.writeString(ProductName);
        parcel.writeString(Specification);
        parcel.writeInt(Quantity);
        parcel.writeString(MarkType);
        parcel.writeInt(StoreQuantity);
        parcel.writeInt(StoreLockQuantity);
        parcel.writeInt(ApplyLockQuantity);
        parcel.writeInt(ApplyQuantity);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<OutApplyDetail> CREATOR = new Creator<OutApplyDetail>() {
        @Override
        public OutApplyDetail createFromParcel(Parcel in) {
            return new OutApplyDetail(in);
        }

        @Override
        public OutApplyDetail[] newArray(int size) {
            return new OutApplyDetail[size];
        }
    };

    /**
     * Typed container of OutApplyDetail rows built on RowsListContainer.
     */
    public static class OutApplyDetailContainer extends RowsListContainer<OutApplyDetail> {
    }
}
