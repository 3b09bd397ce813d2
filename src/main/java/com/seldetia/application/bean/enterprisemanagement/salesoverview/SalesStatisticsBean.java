/*
 * Collects the sales statistics for one overview: a company list, two totals and four top-five
 * rankings of SalesDataBean. Every list getter replaces a null list with a new empty one and
 * stores it, so callers can iterate without null checks. The two totals come back through
 * StringUtil.num2thousand00, while their fields keep the raw strings. Unlike SalesDataBean, this
 * class is not Parcelable.
 */
package com.seldetia.application.bean.enterprisemanagement.salesoverview;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldetia.application.util.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SalesStatisticsBean {
    @JSONField(name = "companyList")
    private List<String> companyList;
    @JSONField(name = "totalSalesAmount")
    private String totalSalesAmount;
    @JSONField(name = "totalReceiveAmount")
    private String totalReceiveAmount;
    @JSONField(name = "companyTop5")
    private List<SalesDataBean> companyTop5;
    @JSONField(name = "hospitalTop5")
    private List<SalesDataBean> hospitalTop5;
    @JSONField(name = "serviceTop5")
    private List<SalesDataBean> serviceTop5;
    @JSONField(name = "serviceAttributesTop5")
    private List<SalesDataBean> serviceAttributesTop5;

    public List<String> getCompanyList() {
        // The new empty list is stored in the field, so later calls return the same object and
        // anything a caller adds to it stays in this bean.
        if (null == companyList){
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    public String getTotalSalesAmount() {
        // The field itself is never changed. Only the returned value goes through the formatter,
        // so whatever the setter stored, including null, is handed to it as it stands.
        return StringUtil.num2thousand00(totalSalesAmount);
    }

    public String getTotalReceiveAmount() {
        return StringUtil.num2thousand00(totalReceiveAmount);
    }

    public List<SalesDataBean> getCompanyTop5() {
        if (null == companyTop5){
            companyTop5 = new ArrayList<>();
        }
        return companyTop5;
    }

    public List<SalesDataBean> getHospitalTop5() {
        if (null == hospitalTop5){
            hospitalTop5 = new ArrayList<>();
        }
        return hospitalTop5;
    }

    public List<SalesDataBean> getServiceTop5() {
        if (null == serviceTop5){
            serviceTop5 = new ArrayList<>();
        }
        return serviceTop5;
    }

    public List<SalesDataBean> getServiceAttributesTop5() {
        if (null == serviceAttributesTop5){
            serviceAttributesTop5 = new ArrayList<>();
        }
        return serviceAttributesTop5;
    }

    /**
     * A setter may store null. The matching getter then swaps in a fresh empty list on its next
     * call.
     */
    public void setCompanyList(List<String> companyList) {
        this.companyList = companyList;
    }

    public void setTotalSalesAmount(String totalSalesAmount) {
        this.totalSalesAmount = totalSalesAmount;
    }

    public void setTotalReceiveAmount(String totalReceiveAmount) {
        this.totalReceiveAmount = totalReceiveAmount;
    }

    public void setCompanyTop5(List<SalesDataBean> companyTop5) {
        this.companyTop5 = companyTop5;
    }

    public void setHospitalTop5(List<SalesDataBean> hospitalTop5) {
        this.hospitalTop5 = hospitalTop5;
    }

    public void setServiceAttributesTop5(List<SalesDataBean> serviceAttributesTop5) {
        this.serviceAttributesTop5 = serviceAttributesTop5;
    }

    public void setServiceTop5(List<SalesDataBean> serviceTop5) {
        this.serviceTop5 = serviceTop5;
    }

}
