/*
 * Lets an invoice bill travel between screens as a Parcelable. The Parcel constructor and
 * writeToParcel must use one order: the four ints, then the checked flag as a byte, then the
 * strings. A parcel is read by position, so a field added to one side only shifts every value read
 * after it.
 */
package com.seldetia.application.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dispatch bill of invoices (the list's row, header of its detail screen) or one invoice of it.
 * IsNoHandle 1: not yet sent. WfStatus 2: an invoice ready to be sent. IsAbolish 1: voided.
 */
public class InvoiceBill implements Parcelable {

    public int Id;
    public int IsNoHandle;
    public int WfStatus;
    public int IsAbolish;
    /**
     * Kept in the parcel as a byte, 1 for true and 0 for false.
     */
    public boolean isChecked;
    public String InvoiceNo;
    public String PayerName;
    public String CompanyName;
    public String Photo;
    public String WfStatusName;
    public String Value;
    public String Money;
    public String InvoiceTime;
    public String Estimate;
    public String Operator;

    public InvoiceBill() {
    }

    protected InvoiceBill(Parcel in) {
        Id = in.readInt();
        IsNoHandle = in.readInt();
        WfStatus = in.readInt();
        IsAbolish = in.readInt();
        // Any nonzero byte counts as checked, so a 1 written by writeToParcel reads back as true.
        isChecked = in.readByte() != 0;
        InvoiceNo = in.readString();
        PayerName = in.readString();
        CompanyName = in.readString();
        Photo = in.readString();
        WfStatusName = in.readString();
        Value = in.readString();
        Money = in.readString();
        InvoiceTime = in.readString();
        Estimate = in.readString();
        Operator = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(IsNoHandle);
        dest.writeInt(WfStatus);
        dest.writeInt(IsAbolish);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(InvoiceNo);
        dest.writeString(PayerName);
        dest.writeString(CompanyName);
        dest.writeString(Photo);
        dest.writeString(WfStatusName);
        dest.writeString(Value);
        dest.writeString(Money);
        dest.writeString(InvoiceTime);
        dest.writeString(Estimate);
        dest.writeString(Operator);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by its name to rebuild instances from a Parcel, so the
     * name must stay CREATOR.
     */
    public static final Creator<InvoiceBill> CREATOR = new Creator<InvoiceBill>() {
        @Override
        public InvoiceBill createFromParcel(Parcel in) {
            return new InvoiceBill(in);
        }

        @Override
        public InvoiceBill[] newArray(int size) {
            return new InvoiceBill[size];
        }
    };
}
