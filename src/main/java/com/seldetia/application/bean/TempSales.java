/*
 * Holds one temp-storage write-off bill as parsed from the server, and lets screens pass it to
 * each other as a Parcelable. The no-argument constructor serves the JSON parser, which fills the
 * public fields by name. The Parcel constructor and writeToParcel mirror each other field for
 * field, and CREATOR ties them together when Android rebuilds the object.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A temp-storage write-off bill (暂存核销单). WfStatus: 0 unsubmitted, 1 submitted, 3 awaiting
 * execute, 99 finished.
 */
public class TempSales implements Parcelable {
    public int Id;
    public String Code;
    public String BillDate;
    public int WfStatus;
    public String WfStatusName;
    public String SalesPropName;
    public int CompanyId;
    public String CompanyName;
    public int ServiceId;
    public String ServiceName;
    public int HospitalId;
    public String HospitalName;
    public String HospitalDeptName;
    public int HospitalPersonId;
    public String HospitalPersonName;
    public String WfAuditor;
    public String WfOpinion;
    public String Note;
    public String TypeName;
    public boolean NeedOtherDepart;

    public TempSales() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or every later value is read into the wrong field.
     */
    protected TempSales(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        SalesPropName = in.readString();
        CompanyId = in.readInt();
        CompanyName = in.readString();
        ServiceId = in.readInt();
        ServiceName = in.readString();
        HospitalId = in.readInt();
        HospitalName = in.readString();
        HospitalDeptName = in.readString();
        HospitalPersonId = in.readInt();
        HospitalPersonName = in.readString();
        WfAuditor = in.readString();
        WfOpinion = in.readString();
        Note = in.readString();
        TypeName = in.readString();
        // The boolean comes back from a single byte: 0 is false and anything else is true.
        NeedOtherDepart = in.readByte() != 0;
    }

    /**
     * flags is not used, and every field is written unconditionally. A null String is written as
     * null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(SalesPropName);
        dest.writeInt(CompanyId);
        dest.writeString(CompanyName);
        dest.writeInt(ServiceId);
        dest.writeString(ServiceName);
        dest.writeInt(HospitalId);
        dest.writeString(HospitalName);
        dest.writeString(HospitalDeptName);
        dest.writeInt(HospitalPersonId);
        dest.writeString(HospitalPersonName);
        dest.writeString(WfAuditor);
        dest.writeString(WfOpinion);
        dest.writeString(Note);
        dest.writeString(TypeName);
        dest.writeByte((byte) (NeedOtherDepart ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel when it unparcels one bill, and newArray when it needs an
     * array of them.
     */
    public static final Creator<TempSales> CREATOR = new Creator<TempSales>() {
        @Override
        public TempSales createFromParcel(Parcel in) {
            return new TempSales(in);
        }

        @Override
        public TempSales[] newArray(int size) {
            return new TempSales[size];
        }
    };
}
