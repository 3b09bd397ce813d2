/*
 * Lets an operation apply head travel between screens as a Parcelable. Here ints and strings
 * alternate field by field, so the Parcel constructor has to mirror writeToParcel exactly. The
 * nested container is a BaseRowsBeanV2 typed to this class.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * An operation apply bill (head). WfStatus 0 is a draft that can still get lines, be committed
 * or deleted; a committed one can be revoked.
 */
public class OperationApply implements Parcelable {

    public int Id;
    public String Code;
    public String BillDate;
    public int WfStatus;
    public String WfStatusName;
    public int CompanyId;
    public String CompanyName;
    public int ServiceId;
    public String ServiceName;
    public String ServiceUserName;
    public String TemplateName;
    public String Note;

    public OperationApply() {
    }

    /**
     * Reads back in writeToParcel's order: Id, Code, BillDate, WfStatus and so on. Swapping two
     * reads of the same type would silently exchange those values, and a type mismatch would
     * misread everything after it.
     */
    protected OperationApply(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        CompanyId = in.readInt();
        CompanyName = in.readString();
        ServiceId = in.readInt();
        ServiceName = in.readString();
        ServiceUserName = in.readString();
        TemplateName = in.readString();
        Note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeInt(CompanyId);
        dest.writeString(CompanyName);
        dest.writeInt(ServiceId);
        dest.writeString(ServiceName);
        dest.writeString(ServiceUserName);
        dest.writeString(TemplateName);
        dest.writeString(Note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild instances, so the name CREATOR must stay.
     */
    public static final Creator<OperationApply> CREATOR = new Creator<OperationApply>() {
        @Override
        public OperationApply createFromParcel(Parcel in) {
            return new OperationApply(in);
        }

        @Override
        public OperationApply[] newArray(int size) {
            return new OperationApply[size];
        }
    };

    /**
     * BaseRowsBeanV2 typed to OperationApply, with nothing added.
     */
    public static class OperationApplyContainer extends BaseRowsBeanV2<OperationApply> {
    }
}
