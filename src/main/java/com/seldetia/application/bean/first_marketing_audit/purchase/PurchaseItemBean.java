package com.seldetia.application.bean.first_marketing_audit.purchase;

import android.os.Parcel;

import com.seldetia.application.bean.base.BaseRowsBeanV2;
import com.seldetia.application.bean.first_marketing_audit.FirstMarketingItemBean;

/**
 * A purchaser first-marketing bill as the lists and the detail read it; the fields are named as
 * the server's keys.
 */
public class PurchaseItemBean extends FirstMarketingItemBean {

    public PurchaseItemBean() {
    }

    protected PurchaseItemBean(Parcel in) {
        super(in);
    }

    public static final Creator<PurchaseItemBean> CREATOR = new Creator<PurchaseItemBean>() {
        @Override
        public PurchaseItemBean createFromParcel(Parcel source) {
            return new PurchaseItemBean(source);
        }

        @Override
        public PurchaseItemBean[] newArray(int size) {
            return new PurchaseItemBean[size];
        }
    };

    public static final class PurchaseItemContainer extends BaseRowsBeanV2<PurchaseItemBean> {
    }
}
