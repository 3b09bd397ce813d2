/*
 * Holds one period's overdue figures as the server's text. fastjson fills it under the keys named
 * in JSONField, and it is passed between screens as a Parcelable whose three strings are written
 * and read in one order.
 */
package com.seldetia.application.bean.consignment.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一个时间段的逾期信息：占用资金余额和逾期利息，保持服务器给出的文本
 */
public class OverdueItem implements Parcelable {
    /**
     * The JSON keys are capitalized and the fields are not. Renaming a field is harmless, but
     * changing a name value breaks parsing.
     */
    @JSONField(name = "ItemName")
    private String itemName;
    @JSONField(name = "OccupyFundBalance")
    private String occupyFundBalance;
    @JSONField(name = "OverdueInterest")
    private String overdueInterest;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getOccupyFundBalance() {
        return occupyFundBalance;
    }

    public void setOccupyFundBalance(String occupyFundBalance) {
        this.occupyFundBalance = occupyFundBalance;
    }

    public String getOverdueInterest() {
        return overdueInterest;
    }

    public void setOverdueInterest(String overdueInterest) {
        this.overdueInterest = overdueInterest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes itemName, occupyFundBalance, then overdueInterest; the Parcel constructor must read
     * them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeString(this.occupyFundBalance);
        dest.writeString(this.overdueInterest);
    }

    public OverdueItem() {
    }

    protected OverdueItem(Parcel in) {
        this.itemName = in.readString();
        this.occupyFundBalance = in.readString();
        this.overdueInterest = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild an item and newArray to allocate arrays of them.
     */
    public static final Creator<OverdueItem> CREATOR = new Creator<OverdueItem>() {
        @Override
        public OverdueItem createFromParcel(Parcel source) {
            return new OverdueItem(source);
        }

        @Override
        public OverdueItem[] newArray(int size) {
            return new OverdueItem[size];
        }
    };
}
