/*
 * Holds the fields shared by both kinds of first-marketing bill, and writes them to a Parcel as
 * the first part of each subclass's parcel. A subclass calls super(in) before reading its own
 * values and super.writeToParcel before writing them, so the shared part always sits at the front.
 * Being abstract, it has no CREATOR; each concrete subclass supplies one.
 */
package com.seldetia.application.bean.first_marketing_audit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a supplier's and a purchaser's first-marketing bill share, as the lists and the details read
 * it; the fields are named as the server's keys. A subclass parcels its own fields after these.
 */
public abstract class FirstMarketingItemBean implements Parcelable {

    /**
     * Id is a long, written with writeLong and read with readLong; changing its type means
     * changing both calls.
     */
    public long Id;
    public String Code;
    public String Name;
    public String TypeName;
    public String CompanyName;
    public String WfStatusName;
    public String BillDates;
    public String ApplyUserName;
    public String ApplyTime;
    public String RegCode;
    public String LegalPerson;
    public String Telephone;
    public String RegAddr;
    public String BusNo;
    public String BusBegin;
    public String BusEnd;

    public FirstMarketingItemBean() {
    }

    /**
     * Reads the sixteen shared values in the order writeToParcel writes them, leaving the Parcel
     * positioned at the subclass's first value.
     */
    protected FirstMarketingItemBean(Parcel in) {
        this.Id = in.readLong();
        this.Code = in.readString();
        this.Name = in.readString();
        this.TypeName = in.readString();
        this.CompanyName = in.readString();
        this.WfStatusName = in.readString();
        this.BillDates = in.readString();
        this.ApplyUserName = in.readString();
        this.ApplyTime = in.readString();
        this.RegCode = in.readString();
        this.LegalPerson = in.readString();
        this.Telephone = in.readString();
        this.RegAddr = in.readString();
        this.BusNo = in.readString();
        this.BusBegin = in.readString();
        this.BusEnd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Id);
        dest.writeString(this.Code);
        dest.writeString(this.Name);
        dest.writeString(this.TypeName);
        dest.writeString(this.CompanyName);
        dest.writeString(this.WfStatusName);
        dest.writeString(this.BillDates);
        dest.writeString(this.ApplyUserName);
        dest.writeString(this.ApplyTime);
        dest.writeString(this.RegCode);
        dest.writeString(this.LegalPerson);
        dest.writeString(this.Telephone);
        dest.writeString(this.RegAddr);
        dest.writeString(this.BusNo);
        dest.writeString(this.BusBegin);
        dest.writeString(this.BusEnd);
    }

    /**
     * Returns 0 because nothing here holds a file descriptor; subclasses inherit this method.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
