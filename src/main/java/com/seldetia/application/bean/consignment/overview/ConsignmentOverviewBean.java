/*
 * fastjson fills this overview through the JSONField names, which map the capitalized server keys
 * onto the lower-case fields. A missing key leaves its field null.
 */
package com.seldetia.application.bean.consignment.overview;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 寄售垫资总览：今年的垫资收益（含分公司列表）、往年垫资收益、各分公司当前逾期信息
 */
public class ConsignmentOverviewBean {
    @JSONField(name = "CurrentYear")
    public AdvanceProfitBean currentYear;
    @JSONField(name = "PreviousYearList")
    public ArrayList<AdvanceProfitBean> previousYearList;
    @JSONField(name = "OverdueList")
    public ArrayList<OverdueInterestWithNameBean> overdueList;
}
