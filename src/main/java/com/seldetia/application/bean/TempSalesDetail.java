/*
 * Holds one line of a temp-storage write-off bill and, through EditRateBean, the tax rate, sales
 * tax rate and checked state that the rate editor works on. The whole line, inherited members
 * included, is parcelled so that it can move between screens. writeToParcel and the Parcel
 * constructor share one order, and CREATOR supplies instances to Android. TempSalesDetailContainer
 * gives a server page of these lines one concrete class.
 */
package com.seldetia.application.bean;

import android.os.Parcel;

import com.seldetia.application.api.RowsListContainer;
import com.seldetia.application.bean.edit_rate.EditRateBean;

/**
 * A line of a temp-storage write-off bill. Type tells how it came in: 选择/"1" chosen, 未锁 not
 * locked, 替换/"2" exchanged, 另增/"3" added. Id is the line's own, TempStoreId the used stock it
 * writes off; DetailId, flag and CompnayId are only filled when lines are sent back for saving.
 */
public class TempSalesDetail extends EditRateBean {
    public int Id;
    public int DetailId;
    public int TempStoreId;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String LotNo;
    public String Type;
    public int Quantity;
    public String Price;
    public String UnitPrice;
    public String flag;
    public int CompnayId;
    public int HospitalPersonId;

    public TempSalesDetail() {
    }

    protected TempSalesDetail(Parcel in) {
        Id = in.readInt();
        DetailId = in.readInt();
        TempStoreId = in.readInt();
        ProductNo = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        LotNo = in.readString();
        Type = in.readString();
        Quantity = in.readInt();
        Price = in.readString();
        UnitPrice = in.readString();
        // The two inherited rates are public fields and are read directly, between UnitPrice and
        // flag, which is where writeToParcel puts them.
        TaxRate = in.readString();
        SalesTaxRate = in.readString();
        flag = in.readString();
        CompnayId = in.readInt();
        HospitalPersonId = in.readInt();
        // checkStatus is private in EditRateBean, so the last byte goes through the setter; a
        // non-zero byte means checked.
        setCheckStatus(in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(DetailId);
        dest.writeInt(TempStoreId);
        dest.writeString(ProductNo);
        dest.writeString(ProductName);
        dest.writeString(Specification);
        dest.writeString(LotNo);
        dest.writeString(Type);
        dest.writeInt(Quantity);
        dest.writeString(Price);
        dest.writeString(UnitPrice);
        dest.writeString(TaxRate);
        dest.writeString(SalesTaxRate);
        dest.writeString(flag);
        dest.writeInt(CompnayId);
        dest.writeInt(HospitalPersonId);
        dest.writeByte((byte) (getCheckStatus() ? 1 : 0));
    }

    /**
     * EditRateBean already implements describeContents, so this class only adds writeToParcel and
     * CREATOR to complete Parcelable.
     */
    public static final Creator<TempSalesDetail> CREATOR = new Creator<TempSalesDetail>() {
        @Override
        public TempSalesDetail createFromParcel(Parcel in) {
            return new TempSalesDetail(in);
        }

        @Override
        public TempSalesDetail[] newArray(int size) {
            return new TempSalesDetail[size];
        }
    };

    public static class TempSalesDetailContainer extends RowsListContainer<TempSalesDetail> {
    }
}
