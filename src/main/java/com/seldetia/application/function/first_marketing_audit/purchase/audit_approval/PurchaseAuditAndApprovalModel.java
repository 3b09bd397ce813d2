/*
 * Loads the purchaser audit or approval list from the server and keeps the latest rows in a
 * copy-on-write cache shared with callers through getItemList. Each fetch requests page 1 with the
 * module's standard row count. On success the cache is replaced and passed to the listener, and
 * errors are forwarded unchanged.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurchaseAuditAndApprovalModel implements PurchaseAuditAndApprovalContract.Model{

    private CopyOnWriteArrayList<PurchaseItemBean> list = new CopyOnWriteArrayList<>();

    @Override
    public List<PurchaseItemBean> getItemList() {
        return list;
    }

    @Override
    public void getItemListByServer(int pageType, MVPApiListener<List<PurchaseItemBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Audit requests ask for wfStatus 1; page type 2 adds wfStatus 2 and targets the approve
        // endpoint, and any other page type is treated as audit.
        parameter.addParams("wfStatus", 1);

        String url = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetItemListAsync";
        if (pageType == 2){
            parameter.addParams("wfStatus", 2);
            url = "api/v2/FirstApprove/PurchaseFirstApproveForApp/GetItemListAsync";
        }
        Api.get(url, parameter, new MVPApiListener<PurchaseItemBean.PurchaseItemContainer>() {
            @Override
            public void onSuccess(PurchaseItemBean.PurchaseItemContainer data) {
                list.clear();
                list.addAll(data.getRows());
                // The listener receives the cache itself, not a copy, so later fetches change what
                // it sees.
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult error) {
                listener.onFail(error);
            }
        }, PurchaseItemBean.PurchaseItemContainer.class);
    }
}
