/*
 * Fetches the first page of consignment audit items into a list it keeps, and posts agree or
 * reject decisions as JSON. getAuditItemList returns the same list instance every time, and each
 * successful fetch refills it in place. Callers holding that reference therefore see new items
 * without being handed a new list.
 */
package com.seldetia.application.function.consignment.audit;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsignmentModel implements ConsignmentContract.Model {
    /**
     * One instance for the model's lifetime. Iterators over a CopyOnWriteArrayList see a snapshot,
     * so a loop over the list is not disturbed by a refill.
     */
    private CopyOnWriteArrayList<ConsignmentAuditItem> list = new CopyOnWriteArrayList<>();

    @Override
    public List<ConsignmentAuditItem> getAuditItemList() {
        return list;
    }

    @Override
    public void getAuditList(MVPApiListener<List<ConsignmentAuditItem>> apiListener) {
        Parameter parameter = new Parameter();
        // Only page 1 with MODULE_LIST_ROWS rows is requested, so items beyond that count are
        // never loaded.
        parameter.addParams("page",1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/GetAdvanceFundBusinessApplyAuditAsync",parameter,new MVPApiListener<ConsignmentAuditItem.ConsignmentAuditItemContainer>() {
            @Override
            public void onSuccess(ConsignmentAuditItem.ConsignmentAuditItemContainer container) {
                // Cleared only on success; a failed request keeps the previous items. The list is
                // empty between clear and addAll.
                list.clear();
                list.addAll(container.getRows());
                apiListener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                apiListener.onFail(errorResult);
            }
        }, ConsignmentAuditItem.ConsignmentAuditItemContainer.class);
    }

    @Override
    public void audit(String path, int id, String opinion, boolean signature, MVPApiListener<BaseSuccessResult> apiListener) {
        // The body carries Id, WfOpinion and IsBossAudit, with the signature flag sent as
        // IsBossAudit. The reply is parsed as BaseSuccessResult.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Id",id);
        jsonObject.put("WfOpinion", opinion);
        jsonObject.put("IsBossAudit", signature);
        Api.postJsonStr(path, jsonObject.toJSONString(), apiListener, BaseSuccessResult.class);
    }
}
