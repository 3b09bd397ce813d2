/*
 * Holds one outbound document record with codes, parties, workflow status and delivery data. It
 * implements Parcelable and moves all 24 fields through a Parcel: writeToParcel and the Parcel
 * constructor use the same fixed order, which differs from the declaration order, so a round trip
 * restores every value.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.api.RowsListContainer;

public class OutItem implements Parcelable {
    /**
     * WfStatus is the numeric workflow state; WfStatusName carries its display text separately,
     * and nothing here keeps the two in step.
     */
    public int Id;
    public String Code;
    public String ApplyCode;
    public String SalesCode;
    public String HospitalName;
    public String HospitalPersonName;
    public String CompanyName;
    public String BillDate;
    public String ShortBillDate;
    public String WfStatusName;
    public String Operator;
    public int WfStatus;
    public String UpdatedTime;
    public String StaffName;
    public String PickProductUser;
    public String ServiceName;
    public String TypeName;
    public String FormatCustomerAddress;
    public String PickUpTrueName;
    public String PickupUserName;
    public String ServiceUserName;
    public String SendCode;
    public String SendStatus;
    public String SendPhoto;


    /**
     * Leaves Id and WfStatus at 0 and every string null.
     */
    public OutItem() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Id);
        parcel.writeString(PickProductUser);
        parcel.writeString(PickupUserName);
        parcel.writeString(UpdatedTime);
        parcel.writeInt(WfStatus);
        parcel.writeString(Code);
        parcel.writeString(SalesCode);
        parcel.writeString(BillDate);
        parcel.writeString(ShortBillDate);
        parcel.writeString(CompanyName);
        parcel.writeString(ServiceName);
        parcel.writeString(ServiceUserName);
        parcel.writeString(WfStatusName);
        parcel.writeString(StaffName);
        parcel.writeString(Operator);
        parcel.writeString(SendCode);
        parcel.writeString(SendStatus);
        parcel.writeString(SendPhoto);
        parcel.writeString(ApplyCode);
        parcel.writeString(HospitalName);
        parcel.writeString(HospitalPersonName);
        parcel.writeString(FormatCustomerAddress);
        parcel.writeString(TypeName);
        parcel.writeString(PickUpTrueName);
    }

    /**
     * Each read pairs with the write at the same position, 2 ints and 22 strings in total;
     * inserting a field in only one of the two methods shifts every later value.
     */
    protected OutItem(Parcel in) {
        Id = in.readInt();
        PickProductUser = in.readString();
        PickupUserName = in.readString();
        UpdatedTime = in.readString();
        WfStatus = in.readInt();
        Code = in.readString();
        SalesCode = in.readString();
        BillDate = in.readString();
        ShortBillDate = in.readString();
        CompanyName = in.readString();
        ServiceName = in.readString();
        ServiceUserName = in.readString();
        WfStatusName = in.readString();
        StaffName = in.readString();
        Operator = in.readString();
        SendCode = in.readString();
        SendStatus = in.readString();
        SendPhoto = in.readString();
        ApplyCode = in.readString();
        HospitalName = in.readString();
        HospitalPersonName = in.readString();
        FormatCustomerAddress = in.readString();
        TypeName = in.readString();
        PickUpTrueName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild OutItem instances and arrays.
     */
    public static final Creator<OutItem> CREATOR = new Creator<OutItem>() {
        @Override
        public OutItem createFromParcel(Parcel in) {
            return new OutItem(in);
        }

        @Override
        public OutItem[] newArray(int size) {
            return new OutItem[size];
        }
    };

    /**
     * Typed container of OutItem rows built on RowsListContainer.
     */
    public static class OutItemContainer extends RowsListContainer<OutItem> {
    }
}
