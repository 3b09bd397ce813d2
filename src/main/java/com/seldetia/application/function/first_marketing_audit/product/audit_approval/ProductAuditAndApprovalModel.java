/*
 * Fetches the first page of product audit or approval items from the server and caches them in one
 * list that the presenter and view read. Page type 2 uses the approval endpoint with wfStatus 2,
 * and any other value uses the audit endpoint with wfStatus 1. On success the cache is refilled in
 * place and handed to the listener. On failure only the error is forwarded, so the previous items
 * stay.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductAuditAndApprovalModel implements ProductAuditAndApprovalContract.Model {
    /**
     * The same instance is always returned, so readers see new data without asking again.
     * Copy-on-write lets an iteration run over a snapshot while the list is refilled.
     */
    private CopyOnWriteArrayList<ProductItemBean> list = new CopyOnWriteArrayList<>();

    @Override
    public List<ProductItemBean> getItemList() {
        return list;
    }

    @Override
    public void getItemListByServer(int pageType, MVPApiListener<List<ProductItemBean>> listener) {
        Parameter parameter = new Parameter();
        // Only page 1 is requested, with the row count taken from CommonConstant.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("wfStatus", 1);

        String url = "api/v2/FirstApprove/ProductFirstAuditForApp/GetItemListAsync";//审核
        if (2 == pageType) {
            // The approval page asks for wfStatus 2 against the approval endpoint.
            parameter.addParams("wfStatus", 2);
            url = "api/v2/FirstApprove/ProductFirstApproveForApp/GetItemListAsync";//审批
        }
        Api.get(url, parameter,
                new MVPApiListener<ProductItemBean.ProductItemContainer>() {
                    @Override
                    public void onSuccess(ProductItemBean.ProductItemContainer data) {
                        // Between clear and addAll a reader can briefly see an empty list.
                        list.clear();
                        list.addAll(data.getRows());
                        listener.onSuccess(list);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, ProductItemBean.ProductItemContainer.class);
    }
}
