/*
 * Loads the companies and hospitals list for one first-agent record from the server and keeps the
 * rows in an in-memory cache. getItemListByServer builds the endpoint from the page type and
 * requests page 1 with a fixed row count. On success it replaces the cache, then hands the same
 * rows to the caller's listener. getItemList exposes that cache, which stays empty until the first
 * successful load.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProducerAndCustomerModel implements ProducerAndCustomerContract.Model {

    /**
     * Copy-on-write, so an iterator taken from the list returned by getItemList works on a
     * snapshot and is not disturbed by a later clear and addAll.
     */
    private CopyOnWriteArrayList<ProducerAndCustomerBean> mList;
    public ProducerAndCustomerModel(){
        mList = new CopyOnWriteArrayList<>();
    }

    @Override
    public List<ProducerAndCustomerBean> getItemList() {
        // Returns the cache object itself rather than a copy, so callers holding it see the rows
        // of later reloads.
        return mList;
    }

    @Override
    public void getItemListByServer(long id, int pageType, MVPApiListener<List<ProducerAndCustomerBean>> listener) {

        String url = "api/v2/FirstApprove/";
        // Page type 2 uses the approve endpoint. Every other value falls back to the business master
        // approval endpoint.
        switch(pageType){
            case 2:
                url+="AgentFirstApproveForApp/ListCompanysAndHospital";
                break;
            default:
                url+="AgentBusinessMasterApproval/ListCompanysAndHospital";
                break;
        }
        Parameter parameter = new Parameter();
        parameter.addParams("firstAgentInfoId", id);
        // Only page 1 is requested, with the page size from CommonConstant.MODULE_LIST_ROWS; no
        // further pages are fetched here.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(url, parameter, new MVPApiListener<ProducerAndCustomerBean.ProducerAndCustomerItemContainer>() {
            @Override
            public void onSuccess(ProducerAndCustomerBean.ProducerAndCustomerItemContainer result) {
                ArrayList<ProducerAndCustomerBean> list = result.getRows();
                // Clearing first makes each successful load replace the cache instead of appending
                // to it; a failed request leaves the previous rows in place.
                mList.clear();
                mList.addAll(list);
                // The listener gets the freshly parsed list, a separate object from the cache it
                // was copied into.
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult error) {
                listener.onFail(error);
            }
        },ProducerAndCustomerBean.ProducerAndCustomerItemContainer.class);
    }

}
