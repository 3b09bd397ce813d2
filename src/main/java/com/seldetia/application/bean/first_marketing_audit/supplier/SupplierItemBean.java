/*
 * Holds a supplier first-marketing bill: the shared fields from FirstMarketingItemBean plus the
 * supplier's own registration, licence, business and rate details. Everything is kept as the
 * server's text, apart from the NotOverdue flag. The bill is parcelled in two parts: the base
 * class writes and reads its shared values first, then this class handles its twenty-four own
 * values in one fixed order. CREATOR rebuilds bills from a Parcel, and SupplierItemContainer gives
 * a paged server list of these bills one concrete class.
 */
package com.seldetia.application.bean.first_marketing_audit.supplier;

import android.os.Parcel;

import com.seldetia.application.bean.base.BaseRowsBeanV2;
import com.seldetia.application.bean.first_marketing_audit.FirstMarketingItemBean;

/**
 * A supplier first-marketing bill as the lists and the approval detail read it; the fields are
 * named as the server's keys.
 */
public class SupplierItemBean extends FirstMarketingItemBean {

    public String AgentCode;
    /**
     * Rates and prices are Strings, so they keep the server's text as it came; nothing here turns
     * them into numbers.
     */
    public String TaxRate;
    public String RegisterPlace;
    public String RegisterBegin;
    public String RegisterEnd;
    public String ProductionNo;
    public String ProductionBegin;
    public String ProductionEnd;
    public String ProductionTwoNo;
    public String BusinessModelName;
    public String BusinessTypeNote;
    public String BusinessTypeName;
    public String AnnualSalesVolumeName;
    public String IncreaseBusinessModelName;
    public String IncreaseBusinessNote;
    public String ServiceCode;
    public String TradingPrice;
    public String OperationServiceRate;
    public String SCFRate;
    public String SCFNote;
    public String AccountPeriodName;
    public String IncreaseBusinessProductNote;
    public String AccountPeriodNote;
    public boolean NotOverdue;

    public SupplierItemBean() {
    }

    /**
     * super(in) must come first. It consumes the shared values, which writeToParcel also writes
     * first, so this constructor starts reading at AgentCode.
     */
    protected SupplierItemBean(Parcel in) {
        super(in);
        this.AgentCode = in.readString();
        this.TaxRate = in.readString();
        this.RegisterPlace = in.readString();
        this.RegisterBegin = in.readString();
        this.RegisterEnd = in.readString();
        this.ProductionNo = in.readString();
        this.ProductionBegin = in.readString();
        this.ProductionEnd = in.readString();
        this.ProductionTwoNo = in.readString();
        this.BusinessModelName = in.readString();
        this.BusinessTypeNote = in.readString();
        this.BusinessTypeName = in.readString();
        this.AnnualSalesVolumeName = in.readString();
        this.IncreaseBusinessModelName = in.readString();
        this.IncreaseBusinessNote = in.readString();
        this.ServiceCode = in.readString();
        this.TradingPrice = in.readString();
        this.OperationServiceRate = in.readString();
        this.SCFRate = in.readString();
        this.SCFNote = in.readString();
        this.AccountPeriodName = in.readString();
        this.IncreaseBusinessProductNote = in.readString();
        this.AccountPeriodNote = in.readString();
        // The flag was written as one byte, 1 or 0, after AccountPeriodNote, and it is the last
        // value in the parcel.
        this.NotOverdue = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the base part first matches the constructor's super(in) call. Swapping the two
        // would make the base class read supplier values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.AgentCode);
        dest.writeString(this.TaxRate);
        dest.writeString(this.RegisterPlace);
        dest.writeString(this.RegisterBegin);
        dest.writeString(this.RegisterEnd);
        dest.writeString(this.ProductionNo);
        dest.writeString(this.ProductionBegin);
        dest.writeString(this.ProductionEnd);
        dest.writeString(this.ProductionTwoNo);
        dest.writeString(this.BusinessModelName);
        dest.writeString(this.BusinessTypeNote);
        dest.writeString(this.BusinessTypeName);
        dest.writeString(this.AnnualSalesVolumeName);
        dest.writeString(this.IncreaseBusinessModelName);
        dest.writeString(this.IncreaseBusinessNote);
        dest.writeString(this.ServiceCode);
        dest.writeString(this.TradingPrice);
        dest.writeString(this.OperationServiceRate);
        dest.writeString(this.SCFRate);
        dest.writeString(this.SCFNote);
        dest.writeString(this.AccountPeriodName);
        dest.writeString(this.IncreaseBusinessProductNote);
        dest.writeString(this.AccountPeriodNote);
        dest.writeByte(this.NotOverdue ? (byte) 1 : (byte) 0);
    }

    /**
     * Android uses createFromParcel to rebuild a bill and newArray to allocate arrays. The base
     * class has no CREATOR of its own, so this one is required.
     */
    public static final Creator<SupplierItemBean> CREATOR = new Creator<SupplierItemBean>() {
        @Override
        public SupplierItemBean createFromParcel(Parcel source) {
            return new SupplierItemBean(source);
        }

        @Override
        public SupplierItemBean[] newArray(int size) {
            return new SupplierItemBean[size];
        }
    };

    /**
     * Lets a page of supplier bills be parsed as one class whose rows are already typed as
     * SupplierItemBean.
     */
    public static final class SupplierItemContainer extends BaseRowsBeanV2<SupplierItemBean> {
    }
}
