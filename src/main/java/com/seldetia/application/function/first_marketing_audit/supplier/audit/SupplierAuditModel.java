/*
 * Fetches the supplier audit list through the Api helper and caches the rows for the presenter to
 * read after it signals success.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the latest rows of the supplier audit list.
 */
public class SupplierAuditModel implements SupplierAuditContract.Model {
    private CopyOnWriteArrayList<SupplierItemBean> list = new CopyOnWriteArrayList<>();

    @Override
    public List<SupplierItemBean> getItemList() {
        return list;
    }

    @Override
    public void getItemListByServer(MVPApiListener<List<SupplierItemBean>> listener) {
        Parameter parameter = new Parameter();
        // Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows, so there is no paging
        // and rows past that count are never fetched.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.FIRST_MARKETING_AUDIT.SUPPLIER.AUDIT.GET_LIST, parameter, new MVPApiListener<SupplierItemBean.SupplierItemContainer>() {
            @Override
            public void onSuccess(SupplierItemBean.SupplierItemContainer container) {
                // The list is cleared and refilled before the listener runs, so the list object
                // passed on is this cache itself, already updated. A failure leaves the previous
                // rows in place.
                list.clear();
                list.addAll(container.getRows());
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, SupplierItemBean.SupplierItemContainer.class);
    }
}
