/*
 * Fetches the old and new production and management range lists for one record and keeps each in
 * its own in-memory cache. getItemListByServer picks one of six endpoints from the page type and
 * the isOld flag, then sends page 1 with a fixed row count. On success it replaces only the cache
 * that matches isOld, then passes the rows to the listener. getOldItemList and getNewItemList
 * return those caches, which stay empty until a matching load succeeds.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductCategoryModel implements ProductCategoryContract.Model {
    /**
     * Holds rows from the OldListRange endpoints and is written only when a request with isOld
     * true succeeds.
     */
    private CopyOnWriteArrayList<ProductionManagementRangeBean> mOldList;
    /**
     * Holds rows from the NewListRange endpoints and is written only when a request with isOld
     * false succeeds.
     */
    private CopyOnWriteArrayList<ProductionManagementRangeBean> mNewList;
    public ProductCategoryModel(){
        mOldList = new CopyOnWriteArrayList<>();
        mNewList = new CopyOnWriteArrayList<>();
    }
    @Override
    public List<ProductionManagementRangeBean> getOldItemList() {
        return mOldList;
    }

    @Override
    public List<ProductionManagementRangeBean> getNewItemList() {
        return mNewList;
    }
    @Override
    public void getItemListByServer(long id,int pageType,boolean isOld, MVPApiListener<List<ProductionManagementRangeBean>> listener) {

        String url;
        // Page type 1 maps to the audit endpoints, 2 to the approve endpoints and any other value to
        // business master approval. isOld then picks the OldListRange or NewListRange path.
        switch(pageType){
            case 1:
                url = isOld?"api/v2/FirstApprove/AgentFirstAuditForApp/OldListRange":"api/v2/FirstApprove/AgentFirstAuditForApp/NewListRange";
                break;
            case 2:
                url = isOld?"api/v2/FirstApprove/AgentFirstApproveForApp/OldListRange":"api/v2/FirstApprove/AgentFirstApproveForApp/NewListRange";
                break;
            // For example, pageType 3 with isOld false lands here and requests
            // AgentBusinessMasterApproval/NewListRange.
            default:
                url =isOld?  "api/v2/FirstApprove/AgentBusinessMasterApproval/OldListRange":"api/v2/FirstApprove/AgentBusinessMasterApproval/NewListRange";
                break;
        }
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("id", id);
        // This parameter is always 1, whatever the page type is.
        parameter.addParams("type", 1);
        // RangeType mirrors the path choice: 0 for the old list, 1 for the new one.
        parameter.addParams("RangeType", isOld?0:1);

        Api.get(url, parameter, new MVPApiListener<ProductionManagementRangeBean.ProductionManagementRangeBeanContainer>() {
            @Override
            public void onSuccess(ProductionManagementRangeBean.ProductionManagementRangeBeanContainer result) {
                ArrayList<ProductionManagementRangeBean> list = result.getRows();

                // Only the cache matching the request is replaced, so loading the new list leaves
                // the old cache untouched, and the reverse.
                if(isOld){
                    mOldList.clear();
                    mOldList.addAll(list);
                }else{
                    mNewList.clear();
                    mNewList.addAll(list);
                }
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult error) {
                // On failure neither cache changes.
                listener.onFail(error);
            }
        },ProductionManagementRangeBean.ProductionManagementRangeBeanContainer.class);
    }
}
