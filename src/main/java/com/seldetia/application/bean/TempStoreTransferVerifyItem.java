/*
 * Holds one record as plain fields and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every field into the Parcel in a fixed sequence. The protected Parcel
 * constructor, reached through CREATOR, reads the fields back in that same sequence. A Parcel
 * carries no field names, so the two lists must stay aligned field for field and type for type.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * Callers read and set most fields directly. Specification and Quantity are private, so outside
 * code cannot reach them, yet they still travel through the Parcel like the rest.
 */
public class TempStoreTransferVerifyItem implements Parcelable {

    /**
     * String fields may hold null, and writeString/readString carry a null across unchanged.
     */
    public String Code;
    public String CompanyName;
    public String WfStatusName;
    public String BillDate;
    public String ServiceName;
    public String ServiceUserName;
    public String FromHospital;
    public String ToHospital;
    public String FromHospitalName;
    public String FromHospitalPersonName;
    public String ToHospitalPersonName;
    public String ToHospitalName;
    public String Operator;
    public String HospitalName;
    public String HospitalDepart;
    public String HospitalPerson;
    public String UpdatedTime;
    public String Note;
    /**
     * int fields start at 0 when never assigned, and a reader then gets 0 back, the same as a real
     * zero.
     */
    public int WfStatus;
    public int Id;
    public int CompanyId;
    public String CompanyTelephone;
    public int FromHospitalId;
    public int ToHospitalId;
    public int ToHospitalPersonId;
    public String ToHospitalDeptName;
    public String StaffName;
    public int StaffId;
    public String ServiceStaffName;
    public int ServiceId;
    public String ServiceTelephone;
    public String ServiceAddress;
    public String WfAuditor;
    public String WfOpinion;
    public String WfAuditTime;
    public String UserName;
    /**
     * These are not visible outside the class, and the shown code has no accessors for them, but
     * writeToParcel and the Parcel constructor still copy them.
     */
    private String Specification;
    private int Quantity;
    public String HospitalDepartName;
    public String HospitalPersonName;
    public int HospitalId;
    public String HospitalDepartId;
    public String HospitalPersonId;
    public String WfAuditUser;
    public String CreatedTime;
    public String HospitalLogId;
    public String HospitalLog;
    public String Company;
    public String Service;
    public String Hospital;
    public String HospitalDept;

    /**
     * Leaves every String null and every int 0; values are then assigned to the public fields one
     * by one.
     */
    public TempStoreTransferVerifyItem() {
    }

    /**
     * A concrete, non-generic class that fixes BaseRowsBeanV2's type argument to this item, so the
     * type can be named without generics; it adds no members.
     */
    public static class TempStoreTransferVerifyItemContainer extends BaseRowsBeanV2<TempStoreTransferVerifyItem> {
    }

