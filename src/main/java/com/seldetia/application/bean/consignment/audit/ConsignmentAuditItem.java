/*
 * Holds one record as plain fields and lets Android pass it between components as a Parcelable. It
 * uses the same write-then-read pattern as the other beans, but also carries doubles and booleans.
 * writeToParcel writes all 41 fields in declaration order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that order. Any change to one list must be mirrored
 * in the other.
 */
package com.seldetia.application.bean.consignment.audit;

import android.os.Parcel;
import android.os.Parcelable;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * Declared final, so no subclass can add fields that the Parcel methods would leave out.
 */
public final class ConsignmentAuditItem implements Parcelable {
    /**
     * String fields may be null; writeString and readString carry null through unchanged.
     */
    public String CompanyName;
    public String ServiceName;
    public String HospitalName;
    public String BillDate;
    public String UpdateTime;
    public String IsCheckedHospitalName;
    public String IsProcessAllMageName;
    public int Id;
    public String Code;
    /**
     * These ids are Strings, unlike the int Id, so they are written and read with the String
     * calls; changing a type means changing both Parcel methods.
     */
    public String CompanyId;
    public String ServiceId;
    public String HospitalId;
    /**
     * Booleans go into the Parcel as one byte each, 1 for true and 0 for false.
     */
    public boolean IsCheckedHospital;
    public boolean IsProcessAllMage;
    public String NoCheckedResult;
    /**
     * Amounts and rates are doubles and are copied bit for bit through writeDouble/readDouble, so
     * no rounding happens in transit.
     */
    public double CheckedAmount;
    public double AfterAuditMoney;
    public double LastMonthAmount;
    public double NoRecoverAmount;
    public double OverdueAmount;
    public double HospitalYearSaleAmount;
    public double NoRecoverDZAmount;
    public double ServiceDZAmount;
    public double OverdueDZAmount;
    public double ServiceOverdueDZAmount;
    public int AgentPayDays;
    public int HospitalReturnDays;
    public int RealityOccupiedDays;
    public double BeferDZAmount;
    public double BaseDistributionRate;
    public double SPDRate;
    public double ActualDZInterestRate;
    public double YearDZInterestRate;
    public double TotalDZInterestRate;
    public double DZInterest;
    public int WfStatus;
    public String WfStatusName;
    public String Remark;
    public String StopUpdateTime;
    public String StopRemark;
    public String Operator;

    /**
     * Leaves Strings null, numbers 0 and booleans false until they are assigned.
     */
    public ConsignmentAuditItem() {
    }

    /**
     * Writes the fields in declaration order with a call matching each type, and ignores flags.
     * Three ints come after AgentPayDays here, and the reader must expect ints at exactly that
     * point, or every later double is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CompanyName);
        dest.writeString(this.ServiceName);
        dest.writeString(this.HospitalName);
        dest.writeString(this.BillDate);
        dest.writeString(this.UpdateTime);
        dest.writeString(this.IsCheckedHospitalName);
        dest.writeString(this.IsProcessAllMageName);
        dest.writeInt(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.CompanyId);
        dest.writeString(this.ServiceId);
        dest.writeString(this.HospitalId);
        // The ternary encodes the boolean as a byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.IsCheckedHospital ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsProcessAllMage ? (byte) 1 : (byte) 0);
        dest.writeString(this.NoCheckedResult);
        dest.writeDouble(this.CheckedAmount);
        dest.writeDouble(this.AfterAuditMoney);
        dest.writeDouble(this.LastMonthAmount);
        dest.writeDouble(this.NoRecoverAmount);
        dest.writeDouble(this.OverdueAmount);
        dest.writeDouble(this.HospitalYearSaleAmount);
        dest.writeDouble(this.NoRecoverDZAmount);
        dest.writeDouble(this.ServiceDZAmount);
        dest.writeDouble(this.OverdueDZAmount);
        dest.writeDouble(this.ServiceOverdueDZAmount);
        dest.writeInt(this.AgentPayDays);
        dest.writeInt(this.HospitalReturnDays);
        dest.writeInt(this.RealityOccupiedDays);
        dest.writeDouble(this.BeferDZAmount);
        dest.writeDouble(this.BaseDistributionRate);
        dest.writeDouble(this.SPDRate);
        dest.writeDouble(this.ActualDZInterestRate);
        dest.writeDouble(this.YearDZInterestRate);
        dest.writeDouble(this.TotalDZInterestRate);
        dest.writeDouble(this.DZInterest);
        dest.writeInt(this.WfStatus);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.Remark);
        dest.writeString(this.StopUpdateTime);
        dest.writeString(this.StopRemark);
        dest.writeString(this.Operator);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. No marker checks the layout, so
     * the input must come from this class's writeToParcel.
     */
    protected ConsignmentAuditItem(Parcel in) {
        this.CompanyName = in.readString();
        this.ServiceName = in.readString();
        this.HospitalName = in.readString();
        this.BillDate = in.readString();
        this.UpdateTime = in.readString();
        this.IsCheckedHospitalName = in.readString();
        this.IsProcessAllMageName = in.readString();
        this.Id = in.readInt();
        this.Code = in.readString();
        this.CompanyId = in.readString();
        this.ServiceId = in.readString();
        this.HospitalId = in.readString();
        // Any nonzero byte decodes as true, so a 1 written for true comes back true and a 0 comes
        // back false.
        this.IsCheckedHospital = in.readByte() != 0;
        this.IsProcessAllMage = in.readByte() != 0;
        this.NoCheckedResult = in.readString();
        this.CheckedAmount = in.readDouble();
        this.AfterAuditMoney = in.readDouble();
        this.LastMonthAmount = in.readDouble();
        this.NoRecoverAmount = in.readDouble();
        this.OverdueAmount = in.readDouble();
        this.HospitalYearSaleAmount = in.readDouble();
        this.NoRecoverDZAmount = in.readDouble();
        this.ServiceDZAmount = in.readDouble();
        this.OverdueDZAmount = in.readDouble();
        this.ServiceOverdueDZAmount = in.readDouble();
        this.AgentPayDays = in.readInt();
        this.HospitalReturnDays = in.readInt();
        this.RealityOccupiedDays = in.readInt();
        this.BeferDZAmount = in.readDouble();
        this.BaseDistributionRate = in.readDouble();
        this.SPDRate = in.readDouble();
        this.ActualDZInterestRate = in.readDouble();
        this.YearDZInterestRate = in.readDouble();
        this.TotalDZInterestRate = in.readDouble();
        this.DZInterest = in.readDouble();
        this.WfStatus = in.readInt();
        this.WfStatusName = in.readString();
        this.Remark = in.readString();
        this.StopUpdateTime = in.readString();
        this.StopRemark = in.readString();
        this.Operator = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling; createFromParcel delegates
     * to the protected constructor.
     */
    public static final Parcelable.Creator<ConsignmentAuditItem> CREATOR = new Parcelable.Creator<ConsignmentAuditItem>() {
        @Override
        public ConsignmentAuditItem createFromParcel(Parcel source) {
            return new ConsignmentAuditItem(source);
        }

        @Override
        public ConsignmentAuditItem[] newArray(int size) {
            return new ConsignmentAuditItem[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixes BaseRowsBeanV2's type argument to this item as a concrete named class, with no members
     * of its own.
     */
    public static final class ConsignmentAuditItemContainer extends BaseRowsBeanV2<ConsignmentAuditItem> {
    }
}
