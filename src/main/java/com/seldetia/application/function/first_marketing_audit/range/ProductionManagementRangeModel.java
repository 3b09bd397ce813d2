/*
 * Fetches the first page of range items from the server, for either the old or the new range, and
 * caches the rows in one of two lists that callers read back through the getters.
 * getItemListByServer asks judgeUrlByPageAndModule for the endpoint, builds the request parameters
 * and sends a GET. On success it replaces the matching cached list and passes the same rows to the
 * caller's listener. On failure it forwards the error unchanged and leaves both lists as they
 * were.
 */
package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductionManagementRangeModel implements ProductionManagementRangeContract.Model
{
    /**
     * Both getters return these list objects themselves, not copies, so a caller holding one sees
     * later refreshes. Copy-on-write lets a caller iterate while a response replaces the contents
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ProductionManagementRangeBean> mOldList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ProductionManagementRangeBean> mNewList = new CopyOnWriteArrayList<>();

    @Override
    public List<ProductionManagementRangeBean> getOldItemList()
    {
        return mOldList;
    }

    @Override
    public List<ProductionManagementRangeBean> getNewItemList()
    {
        return mNewList;
    }

    @Override
    public void getItemListByServer(long id, int pageType, final boolean isOld, int type, final MVPApiListener<List<ProductionManagementRangeBean>> listener)
    {
        String url = judgeUrlByPageAndModule(pageType, type, isOld);
        Parameter parameter = new Parameter();
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, and no later page
        // is fetched.
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Type 1 is sent as 2 and every other type as 3, so both type 2 and type 3 send 3.
        parameter.addParams("type", type == 1 ? 2 : 3);
        // The old range is sent as rangeType 0 and the new range as 1, the same flag that picks
        // the OldListRange or NewListRange path.
        parameter.addParams("rangeType", isOld ? 0 : 1);
        parameter.addParams("id", id);

        Api.get(url, parameter, new MVPApiListener<ProductionManagementRangeBean.ProductionManagementRangeBeanContainer>()
        {
            @Override
            public void onSuccess(ProductionManagementRangeBean.ProductionManagementRangeBeanContainer container)
            {
                ArrayList<ProductionManagementRangeBean> beans = container.getRows();

                // isOld is the captured final argument, so the rows land in the list that matches
                // the request even if a request for the other range finishes first.
                if (isOld)
                {
                    mOldList.clear();
                    mOldList.addAll(beans);
                } else
                {
                    mNewList.clear();
                    mNewList.addAll(beans);
                }

                listener.onSuccess(beans);
            }

            @Override
            public void onFail(ErrorResult errorResult)
            {
                listener.onFail(errorResult);
            }
        }, ProductionManagementRangeBean.ProductionManagementRangeBeanContainer.class);
    }

    /**
     * Type 3 selects the Purchase endpoints and any other type selects the Agent endpoints. For
     * Agent, pageType 1 maps to the audit path, 2 to the approve path and any other value to
     * BusinessMasterApproval. For Purchase, pageType 1 maps to audit and any other value to
     * approve. For example, type 2, pageType 3 and isOld false give
     * AgentBusinessMasterApproval/NewListRange.
     */
    private String judgeUrlByPageAndModule(int pageType, int type, boolean isOld)
    {
        String url;
        if (type != 3)
        {
            if (pageType == 1)
            {
                url = isOld ? "api/v2/FirstApprove/AgentFirstAuditForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstAuditForApp/NewListRange";
            } else if(pageType == 2)
            {
                url = isOld ? "api/v2/FirstApprove/AgentFirstApproveForApp/OldListRange" : "api/v2/FirstApprove/AgentFirstApproveForApp/NewListRange";
            } else
            {
                url = isOld ? "api/v2/FirstApprove/AgentBusinessMasterApproval/OldListRange" : "api/v2/FirstApprove/AgentBusinessMasterApproval/NewListRange";
            }
        } else
        {
            if (pageType == 1)
            {
                url = isOld ? "api/v2/FirstApprove/PurchaseFirstAuditForApp/OldListRange" : "api/v2/FirstApprove/PurchaseFirstAuditForApp/NewListRange";
            } else
            {
                url = isOld ? "api/v2/FirstApprove/PurchaseFirstApproveForApp/OldListRange" : "api/v2/FirstApprove/PurchaseFirstApproveForApp/NewListRange";
            }
        }

        return url;
    }
}
