/*
 * Holds one temp-store transfer bill or the head of a stock import. The server's data is parsed
 * into public fields, and the object is passed between screens as a Parcelable. The Parcel
 * constructor reads back, in the same order, the twelve values that writeToParcel writes, and
 * CREATOR builds instances from that stream.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A temp-store transfer (暂存转移) bill. WfStatus 0 is unsubmitted, 1 submitted. Also the head of a
 * real-time stock import (实时库存导入, at HospitalName).
 */
public class TempStoreChangeApplyItem implements Parcelable {
    public int Id;
    public String Code;
    public String BillDate;
    public int WfStatus;
    public String WfStatusName;
    public String CompanyName;
    public String ServiceName;
    public int FromHospitalId;
    public String FromHospitalName;
    public String ToHospitalName;
    public String Note;
    public String HospitalName;

    /**
     * Fixes BaseRowsBeanV2's row type to this bill, so one page of bills can be parsed as a single
     * class.
     */
    public static class TempStoreChangeApplyItemContainer extends BaseRowsBeanV2<TempStoreChangeApplyItem> {
    }

    public TempStoreChangeApplyItem() {
    }

    /**
     * Only Id, WfStatus and FromHospitalId are ints. The others are strings, and each value must
     * be read with the same kind of call it was written with.
     */
    protected TempStoreChangeApplyItem(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        CompanyName = in.readString();
        ServiceName = in.readString();
        FromHospitalId = in.readInt();
        FromHospitalName = in.readString();
        ToHospitalName = in.readString();
        Note = in.readString();
        // HospitalName comes last in both methods, so a new field can be appended after it in
        // each.
        HospitalName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(CompanyName);
        dest.writeString(ServiceName);
        dest.writeInt(FromHospitalId);
        dest.writeString(FromHospitalName);
        dest.writeString(ToHospitalName);
        dest.writeString(Note);
        dest.writeString(HospitalName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TempStoreChangeApplyItem> CREATOR = new Creator<TempStoreChangeApplyItem>() {
        @Override
        public TempStoreChangeApplyItem createFromParcel(Parcel in) {
            return new TempStoreChangeApplyItem(in);
        }

        @Override
        public TempStoreChangeApplyItem[] newArray(int size) {
            return new TempStoreChangeApplyItem[size];
        }
    };
}