    /**
     * Writes all 51 fields in declaration order, Strings with writeString and ints with writeInt,
     * and ignores flags. Adding, removing or moving a line here without the same change in the
     * Parcel constructor shifts every later read. For example, swapping two String writes silently
     * swaps their values on the other side, while moving an int among Strings misaligns the rest
     * of the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Code);
        dest.writeString(this.CompanyName);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.BillDate);
        dest.writeString(this.ServiceName);
        dest.writeString(this.ServiceUserName);
        dest.writeString(this.FromHospital);
        dest.writeString(this.ToHospital);
        dest.writeString(this.FromHospitalName);
        dest.writeString(this.FromHospitalPersonName);
        dest.writeString(this.ToHospitalPersonName);
        dest.writeString(this.ToHospitalName);
        dest.writeString(this.Operator);
        dest.writeString(this.HospitalName);
        dest.writeString(this.HospitalDepart);
        dest.writeString(this.HospitalPerson);
        dest.writeString(this.UpdatedTime);
        dest.writeString(this.Note);
        dest.writeInt(this.WfStatus);
        dest.writeInt(this.Id);
        dest.writeInt(this.CompanyId);
        dest.writeString(this.CompanyTelephone);
        dest.writeInt(this.FromHospitalId);
        dest.writeInt(this.ToHospitalId);
        dest.writeInt(this.ToHospitalPersonId);
        dest.writeString(this.ToHospitalDeptName);
        dest.writeString(this.StaffName);
        dest.writeInt(this.StaffId);
        dest.writeString(this.ServiceStaffName);
        dest.writeInt(this.ServiceId);
        dest.writeString(this.ServiceTelephone);
        dest.writeString(this.ServiceAddress);
        dest.writeString(this.WfAuditor);
        dest.writeString(this.WfOpinion);
        dest.writeString(this.WfAuditTime);
        dest.writeString(this.UserName);
        dest.writeString(this.Specification);
        dest.writeInt(this.Quantity);
        dest.writeString(this.HospitalDepartName);
        dest.writeString(this.HospitalPersonName);
        dest.writeInt(this.HospitalId);
        dest.writeString(this.HospitalDepartId);
        dest.writeString(this.HospitalPersonId);
        dest.writeString(this.WfAuditUser);
        dest.writeString(this.CreatedTime);
        dest.writeString(this.HospitalLogId);
        dest.writeString(this.HospitalLog);
        dest.writeString(this.Company);
        dest.writeString(this.Service);
        dest.writeString(this.Hospital);
        dest.writeString(this.HospitalDept);
    }

    /**
     * Rebuilds an item by reading values in exactly the order writeToParcel wrote them. There is
     * no length or version marker, so the Parcel must come from this class's writeToParcel. Being
     * protected, it is normally reached through CREATOR.
     */
    protected TempStoreTransferVerifyItem(Parcel in) {
        this.Code = in.readString();
        this.CompanyName = in.readString();
        this.WfStatusName = in.readString();
        this.BillDate = in.readString();
        this.ServiceName = in.readString();
        this.ServiceUserName = in.readString();
        this.FromHospital = in.readString();
        this.ToHospital = in.readString();
        this.FromHospitalName = in.readString();
        this.FromHospitalPersonName = in.readString();
        this.ToHospitalPersonName = in.readString();
        this.ToHospitalName = in.readString();
        this.Operator = in.readString();
        this.HospitalName = in.readString();
        this.HospitalDepart = in.readString();
        this.HospitalPerson = in.readString();
        this.UpdatedTime = in.readString();
        this.Note = in.readString();
        // The first int reads, which must line up with the writeInt calls for WfStatus, Id and
        // CompanyId.
        this.WfStatus = in.readInt();
        this.Id = in.readInt();
        this.CompanyId = in.readInt();
        this.CompanyTelephone = in.readString();
        this.FromHospitalId = in.readInt();
        this.ToHospitalId = in.readInt();
        this.ToHospitalPersonId = in.readInt();
        this.ToHospitalDeptName = in.readString();
        this.StaffName = in.readString();
        this.StaffId = in.readInt();
        this.ServiceStaffName = in.readString();
        this.ServiceId = in.readInt();
        this.ServiceTelephone = in.readString();
        this.ServiceAddress = in.readString();
        this.WfAuditor = in.readString();
        this.WfOpinion = in.readString();
        this.WfAuditTime = in.readString();
        this.UserName = in.readString();
        // Specification and Quantity are private yet restored here, keeping the field count equal
        // on both sides.
        this.Specification = in.readString();
        this.Quantity = in.readInt();
        this.HospitalDepartName = in.readString();
        this.HospitalPersonName = in.readString();
        this.HospitalId = in.readInt();
        this.HospitalDepartId = in.readString();
        this.HospitalPersonId = in.readString();
        this.WfAuditUser = in.readString();
        this.CreatedTime = in.readString();
        this.HospitalLogId = in.readString();
        this.HospitalLog = in.readString();
        this.Company = in.readString();
        this.Service = in.readString();
        this.Hospital = in.readString();
        this.HospitalDept = in.readString();
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when unparceling. createFromParcel hands
     * the Parcel to the protected constructor.
     */
    public static final Creator<TempStoreTransferVerifyItem> CREATOR = new Creator<TempStoreTransferVerifyItem>() {
        @Override
        public TempStoreTransferVerifyItem createFromParcel(Parcel source) {
            return new TempStoreTransferVerifyItem(source);
        }

        @Override
        public TempStoreTransferVerifyItem[] newArray(int size) {
            return new TempStoreTransferVerifyItem[size];
        }
    };
}
