/*
 * Fetches data for the sales data list. The caller's query map goes into a Parameter and is sent
 * through Api.get to the sales-list URL. The listener receives the reply parsed as a
 * SalesDataBeanContainer.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.datalist;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.HashMap;

public class SalesDataListModel implements SalesOverviewContract.Model<SalesDataBean.SalesDataBeanContainer> {

    @Override
    public void getData(HashMap<String, String> params, MVPApiListener<SalesDataBean.SalesDataBeanContainer> listener) {
        Parameter parameter = new Parameter();
        parameter.putParams(params);
        Api.get(Urls.SalesStatistics.GET_SALES_LIST, parameter, listener, SalesDataBean.SalesDataBeanContainer.class);
    }
}
