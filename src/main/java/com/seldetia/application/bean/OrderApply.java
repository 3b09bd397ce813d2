/*
 * Lets an order apply bill, a row of its list and the head of its detail screen, travel between
 * screens as a Parcelable. The seventeen fields are written and read in a single shared order that
 * mixes ints and strings. ProducerId, AgentId and StaffId travel with the bill even though only
 * ServiceStaffName has display text next to them.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * An order apply bill: a row of the order-apply list and the head of its detail screen.
 */
public class OrderApply implements Parcelable {
    public int Id;
    public String Code;
    public String BillDate;
    public int InTypeId;
    public String InTypeName;
    public int CompanyId;
    public String CompanyName;
    public int ServiceId;
    public String ServiceName;
    public int ProducerId;
    public int AgentId;
    public int StaffId;
    public String ServiceStaffName;
    public int WfStatus;
    public String WfStatusName;
    public String Operator;
    public String Note;

    public OrderApply() {
    }

    /**
     * Follows writeToParcel field by field. For example, after ServiceName comes the int run
     * ProducerId, AgentId, StaffId, and then the string ServiceStaffName; leaving out one read
     * would shift every value after it.
     */
    protected OrderApply(Parcel in) {
        Id = in.readInt();
        Code = in.readString();
        BillDate = in.readString();
        InTypeId = in.readInt();
        InTypeName = in.readString();
        CompanyId = in.readInt();
        CompanyName = in.readString();
        ServiceId = in.readInt();
        ServiceName = in.readString();
        ProducerId = in.readInt();
        AgentId = in.readInt();
        StaffId = in.readInt();
        ServiceStaffName = in.readString();
        WfStatus = in.readInt();
        WfStatusName = in.readString();
        Operator = in.readString();
        Note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Code);
        dest.writeString(BillDate);
        dest.writeInt(InTypeId);
        dest.writeString(InTypeName);
        dest.writeInt(CompanyId);
        dest.writeString(CompanyName);
        dest.writeInt(ServiceId);
        dest.writeString(ServiceName);
        dest.writeInt(ProducerId);
        dest.writeInt(AgentId);
        dest.writeInt(StaffId);
        dest.writeString(ServiceStaffName);
        dest.writeInt(WfStatus);
        dest.writeString(WfStatusName);
        dest.writeString(Operator);
        dest.writeString(Note);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds OrderApply from a Parcel through this field, which must keep the name
     * CREATOR.
     */
    public static final Creator<OrderApply> CREATOR = new Creator<OrderApply>() {
        @Override
        public OrderApply createFromParcel(Parcel in) {
            return new OrderApply(in);
        }

        @Override
        public OrderApply[] newArray(int size) {
            return new OrderApply[size];
        }
    };

    /**
     * BaseRowsBeanV2 typed to OrderApply, with no members of its own.
     */
    public static class OrderApplyContainer extends BaseRowsBeanV2<OrderApply> {
    }
}
