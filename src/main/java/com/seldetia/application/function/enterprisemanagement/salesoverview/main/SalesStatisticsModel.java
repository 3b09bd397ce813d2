/*
 * Fetches data for the sales statistics screen the same way the data-list model does. It differs
 * only in the URL, GET_SALES_STATISTICS, and in parsing the reply as a single SalesStatisticsBean
 * for the listener.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.main;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesStatisticsBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.HashMap;

public class SalesStatisticsModel implements SalesOverviewContract.Model<SalesStatisticsBean> {

    @Override
    public void getData(HashMap<String, String> params, MVPApiListener<SalesStatisticsBean> listener) {
        Parameter parameter = new Parameter();
        parameter.putParams(params);
        Api.get(Urls.SalesStatistics.GET_SALES_STATISTICS, parameter, listener, SalesStatisticsBean.class);
    }
}
