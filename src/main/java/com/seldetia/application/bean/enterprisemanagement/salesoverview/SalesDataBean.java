/*
 * Holds one ranked sales entry, a name with its sales and receive amounts kept as unformatted
 * strings. fastjson maps it from JSON, and it is Parcelable so it can be passed between Android
 * components.
 */
package com.seldetia.application.bean.enterprisemanagement.salesoverview;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.bean.base.BaseRowsBeanV2;

public class SalesDataBean implements Parcelable {
    /**
     * 类型名称
     */
    @JSONField(name = "Name")
    public String typeTitle;
    /**
     * 销货数量
     */
    @JSONField(name = "SalesAmount")
    public String salesVolume;
    /**
     * 回款数量
     */
    @JSONField(name = "ReceiveAmount")
    public String refundVolume;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are read back in this same order by the Parcel constructor, and any
        // null stays null.
        dest.writeString(this.typeTitle);
        dest.writeString(this.salesVolume);
        dest.writeString(this.refundVolume);
    }

    public SalesDataBean() {
    }

    protected SalesDataBean(Parcel in) {
        this.typeTitle = in.readString();
        this.salesVolume = in.readString();
        this.refundVolume = in.readString();
    }

    public static final Creator<SalesDataBean> CREATOR = new Creator<SalesDataBean>() {
        @Override
        public SalesDataBean createFromParcel(Parcel source) {
            return new SalesDataBean(source);
        }

        @Override
        public SalesDataBean[] newArray(int size) {
            return new SalesDataBean[size];
        }
    };


    /**
     * The empty subclass fixes BaseRowsBeanV2's type argument to SalesDataBean. That gives a
     * concrete class whose row type can still be found after generic erasure.
     */
    public static class SalesDataBeanContainer extends BaseRowsBeanV2<SalesDataBean> {
    }
}
