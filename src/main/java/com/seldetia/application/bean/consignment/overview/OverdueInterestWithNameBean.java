/*
 * Carries second-level overdue advance data for one named entry: a list of OverdueItem details
 * plus optional service and hospital children of this same class, forming a tree. fastjson fills
 * it, and it is passed between Android components as a Parcelable whose write and read orders must
 * stay identical.
 */
package com.seldetia.application.bean.consignment.overview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 二级垫资逾期数据
 */
public class OverdueInterestWithNameBean implements Parcelable {
    @JSONField(name = "Name")
    public String name;
    @JSONField(name = "Details")
    public ArrayList<OverdueItem> details;
    @JSONField(name = "ServiceList")
    public ArrayList<OverdueInterestWithNameBean> serviceList;
    @JSONField(name = "HospitalList")
    public ArrayList<OverdueInterestWithNameBean> hospitalList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // details is flattened with OverdueItem's own writeToParcel, while the two child lists
        // recurse back into this class.
        dest.writeTypedList(this.details);
        dest.writeTypedList(this.serviceList);
        dest.writeTypedList(this.hospitalList);
    }

    public OverdueInterestWithNameBean() {
    }

    protected OverdueInterestWithNameBean(Parcel in) {
        this.name = in.readString();
        // Reading details needs OverdueItem.CREATOR and must happen before the child lists to
        // match the write order. A list that was null when written comes back as null.
        this.details = in.createTypedArrayList(OverdueItem.CREATOR);
        this.serviceList = in.createTypedArrayList(CREATOR);
        this.hospitalList = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<OverdueInterestWithNameBean> CREATOR = new Creator<OverdueInterestWithNameBean>() {
        @Override
        public OverdueInterestWithNameBean createFromParcel(Parcel source) {
            return new OverdueInterestWithNameBean(source);
        }

        @Override
        public OverdueInterestWithNameBean[] newArray(int size) {
            return new OverdueInterestWithNameBean[size];
        }
    };
}
