/*
 * Holds the client-side state for operation applies and talks to the OperationForApp endpoints
 * through Api and CommonApi. Each list is created on first get and, after a successful fetch, is
 * cleared and refilled before the presenter's listener gets the same rows, so the getters reflect
 * the last successful response. initOperationApply has to come first for the detail calls, which
 * return silently while no apply is set, and its Id also seeds the detail-create parameter.
 * Template detail rows are shared: several fetches fill them, create serialises them as
 * jsonDetails, commit turns them into quantity changes and detail deletes remove from them.
 */
package com.seldetia.application.function.operation.operationapply;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.CommonQuantityChangeParameter;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.OperationAtStageTemplate;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.bean.parameters.CreateCommonParameter;
import com.seldetia.application.bean.parameters.CreateOperationApplyDetailParameter;
import com.seldetia.application.bean.parameters.CreateOperationApplyParameter;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OperationApplyModel implements OperationApplyContract.Model {

    /**
     * Kept across calls, so values set on it stay until createOperationApply reads them.
     */
    private CreateOperationApplyParameter createOperationApplyParameter;
    /**
     * initOperationApply sets its OperationApplyItemId, and createOperationApplyDeatil sends it as
     * the only element of Details.
     */
    private CreateOperationApplyDetailParameter createOperationApplyDetailParameter;
    private List<OperationApply> operationApplyList;
    private List<OperationAtStageTemplateDetail> operationApplyDetailList;
    private OperationApply operationApply;

    private List<BaseBean> companyList;
    private List<BaseBean> serviceList;
    private List<BaseBean> producerNameList;
    private List<BaseBean> productNameList;
    private List<CommonApi.ServiceUser> serviceUserList;
    /**
     * Shared by every detail and template fetch: the response that arrives last replaces its
     * contents, and create, commit and detail delete all read it.
     */
    private List<OperationAtStageTemplateDetail> templateDetailList;
    private List<OperationAtStageTemplate> templateList;
    private List<ProductNo> productNoList;

    @Override
    public CreateOperationApplyParameter getCreateOperationApplyParameter() {
        if (createOperationApplyParameter == null) {
            createOperationApplyParameter = new CreateOperationApplyParameter();
        }
        return createOperationApplyParameter;
    }

    @Override
    public CreateOperationApplyDetailParameter getCreateOperationApplyDetailParameter() {
        if (createOperationApplyDetailParameter == null) {
            createOperationApplyDetailParameter = new CreateOperationApplyDetailParameter();
        }
        return createOperationApplyDetailParameter;
    }

    @Override
    public List<OperationApply> getOperationApplyList() {
        if (operationApplyList == null) {
            // Copy-on-write, so delOperationApply can remove entries while iterating this same
            // list.
            operationApplyList = new CopyOnWriteArrayList<>();
        }
        return operationApplyList;
    }

    @Override
    public List<OperationAtStageTemplateDetail> getOperationApplyDetailList() {
        if (operationApplyDetailList == null) {
            operationApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return operationApplyDetailList;
    }

    @Override
    public void initOperationApply(OperationApply operationApply) {
        this.operationApply = operationApply;
        if (operationApply != null) {
            // Passing null clears the current apply but leaves the previous Id on the detail
            // parameter.
            getCreateOperationApplyDetailParameter().OperationApplyItemId = operationApply.Id;
        }
    }

    @Override
    public void getOperationApplyListFromServer(final MVPApiListener<List<OperationApply>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Only page 1 is requested, sized by MODULE_LIST_ROWS.
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        parameter.addParams("page", 1);
        Api.get("api/v2/SClientOperation/OperationForApp/List", parameter, new CommonMVPApiListener<OperationApply.OperationApplyContainer>(mvpApiListener) {
            @Override
            public void onSuccess(OperationApply.OperationApplyContainer result) {
                // Cleared before addAll, so a refresh replaces the cached rows rather than
                // appending to them.
                getOperationApplyList().clear();
                getOperationApplyList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, OperationApply.OperationApplyContainer.class);
    }

    @Override
    public void getOperationApplyDetailListFromServer(final MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        // With no apply set the listener is never called, so the caller sees neither success nor
        // failure.
        if (operationApply == null) return;
        Parameter parameter = new Parameter()
                .addParams("itemId", operationApply.Id);
        Api.get("api/v2/SClientOperation/OperationForApp/ListDetail", parameter, new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
            @Override
            public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                // Rows go into the template detail list, the same list commit reads, so a commit
                // after this fetch sends these rows.
                getTemplateDetailList().clear();
                getTemplateDetailList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }

    @Override
    public void getOperationAddDetail(int operationOutItemId, final MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        // The guard needs a current apply even though only operationOutItemId is sent.
        if (operationApply == null) return;
        Parameter parameter = new Parameter()
                .addParams("operationOutItemId", operationOutItemId);
        Api.get("api/v2/SClientOperation/OperationForApp/OperationOutDetail", parameter, new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
            @Override
            public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                getTemplateDetailList().clear();
                getTemplateDetailList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }

    @Override
    public void getOperationAddDetailList(final MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        if (operationApply == null) return;
        // Both keys carry the current apply's Id.
        Parameter parameter = new Parameter()
                .addParams("OperationItemId", operationApply.Id)
                .addParams("id", operationApply.Id);
        Api.get("api/v2/SClientOperation/OperationForApp/GetOperaitonOutItem", parameter, new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
            @Override
            public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                getTemplateDetailList().clear();
                getTemplateDetailList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }

    @Override
    public void delOperationApply(final int operationApplyId, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("OperationItemId", operationApplyId)
                .addParams("Id", operationApplyId);
        Api.post("api/v2/SClientOperation/OperationForApp/Del", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // A CopyOnWriteArrayList iterates over a snapshot, so remove inside the loop does
                // not throw and every entry with that Id is dropped.
                for (OperationApply operationApply : getOperationApplyList()) {
                    if (operationApply.Id == operationApplyId) {
                        getOperationApplyList().remove(operationApply);
                    }
                }
                // The local list changes only after the server confirms; on failure it is left as
                // it was.
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delOperationApplyDetail(final int operationApplyDetailId, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("OperationItemId", operationApplyDetailId)
                .addParams("Id", operationApplyDetailId);
        Api.post("api/v2/SClientOperation/OperationForApp/DelDetail", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Same snapshot iteration over the shared template detail list, so a detail
                // deleted here also disappears from what a later commit or create sends.
                for (OperationAtStageTemplateDetail operationApplyDetail : getTemplateDetailList()) {
                    if (operationApplyDetail.Id == operationApplyDetailId) {
                        getTemplateDetailList().remove(operationApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void createOperationApply(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        CreateOperationApplyParameter parameter = getCreateOperationApplyParameter();
        // Header fields come from the stored create parameter, and the detail rows from whatever
        // the last template or detail fetch loaded; BillDate is today's date as formatted by
        // DateUtil. StaffUserName has to hold integer text, because Integer.valueOf throws
        // NumberFormatException on null or non-numeric text before any request is sent.
        Parameter p = new Parameter()
                .addParams("Code", "001")
                .addParams("BillDate", DateUtil.getDateStr(new Date()))
                .addParams("CompanyId", parameter.CompanyId)
                .addParams("ServiceId", parameter.ServiceId)
                .addParams("ServiceUserName", parameter.ServiceUserName)
                .addParams("Note", parameter.Note)
                .addParams("TemplateItemId", parameter.TemplateItemId)
                .addParams("StaffUserName", Integer.valueOf(parameter.StaffUserName))
                .addParams("jsonDetails", JSON.toJSONString(getTemplateDetailList()));
        Api.post("api/v2/SClientOperation/OperationForApp/Create", p, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createOperationApplyDeatil(final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Wraps the single stored detail parameter in a one-element Details list and posts it as a
        // JSON body.
        List<CreateOperationApplyDetailParameter> list = new ArrayList<>();
        list.add(getCreateOperationApplyDetailParameter());

        CreateCommonParameter<CreateOperationApplyDetailParameter> parameter = new CreateCommonParameter<>();
        parameter.Details = list;

        Api.postJsonStr("api/v2/SClientOperation/OperationForApp/CreateDetails", JSON.toJSONString(parameter), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void commitOperationApply(int operationApplyId, final MVPApiListener<BaseSuccessResult> mvpApiListener) {

        CreateCommonParameter<CommonQuantityChangeParameter> parameter = new CreateCommonParameter<>();
        List<CommonQuantityChangeParameter> list = new ArrayList<>();

        // Rows with a negative Quantity are left out; for example, quantities 3, 0 and -1 send two
        // entries, the zero included.
        for (OperationAtStageTemplateDetail detail : getTemplateDetailList()) {
            if (detail.Quantity >= 0) {
                CommonQuantityChangeParameter param = new CommonQuantityChangeParameter();
                param.Id = detail.Id;
                param.Quantity = detail.Quantity;
                param.Mark = detail.Mark;
                param.ServiceId = detail.ServiceId;
                list.add(param);
            }
        }

        // The apply Id goes at the top level, next to the filtered details.
        parameter.Id = operationApplyId;
        parameter.Details = list;

        // Only onSuccess is overridden; failure is left to CommonMVPApiListener, which wraps the
        // caller's listener.
        Api.postJsonStr("api/v2/SClientOperation/OperationForApp/Submit", JSON.toJSONString(parameter), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                mvpApiListener.onSuccess(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void revokeOperationApply(int operationApplyId, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Sends the apply Id under both key names, as delete does.
        Parameter p = new Parameter()
                .addParams("OperationItemId", operationApplyId)
                .addParams("Id", operationApplyId);
        Api.post("api/v2/SClientOperation/OperationForApp/Revoke", p, new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                mvpApiListener.onSuccess(result);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public List<BaseBean> getCompanyList() {
        if (companyList == null) {
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    @Override
    public List<BaseBean> getServiceList() {
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }
        return serviceList;
    }

    @Override
    public List<CommonApi.ServiceUser> getServiceUserList() {
        if (serviceUserList == null) {
            serviceUserList = new ArrayList<>();
        }
        return serviceUserList;
    }

    @Override
    public List<OperationAtStageTemplateDetail> getTemplateDetailList() {
        if (templateDetailList == null) {
            templateDetailList = new CopyOnWriteArrayList<>();
        }
        return templateDetailList;
    }

    @Override
    public void getCompanyListFromServer(final MVPApiListener<List<BaseBean>> mvpApiListener) {
        CommonApi.getCommonCompanyList(new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                // The cached company list is replaced only on success; a failed fetch leaves the
                // previous entries in place.
                getCompanyList().clear();
                getCompanyList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getServiceListFromServer(int companyId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // The service list depends on the chosen company, so calling again for another company
        // replaces the cached entries.
        CommonApi.getCommonServiceList(companyId, new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getServiceList().clear();
                getServiceList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getServiceUserListFromServer(int serviceId, final MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener) {
        // Service users are fetched per service Id and replace the cached list on success.
        CommonApi.getCommonServiceUserList(serviceId, new CommonMVPApiListener<List<CommonApi.ServiceUser>>(mvpApiListener) {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> result) {
                getServiceUserList().clear();
                getServiceUserList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void updateOperationApplyDetail(int operationApplyDetailId, MVPApiListener<BaseSuccessResult> listener) {

    }

    /**
     * Loads product rows for the given template Id and replaces the template detail list. Create
     * later serialises that list as jsonDetails.
     */
    @Override
    public void getTemplateDetailListFromServer(int templateId, final MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener) {
        // The template Id is sent under both OperationItemId and Id.
        Parameter parameter = new Parameter()
                .addParams("OperationItemId", templateId)
                .addParams("Id", templateId);
        Api.get("api/v2/SClientOperation/OperationForApp/GetProductInfoByTemplateIds", parameter, new MVPApiListener<OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer>() {
            @Override
            public void onSuccess(OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer result) {
                getTemplateDetailList().clear();
                getTemplateDetailList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, OperationAtStageTemplateDetail.OperationAtStageTemplateDetailContainer.class);
    }

    @Override
    public List<OperationAtStageTemplate> getTemplateList() {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }
        return templateList;
    }

    @Override
    public void getTempListFromServer(final MVPApiListener<List<OperationAtStageTemplate>> mvpApiListener) {
        // Called without query parameters; the response rows replace templateList.
        Api.get("api/v2/SClientOperation/OperationForApp/GetCurrentUserTemplate", new CommonMVPApiListener<OperationAtStageTemplate.OperationAtStageTemplateContainer>(mvpApiListener) {
            @Override
            public void onSuccess(OperationAtStageTemplate.OperationAtStageTemplateContainer result) {
                getTemplateList().clear();
                getTemplateList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, OperationAtStageTemplate.OperationAtStageTemplateContainer.class);
    }

    @Override
    public OperationApply getOperationApply() {
        return operationApply;
    }

    @Override
    public List<BaseBean> getProducerNameList() {
        if (producerNameList == null) {
            producerNameList = new ArrayList<>();
        }
        return producerNameList;
    }

    @Override
    public List<BaseBean> getProductNameList() {
        if (productNameList == null) {
            productNameList = new ArrayList<>();
        }
        return productNameList;
    }

    @Override
    public void getProducerNameFromServer(final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Reads CompanyId and ServiceId from the current apply and passes an empty third argument,
        // so initOperationApply with a non-null apply has to come first.
        CommonApi.getProducerList(operationApply.CompanyId, operationApply.ServiceId, "", new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getProducerNameList().clear();
                getProducerNameList().addAll(result);
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public void getProductNameFromServer(int producerId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // The producer Id is sent under both casings. This path has no v2 segment and is read with
        // getDataList into a list of BaseBean.
        parameter.addParams("producerId", producerId);
        parameter.addParams("ProducerId", producerId);
        Api.getDataList("api/SClientOperation/OperationApply/ProductName", parameter, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getProductNameList().clear();
                getProductNameList().addAll(result);
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseBean.class);
    }

    @Override
    public List<ProductNo> getProductNoList() {
        if (productNoList == null) {
            productNoList = new ArrayList<>();
        }
        return productNoList;
    }

    @Override
    public void getProductNoFromServer(int producerId, int productNameId, String key, final MVPApiListener<List<ProductNo>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Needs a non-null current apply, as the producer lookup does.
        parameter.addParams("operationApplyItemId", operationApply.Id);
        // Filter only when both producer and product name are selected
        if (producerId != -1 && productNameId != -1) {
            parameter.addParams("producerId", producerId);
            parameter.addParams("productNameId", productNameId);
            parameter.addParams("productNo",key);
        }
        // When either Id is -1, the key is not sent either; for example, producer 5 with product
        // name -1 searches by the apply Id alone. This is the same endpoint the add-detail screen
        // uses for its product search.
        Api.get("api/v2/SClientOperation/OperationForApp/SearchProductInfoInStore", parameter, new MVPApiListener<ProductNo.ProductNoContainer>() {
            @Override
            public void onSuccess(ProductNo.ProductNoContainer result) {
                getProductNoList().clear();
                getProductNoList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, ProductNo.ProductNoContainer.class);
    }
}
