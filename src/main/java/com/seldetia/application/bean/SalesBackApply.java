/*
 * Lets a return-goods-in apply bill travel to its edit screen as a Parcelable. writeToParcel and
 * the Parcel constructor share one positional order of twelve fields that mixes ints and strings,
 * so the two lists must change together.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A return-goods-in apply bill: a row of its list and what its edit screen starts from.
 */
public class SalesBackApply implements Parcelable {
    public int Id;
    public String Code;
    public int InTypeId;
    public String InTypeName;
    public String OriginalSaleCode;
    public String BillDate;
    public String ReturnedReason;
    public int WfStatus;
    public String WfStatusName;
    public String CompanyName;
    public String Operator;
    public String Note;

    public SalesBackApply() {
    }

    /**
     * Mirrors writeToParcel: Id, Code, InTypeId, InTypeName, OriginalSaleCode, and so on down to
     * Note.
     */
    protected SalesBackApply(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        InTypeId = in.readInt();
        InTypeName = in.readString();
        OriginalSaleCode = in.readString();
        BillDate = in.readString();
        ReturnedReason = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        CompanyName = in.readString();
        Operator = in.readString();
        Note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeInt(InTypeId);
        dest.writeString(InTypeName);
        dest.writeString(OriginalSaleCode);
        dest.writeString(BillDate);
        dest.writeString(ReturnedReason);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(CompanyName);
        dest.writeString(Operator);
        dest.writeString(Note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by its name to recreate instances, so it must be called CREATOR.
     */
    public static final Creator<SalesBackApply> CREATOR = new Creator<SalesBackApply>() {
        @Override
        public SalesBackApply createFromParcel(Parcel in) {
            return new SalesBackApply(in);
        }

        @Override
        public SalesBackApply[] newArray(int size) {
            return new SalesBackApply[size];
        }
    };
}
