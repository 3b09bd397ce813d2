/*
 * Holds one temp-store-back apply bill, filled by name from the server's JSON through the
 * no-argument constructor, and handed between screens as a Parcelable. writeToParcel writes all
 * nineteen fields, and the Parcel constructor reads them back in the same order, so the two
 * methods must change together. TempStoreBackItemContainer wraps a paged list of these bills in a
 * BaseRowsBeanV2.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A temp-store-back apply bill. InTypeCode "temp" is a bill of the own temp store, any other
 * ("third-temp") one of a third party. TypeName is set by the list for the detail's head.
 */
public class TempStoreBackItem implements Parcelable {
    public int Id;
    public String Code;
    public String BillDate;
    public String InTypeCode;
    public String TypeName;
    public int WfStatus;
    public String WfStatusName;
    public String ReceivedStatusName;
    public int CompanyId;
    public String CompanyName;
    public int ServiceId;
    public String ServiceName;
    public int HospitalId;
    public String UnitIndexName;
    public String SenderUnitName;
    public String StaffIndexDeptName;
    public String StaffIndexName;
    public String Operator;
    public String Note;

    public TempStoreBackItem() {
    }

    /**
     * Mirrors writeToParcel read for read: five int reads and fourteen string reads, interleaved
     * exactly as they were written. A single reordered line shifts every value after it.
     */
    protected TempStoreBackItem(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        InTypeCode = in.readString();
        // TypeName is parcelled too, so a value set on the client side, and not only what the
        // server sent, survives the hand-over.
        TypeName = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        ReceivedStatusName = in.readString();
        CompanyId = in.readInt();
        CompanyName = in.readString();
        ServiceId = in.readInt();
        ServiceName = in.readString();
        HospitalId = in.readInt();
        UnitIndexName = in.readString();
        SenderUnitName = in.readString();
        StaffIndexDeptName = in.readString();
        StaffIndexName = in.readString();
        Operator = in.readString();
        Note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeString(InTypeCode);
        dest.writeString(TypeName);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(ReceivedStatusName);
        dest.writeInt(CompanyId);
        dest.writeString(CompanyName);
        dest.writeInt(ServiceId);
        dest.writeString(ServiceName);
        dest.writeInt(HospitalId);
        dest.writeString(UnitIndexName);
        dest.writeString(SenderUnitName);
        dest.writeString(StaffIndexDeptName);
        dest.writeString(StaffIndexName);
        dest.writeString(Operator);
        dest.writeString(Note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild a bill, or an array of bills, from a Parcel.
     */
    public static final Creator<TempStoreBackItem> CREATOR = new Creator<TempStoreBackItem>() {
        @Override
        public TempStoreBackItem createFromParcel(Parcel in) {
            return new TempStoreBackItem(in);
        }

        @Override
        public TempStoreBackItem[] newArray(int size) {
            return new TempStoreBackItem[size];
        }
    };

    /**
     * The inherited rows list starts empty, and setRows turns a null list into an empty one.
     */
    public static class TempStoreBackItemContainer extends BaseRowsBeanV2<TempStoreBackItem> {
    }
}
