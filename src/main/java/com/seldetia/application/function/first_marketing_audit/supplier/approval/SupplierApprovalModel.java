/*
 * Fetches supplier approval rows and submits approve or reject decisions. It picks the
 * first-level-audit endpoints for page type 2 and the master-data approval endpoints for any other
 * type. The rows from the latest fetch are kept in one list instance, which the presenter and the
 * fragment read directly instead of using the callback value.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SupplierApprovalModel implements SupplierApprovalContract.Model {
    /**
     * The instance is never replaced, so references held by the list views stay valid.
     * Copy-on-write lets the fragment iterate the list while a fetch callback swaps its contents
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<SupplierItemBean> list =
            new CopyOnWriteArrayList<>();


    @Override
    public List<SupplierItemBean> getItemList() {
        return list;
    }

    @Override
    public void getItemListByServer(int pageType, MVPApiListener<List<SupplierItemBean>> listener) {
        // 一级审核和主数据的接口路径不同
        final String url;
        // Only 2 selects the first-level endpoint; 3 or any other value goes to master data.
        if (pageType == 2) {
            url = "api/v2/FirstApprove/AgentFirstApproveForApp/GetItemListAsync";
        } else {
            url = "api/v2/FirstApprove/AgentBusinessMasterApproval/GetItemListAsync";
        }

        Parameter parameter = new Parameter();
        // Only page 1, with MODULE_LIST_ROWS rows, is requested, so rows past that count are never
        // loaded.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(url, parameter, new MVPApiListener<SupplierItemBean.SupplierItemContainer>() {
                    @Override
                    public void onSuccess(SupplierItemBean.SupplierItemContainer container) {
                        // Clearing and then adding replaces the contents in place, and the
                        // listener receives that same shared list.
                        list.clear();
                        list.addAll(container.getRows());
                        listener.onSuccess(list);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // On failure the previous rows are left unchanged.
                        listener.onFail(errorResult);
                    }
                },
                SupplierItemBean.SupplierItemContainer.class);
    }

    @Override
    public void approval(int pageType, long id, boolean isApprove, String remark, MVPApiListener<BaseSuccessResult> listener) {
        // 一级审核和主数据的接口路径不同
        final String url;
        // The endpoint is chosen the same way as for the fetch, so the page type given to approval
        // must match the one used for the list.
        if (pageType == 2) {
            url = "api/v2/FirstApprove/AgentFirstApproveForApp/Submit";
        } else {
            url = "api/v2/FirstApprove/AgentBusinessMasterApproval/Submit";
        }

        Parameter parameter = new Parameter();
        // These parameter keys are sent exactly as written and must match what the server expects.
        parameter.addParams("id", id);
        parameter.addParams("isApprove", isApprove);
        parameter.addParams("approvelRemark", remark);
        Api.post(url, parameter, new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        listener.onSuccess(baseSuccessResult);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        listener.onFail(errorResult);
                    }
                },
                BaseSuccessResult.class);
    }
}
