/*
 * Holds the lines of one sales-out apply and talks to the ClientSalesApi detail endpoints.
 * initSalesItem sets the apply whose Id the list load sends. The load clears the shared
 * CopyOnWriteArrayList, refills it and hands that same list to the caller. A successful delete
 * removes the matching lines from that list before the caller is told. commitSales and
 * delSalesDetail take their Id as an argument and do not read the stored apply.
 */
package com.seldetia.application.function.out.sales.outapply;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SalesDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SalesModel implements SalesContract.Model {
    /**
     * Copy-on-write, so the delete loop can remove entries while iterating (its iterator walks a
     * snapshot). Callers who keep the returned list see the changes made in place.
     */
    private final CopyOnWriteArrayList<SalesDetail> mSalesDetailList = new CopyOnWriteArrayList<>();
    private OutApplyItem mOutApplyItem;

    @Override
    public void initSalesItem(OutApplyItem outApplyItem) {
        mOutApplyItem = outApplyItem;
    }

    @Override
    public List<SalesDetail> getSalesDetailList() {
        return mSalesDetailList;
    }

    @Override
    public void getSalesDetailListFromServer(MVPApiListener<List<SalesDetail>> listener) {
        // If initSalesItem was never called, the load asks for Id 0. Only page 1 is requested,
        // with at most MODULE_LIST_ROWS rows.
        Parameter parameter = new Parameter()
                .addParams("Id", mOutApplyItem == null ? 0 : mOutApplyItem.Id)
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/SClientSell/ClientSalesApi/AppListDetail", parameter, new MVPApiListener<SalesDetail.SalesDetailContainer>() {
            @Override
            public void onSuccess(SalesDetail.SalesDetailContainer container) {
                // Clearing and then adding keeps the same list object that getSalesDetailList
                // handed out earlier.
                mSalesDetailList.clear();
                mSalesDetailList.addAll(container.getRows());
                listener.onSuccess(mSalesDetailList);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, SalesDetail.SalesDetailContainer.class);
    }

    @Override
    public void commitSales(int id, boolean isIgnoreDiscountError, MVPApiListener<BaseSuccessResult> listener) {
        Api.post("api/v2/SClientSell/ClientSalesApi/Submit", new Parameter()
                .addParams("Id", id)
                .addParams("isIgnoreDiscountError", isIgnoreDiscountError), listener, BaseSuccessResult.class);
    }

    @Override
    public void delSalesDetail(int id, MVPApiListener<BaseSuccessResult> listener) {
        // The server's result is passed on unchanged, after the local list has been trimmed.
        Api.post("api/v2/SClientSell/ClientSalesApi/DelDetail", new Parameter().addParams("Id", id),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        // the screen only redraws after a delete, so the line leaves the list here
                        for (SalesDetail detail : mSalesDetailList) {
                            // Every line with this Id is removed, not only the first one. The loop
                            // reads a snapshot, so removing inside it throws no
                            // ConcurrentModificationException.
                            if (detail.Id == id) {
                                mSalesDetailList.remove(detail);
                            }
                        }
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                }, BaseSuccessResult.class);
    }
}
