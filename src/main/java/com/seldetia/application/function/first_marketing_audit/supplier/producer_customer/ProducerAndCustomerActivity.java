/*
 * Shows a supplier's manufacturers and customers. load asks the presenter to fetch rows for this
 * screen's id and page type. When the base list reports success, each bean becomes a label/value
 * pair and the pairs are shown as rows.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoListActivity;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * <p>描述：供货者的厂家/客户</p>
 */
public class ProducerAndCustomerActivity extends BaseInfoListActivity<ProducerAndCustomerPresenter, ProducerAndCustomerModel> {

    public ProducerAndCustomerActivity() {
        super("厂家/客户", 2);
    }

    @Override
    protected void load() {
        mPresenter.getItemListByServer(mId, mPageType);
    }

    @Override
    public void getItemListSuccess() {
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        for (ProducerAndCustomerBean bean : mPresenter.getItemList()) {
            // null2Length0 turns a null type or name into an empty string. A bean with no TypeName
            // therefore still gives a row, labelled just "：".
            pairs.add(new Pair<>(StringUtils.null2Length0(bean.TypeName) + "：", StringUtils.null2Length0(bean.Name)));
        }
        showRows(pairs);
    }
}
