/*
 * Carries a pending operation's summary between screens through Android's Parcel mechanism.
 * writeToParcel writes Id and then the seven strings. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The nested container holds a list of these beans as
 * rows.
 */
package com.seldetia.application.bean.operationlose;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * An operation waiting for audit; FileName names its signed PDF.
 */
public class OperationAuditListBean implements Parcelable {

    public int Id;
    public String Code;
    public String BillDate;
    public String HospitalName;
    public String ServiceName;
    public String Operator;
    public String WfStatusName;
    public String FileName;

    public OperationAuditListBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one place but not the other shifts every later value.
     */
    protected OperationAuditListBean(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        HospitalName = in.readString();
        ServiceName = in.readString();
        Operator = in.readString();
        WfStatusName = in.readString();
        FileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeString(HospitalName);
        dest.writeString(ServiceName);
        dest.writeString(Operator);
        dest.writeString(WfStatusName);
        dest.writeString(FileName);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<OperationAuditListBean> CREATOR = new Creator<OperationAuditListBean>() {
        @Override
        public OperationAuditListBean createFromParcel(Parcel in) {
            return new OperationAuditListBean(in);
        }

        @Override
        public OperationAuditListBean[] newArray(int size) {
            return new OperationAuditListBean[size];
        }
    };

    public static class OrderApplyContainer extends BaseRowsBeanV2<OperationAuditListBean> {
    }
}
