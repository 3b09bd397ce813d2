/*
 * Holds one temp-store stocktake record as the server sends it, passes it between screens as a
 * Parcelable, and exposes the ids and status through plain getters. The JSON parser fills the
 * public fields through the no-argument constructor. writeToParcel and the Parcel constructor
 * agree on one order of sixteen values, and CREATOR uses the Parcel constructor to rebuild the
 * record.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A temp-store stocktake record (暂存实盘单). WfStatus 99 means finished.
 */
public class TempStoreRecord implements Parcelable {
    public int Id;
    public String Code;
    public int CompanyId;
    public int HospitalId;
    public int ServiceId;
    public int HospitalDepartId;
    public int WfStatus;
    public String WfStatusName;
    public String BillDate;
    public String CompanyName;
    public String ServiceName;
    public String HospitalName;
    public String HospitalDeptName;
    public String Operator;
    public String InCreaseName;
    public String Note;

    /**
     * Pages of records come as a BaseRowsBeanV2 of this type; the named subclass keeps the row
     * type.
     */
    public static class TempStoreRecordContainer extends BaseRowsBeanV2<TempStoreRecord> {
    }

    public TempStoreRecord() {
    }

    /**
     * Reads Id, then Code, then five ints, then nine strings, which is the same layout
     * writeToParcel produces. Reading one slot out of place corrupts every later field.
     */
    protected TempStoreRecord(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        CompanyId = in.readInt();
        HospitalId = in.readInt();
        ServiceId = in.readInt();
        HospitalDepartId = in.readInt();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        BillDate = in.readString();
        CompanyName = in.readString();
        ServiceName = in.readString();
        HospitalName = in.readString();
        HospitalDeptName = in.readString();
        Operator = in.readString();
        InCreaseName = in.readString();
        Note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeInt(CompanyId);
        dest.writeInt(HospitalId);
        dest.writeInt(ServiceId);
        dest.writeInt(HospitalDepartId);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(BillDate);
        dest.writeString(CompanyName);
        dest.writeString(ServiceName);
        dest.writeString(HospitalName);
        dest.writeString(HospitalDeptName);
        dest.writeString(Operator);
        dest.writeString(InCreaseName);
        dest.writeString(Note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild one record or to allocate an array of them.
     */
    public static final Creator<TempStoreRecord> CREATOR = new Creator<TempStoreRecord>() {
        @Override
        public TempStoreRecord createFromParcel(Parcel in) {
            return new TempStoreRecord(in);
        }

        @Override
        public TempStoreRecord[] newArray(int size) {
            return new TempStoreRecord[size];
        }
    };

    /**
     * The getters return the public fields unchanged, so reading a field or its getter gives the
     * same value. There are no setters, so writes go to the fields directly.
     */
    public int getId() {
        return Id;
    }

    public String getCode() {
        return Code;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public int getHospitalId() {
        return HospitalId;
    }

    public int getServiceId() {
        return ServiceId;
    }

    public int getHospitalDepartId() {
        return HospitalDepartId;
    }

    public int getWfStatus() {
        return WfStatus;
    }
}
