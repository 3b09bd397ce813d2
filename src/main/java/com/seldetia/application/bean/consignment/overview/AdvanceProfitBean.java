/*
 * Holds one row of advance-funded inventory gross-profit figures as raw strings filled by
 * fastjson, with getters that pass each amount through StringUtil.num2thousand00 for display. A
 * row can nest company, service and hospital rows of this same class, so one object can carry a
 * whole tree of rows. The tree moves between Android components as a Parcelable, written and read
 * field by field in one fixed order.
 */
package com.seldetia.application.bean.consignment.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.util.common.StringUtil;

import java.util.ArrayList;

/**
 * 垫资库存毛利总览数据
 */
public class AdvanceProfitBean implements Parcelable {
    /**
     * 类型名称
     */
    @JSONField(name = "Year", alternateNames = {"Name"})
    public String typeTitle;
    /**
     * The amount fields keep the server text as it arrived, and only the getters below call the
     * formatter. Parceling copies these raw fields, so a value is never formatted before it is
     * written.
     */
    @JSONField(name = "BasicProfit")
    public String basicGrossProfit;
    @JSONField(name = "AdvanceInterest")
    public String advanceInterest;
    @JSONField(name = "SumInterest")
    public String totalIncome;
    @JSONField(name = "AdvanceReceiveInterest")
    public String prepaymentInterest;
    @JSONField(name = "OverdueInterest")
    public String overdueInterest;
    @JSONField(name = "SumRiskInterest")
    public String totalRiskIncome;
    /**
     * The three lists hold child rows of this same class. Each one stays null when its key is
     * missing from the JSON, and a null list is rebuilt as null after parceling.
     */
    @JSONField(name = "CompanyList")
    public ArrayList<AdvanceProfitBean> companyList;
    @JSONField(name = "ServiceList")
    public ArrayList<AdvanceProfitBean> serviceList;
    @JSONField(name = "HospitalList")
    public ArrayList<AdvanceProfitBean> hospitalList;

    /**
     * The getter formats on every call and caches nothing, so a change to the raw field shows up
     * on the next call.
     */
    public String getBasicGrossProfit() {
        return StringUtil.num2thousand00(basicGrossProfit);
    }

    public String getAdvanceInterest() {
        return StringUtil.num2thousand00(advanceInterest);
    }

    public String getTotalIncome() {
        return StringUtil.num2thousand00(totalIncome);
    }

    public String getPrepaymentInterest() {
        return StringUtil.num2thousand00(prepaymentInterest);
    }

    public String getOverdueInterest() {
        return StringUtil.num2thousand00(overdueInterest);
    }

    public String getTotalRiskIncome() {
        return StringUtil.num2thousand00(totalRiskIncome);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeTitle);
        dest.writeString(this.basicGrossProfit);
        dest.writeString(this.advanceInterest);
        dest.writeString(this.totalIncome);
        dest.writeString(this.prepaymentInterest);
        dest.writeString(this.overdueInterest);
        dest.writeString(this.totalRiskIncome);
        // Each nested list is written through its elements' own writeToParcel, so the whole
        // subtree is flattened recursively. A null list is written as a marker rather than as an
        // empty list.
        dest.writeTypedList(this.companyList);
        dest.writeTypedList(this.serviceList);
        dest.writeTypedList(this.hospitalList);
    }

    public AdvanceProfitBean() {
    }

    protected AdvanceProfitBean(Parcel in) {
        this.typeTitle = in.readString();
        this.basicGrossProfit = in.readString();
        this.advanceInterest = in.readString();
        this.totalIncome = in.readString();
        this.prepaymentInterest = in.readString();
        this.overdueInterest = in.readString();
        this.totalRiskIncome = in.readString();
        this.companyList = in.createTypedArrayList(CREATOR);
        this.serviceList = in.createTypedArrayList(CREATOR);
        this.hospitalList = in.createTypedArrayList(CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild instances. The constructor also uses it
     * for the three nested lists.
     */
    public static final Creator<AdvanceProfitBean> CREATOR = new Creator<AdvanceProfitBean>() {
        @Override
        public AdvanceProfitBean createFromParcel(Parcel source) {
            return new AdvanceProfitBean(source);
        }

        @Override
        public AdvanceProfitBean[] newArray(int size) {
            return new AdvanceProfitBean[size];
        }
    };
}
