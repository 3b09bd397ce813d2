/*
 * Holds one apply document or one of its item lines, with field groups for customer, hospital and
 * supplier documents sharing the class. It implements Parcelable so it can travel in a Bundle
 * under BUNDLE_KEY: writeToParcel and the Parcel constructor move every field except BackOption,
 * in the same fixed order, which is not the declaration order. ToFinance is private with a getter
 * and setter; all other fields are public and set directly.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class OutApplyItem implements Parcelable {
    public static final String BUNDLE_KEY = "OUTAPPLY_BUNDLE_KEY";
    /**
     * Private but still parcelled first, so its position in the Parcel layout must stay at the
     * start of both methods.
     */
    private String ToFinance;
    public String StatusName;

    /**
     * 客户申请单明细
     */
    public int Status;
    public String ProducerName;
    public String Urgent;
    public String Price;
    public String Cost;
    public int SentQty;
    public int QuantityAndSentQty;
    public int ProductId;
    public String ProductNo;
    public String OperationUser;
    public int No;
    public int SalesApplyItemId;
    public int ServiceId;
    public String ServiceUserName;
    public int Quantity;
    public String TotalPrice;
    /**
     * Distinct from HospitalDeptName below; both are parcelled independently, so setting one does
     * not change the other.
     */
    public String HospitalDepName;
    public String ProductName;
    public String Specification;

    /**
     * 客户申请单
     */
    public int Id;
    public String Code;
    public int CompanyId;
    public String CompanyName;
    public String CompanyTelephone;
    public String BillDate;
    public String ShortBillDate;
    public int HospitalId;
    public String HospitalName;
    public String HospitalDeptName;
    public String HospitalPersonName;
    public int HospitalPersonId;
    public String ServiceStaffName;
    public String ServiceName;
    public String ServiceTelephone;
    public String ServiceAddress;
    public String StaffName;
    public int StaffId;
    public int IsUrgent;
    public String UrgentName;
    public int PaidStatus;
    public String PaidStatusName;
    public int SendStatus;
    public String SendStatusName;
    public int WfStatus;
    public String WfStatusName;
    public String WfAuditor;
    public String WfOpinion;
    public String Operator;
    public String UpdatedTime;

    public String IsUrgentName;
    public String WfAuditTime;
    public String SaleCheck;
    public int SalesPropId;
    public String SalesPropName;

    /**
     * 医院申请单
     */
    public String TypeCode;
    public int SalesTypeId;
    public String SalesTypeName;
    public String UserName;


    /**
     * 供货商
     */
    public int AgentId;
    public String AgentName;

    /**
     * 备注和单据类型，客户地址
     */
    public String TypeName = "";
    public String Note = "";
    public String CustomerAddress = "";

    /**
     * 配货返回的参数
     */
    public Object BackOption;

    /**
     * 接收状态
     */
    public String ReceivedStatusName = "";
    //供货商的地址
    public String AgentAddress = "";

    /**
     * Field initialisers run before this body, so every read value overwrites the empty-string
     * defaults; the read sequence of strings and ints must match writeToParcel one for one, and
     * adding a field means adding it at the same position in both places.
     */
    protected OutApplyItem(Parcel in) {
        ToFinance = in.readString();
        StatusName = in.readString();
        Status = in.readInt();
        Urgent = in.readString();
        ServiceUserName = in.readString();
        HospitalDepName = in.readString();
        OperationUser = in.readString();
        No = in.readInt();
        SalesApplyItemId = in.readInt();
        Cost = in.readString();
        Quantity = in.readInt();
        Price = in.readString();
        TotalPrice = in.readString();
        SentQty = in.readInt();
        QuantityAndSentQty = in.readInt();
        AgentId = in.readInt();
        AgentName = in.readString();
        ProductId = in.readInt();
        ProductNo = in.readString();
        ProducerName = in.readString();
        ProductName = in.readString();
        Specification = in.readString();
        Id = in.readInt();
        Code = in.readString();
        TypeCode = in.readString();
        SalesTypeId = in.readInt();
        SalesTypeName = in.readString();
        IsUrgent = in.readInt();
        IsUrgentName = in.readString();
        UrgentName =  in.readString();
        PaidStatus =  in.readInt();
        PaidStatusName = in.readString();
        SendStatus = in.readInt();
        SendStatusName = in.readString();
        BillDate =  in.readString();
        ShortBillDate =  in.readString();
        SalesPropId =  in.readInt();
        SalesPropName =  in.readString();
        CompanyName =  in.readString();
        CompanyTelephone =  in.readString();
        CompanyId = in.readInt();
        HospitalName =  in.readString();
        HospitalId = in.readInt();
        HospitalDeptName =  in.readString();
        HospitalPersonName =  in.readString();
        HospitalPersonId = in.readInt();
        StaffName =  in.readString();
        StaffId = in.readInt();
        ServiceStaffName =  in.readString();
        ServiceName =  in.readString();
        ServiceId = in.readInt();
        ServiceTelephone =  in.readString();
        ServiceAddress =  in.readString();
        WfStatus = in.readInt();
        WfStatusName =  in.readString();
        UserName = in.readString();
        Operator = in.readString();
        WfAuditor = in.readString();
        WfOpinion = in.readString();
        WfAuditTime = in.readString();
        UpdatedTime = in.readString();
        SaleCheck = in.readString();
        Note = in.readString();
        TypeName = in.readString();
        CustomerAddress = in.readString();
        ReceivedStatusName = in.readString();
        AgentAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ToFinance);
        parcel.writeString(StatusName);
        parcel.writeInt(Status);
        parcel.writeString(Urgent);
        parcel.writeString(ServiceUserName);
        parcel.writeString(HospitalDepName);
        parcel.writeString(OperationUser);
        parcel.writeInt(No);
        parcel.writeInt(SalesApplyItemId);
        parcel.writeString(Cost);
        parcel.writeInt(Quantity);
        parcel.writeString(Price);
        parcel.writeString(TotalPrice);
        parcel.writeInt(SentQty);
        parcel.writeInt(QuantityAndSentQty);
        parcel.writeInt(AgentId);
        parcel.writeString(AgentName);
        parcel.writeInt(ProductId);
        parcel.writeString(ProductNo);
        parcel.writeString(ProducerName);
        parcel.writeString(ProductName);
        parcel.writeString(Specification);
        parcel.writeInt(Id);
        parcel.writeString(Code);
        parcel.writeString(TypeCode);
        parcel.writeInt(SalesTypeId);
        parcel.writeString(SalesTypeName);
        parcel.writeInt(IsUrgent);
        parcel.writeString(IsUrgentName);
        parcel.writeString(UrgentName);
        parcel.writeInt(PaidStatus);
        parcel.writeString(PaidStatusName);
        parcel.writeInt(SendStatus);
        parcel.writeString(SendStatusName);
        parcel.writeString(BillDate);
        parcel.writeString(ShortBillDate);
        parcel.writeInt(SalesPropId);
        parcel.writeString(SalesPropName);
        parcel.writeString(CompanyName);
        parcel.writeString(CompanyTelephone);
        parcel.writeInt(CompanyId);
        parcel.writeString(HospitalName);
        parcel.writeInt(HospitalId);
        parcel.writeString(HospitalDeptName);
        parcel.writeString(HospitalPersonName);
        parcel.writeInt(HospitalPersonId);
        parcel.writeString(StaffName);
        parcel.writeInt(StaffId);
        parcel.writeString(ServiceStaffName);
        parcel.writeString(ServiceName);
        parcel.writeInt(ServiceId);
        parcel.writeString(ServiceTelephone);
        parcel.writeString(ServiceAddress);
        parcel.writeInt(WfStatus);
        parcel.writeString(WfStatusName);
        parcel.writeString(UserName);
        parcel.writeString(Operator);
        parcel.writeString(WfAuditor);
        parcel.writeString(WfOpinion);
        parcel.writeString(WfAuditTime);
        parcel.writeString(UpdatedTime);
        parcel.writeString(SaleCheck);
        parcel.writeString(Note);
        parcel.writeString(TypeName);
        parcel.writeString(CustomerAddress);
        parcel.writeString(ReceivedStatusName);
        parcel.writeString(AgentAddress);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are placed in the Parcel.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when unparcelling single items or arrays.
     */
    public static final Creator<OutApplyItem> CREATOR = new Creator<OutApplyItem>() {
        @Override
        public OutApplyItem createFromParcel(Parcel in) {
            return new OutApplyItem(in);
        }

        @Override
        public OutApplyItem[] newArray(int size) {
            return new OutApplyItem[size];
        }
    };

    /**
     * Getter and setter are the only access to ToFinance from outside the class.
     */
    public String getToFinance() {
        return ToFinance;
    }

    public void setToFinance(String toFinance) {
        ToFinance = toFinance;
    }

    /**
     * Leaves numeric fields 0, most strings null, and the five defaulted strings empty.
     */
    public OutApplyItem() {
    }

    /**
     * Typed container of OutApplyItem rows, built on BaseRowsBeanV2 rather than the
     * RowsListContainer used by the other beans here.
     */
    public static class OutApplyItemContainer extends BaseRowsBeanV2<OutApplyItem> {
    }
}
