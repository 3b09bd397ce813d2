/*
 * Holds the client-side state of the order-apply screens and talks to the order endpoints for
 * them. Each cached list is created lazily and kept as one instance, so a view that holds the
 * returned reference sees later refreshes. Each `...FromServer` method clears its cache, refills
 * it from the response and then forwards the same data to the caller's listener. Failures go
 * straight to the listener and leave the cache untouched. Two objects are kept apart:
 * `orderApplyParameter` is the form being filled for a new bill, and `orderApply` is the existing
 * bill set by `initOrderApply`, which the detail-creating and submit calls read.
 */
package com.seldetia.application.function.in.order.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderModel implements OrderContract.Model {

    /**
     * Form values for a new bill; `createOrderApply` reads every field it sends from this object,
     * so callers fill it through `getOrderApplyParameter` first.
     */
    private OrderApply orderApplyParameter;
    /**
     * Kept as a `CopyOnWriteArrayList` so `delOrderApply` can remove entries while iterating over
     * it.
     */
    private List<OrderApply> orderApplyList;
    private List<BaseBean> orderTypeList;
    private List<BaseBean> companyList;
    private List<BaseBean> staffList;
    private List<BaseBean> serviceList;
    private List<CommonApi.ServiceUser> serviceUserList;
    private List<BaseBean> producerList;
    private List<BaseBean> agentList;
    /**
     * The bill currently being shown, set by `initOrderApply`; `createOrderApplyDetail` and
     * `commitOrderApply` read its `Id` and so need it set beforehand.
     */
    private OrderApply orderApply;

    /**
     * Also a `CopyOnWriteArrayList`, for the same remove-while-iterating reason as
     * `orderApplyList`; the detail screen binds both of its panes to this one instance.
     */
    private List<OrderApplyDetail> orderApplyDetailList;
    private List<BaseBean> productNameList;
    /**
     * `createOrderApplyDetail` sends only the entries of this list whose `isChecked` flag is set.
     */
    private List<ProductNo> productNoList;

    @Override
    public OrderApply getOrderApplyParameter() {
        if (orderApplyParameter == null) {
            orderApplyParameter = new OrderApply();
        }
        return orderApplyParameter;
    }

    @Override
    public List<OrderApply> getOrderApplyList() {
        if (orderApplyList == null) {
            orderApplyList = new CopyOnWriteArrayList<>();
        }
        return orderApplyList;
    }

    @Override
    public void getOrderApplyListFromServer(MVPApiListener<List<OrderApply>> mvpApiListener) {
        // Always asks for page 1 with `MODULE_LIST_ROWS` rows, so the cache holds only the first
        // page and any older rows are replaced.
        Api.get("api/v2/SClientStoreIn/OrderForApp/List",
                new Parameter()
                        .addParams("page", 1)
                        .addParams("rows", CommonConstant.MODULE_LIST_ROWS),
                new MVPApiListener<OrderApply.OrderApplyContainer>() {
                    @Override
                    public void onSuccess(OrderApply.OrderApplyContainer orderApplyContainer) {
                        // Clearing before the null check means a response without rows leaves the
                        // cache empty rather than stale. The listener still receives the raw rows,
                        // which may be null.
                        getOrderApplyList().clear();
                        if (orderApplyContainer.getRows() != null) {
                            getOrderApplyList().addAll(orderApplyContainer.getRows());
                        }
                        mvpApiListener.onSuccess(orderApplyContainer.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, OrderApply.OrderApplyContainer.class);
    }

    @Override
    public List<BaseBean> getOrderTypeList() {
        if (orderTypeList == null) {
            orderTypeList = new ArrayList<>();
        }
        return orderTypeList;
    }

    @Override
    public void getOrderTypeListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Same clear-then-fill pattern as the other lookups; the cached list always mirrors the
        // last successful response.
        Api.getDataList("api/v2/SClientStoreIn/OrderForApp/ListInType", new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeans) {
                getOrderTypeList().clear();
                getOrderTypeList().addAll(baseBeans);
                mvpApiListener.onSuccess(baseBeans);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, BaseBean.class);
    }

    @Override
    public List<BaseBean> getCompanyList() {
        if (companyList == null) {
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    @Override
    public void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Company lookups go through the shared `CommonApi` helper rather than an order endpoint;
        // the result replaces `companyList` before the caller is told.
        CommonApi.getCommonCompanyList(new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeans) {
                getCompanyList().clear();
                getCompanyList().addAll(baseBeans);
                mvpApiListener.onSuccess(baseBeans);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<BaseBean> getStaffList() {
        if (staffList == null) {
            staffList = new ArrayList<>();
        }
        return staffList;
    }


    @Override
    public List<BaseBean> getServiceList() {
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }
        return serviceList;
    }

    @Override
    public void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Services are fetched per company, so calling again with another `companyId` replaces the
        // previous company's services in the cache.
        CommonApi.getCommonServiceList(companyId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeans) {
                getServiceList().clear();
                getServiceList().addAll(baseBeans);
                mvpApiListener.onSuccess(baseBeans);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<CommonApi.ServiceUser> getServiceUserList() {
        if (serviceUserList == null) {
            serviceUserList = new ArrayList<>();
        }
        return serviceUserList;
    }

    @Override
    public void getServiceUserListFromServer(int companyId, MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener) {
        // Service users are also scoped by `companyId` and replace the cached list on each
        // successful call.
        CommonApi.getCommonServiceUserList(companyId, new MVPApiListener<List<CommonApi.ServiceUser>>() {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> serviceUsers) {
                getServiceUserList().clear();
                getServiceUserList().addAll(serviceUsers);
                mvpApiListener.onSuccess(serviceUsers);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<BaseBean> getProducerList() {
        if (producerList == null) {
            producerList = new ArrayList<>();
        }
        return producerList;
    }

    @Override
    public void getProducerListFromServer(int companyId, int serviceId, MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Producers depend on both company and service. The empty string is passed through
        // unchanged as the third argument.
        CommonApi.getProducerList(companyId, serviceId, "", new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> baseBeans) {
                getProducerList().clear();
                getProducerList().addAll(baseBeans);
                mvpApiListener.onSuccess(baseBeans);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        });
    }

    @Override
    public List<BaseBean> getAgentList() {
        if (agentList == null) {
            agentList = new ArrayList<>();
        }
        return agentList;
    }

    @Override
    public void createOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Reads the shared form object; if nothing was set on it, its default field values are
        // what get posted.
        OrderApply orderApplyParameter = getOrderApplyParameter();

        Api.post("api/v2/SClientStoreIn/OrderForApp/Create",
                new Parameter()
                        .addParams("BillDate", orderApplyParameter.BillDate)
                        .addParams("InTypeId", orderApplyParameter.InTypeId)
                        .addParams("CompanyId", orderApplyParameter.CompanyId)
                        .addParams("StaffId", orderApplyParameter.StaffId)
                        .addParams("ServiceId", orderApplyParameter.ServiceId)
                        .addParams("ServiceUserName", orderApplyParameter.ServiceStaffName)
                        .addParams("ProducerId", orderApplyParameter.ProducerId)
                        .addParams("AgentId", orderApplyParameter.AgentId)
                        .addParams("Code", "002")
                        .addParams("Note", orderApplyParameter.Note),
                mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public List<OrderApplyDetail> getOrderApplyDetailList() {
        if (orderApplyDetailList == null) {
            orderApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return orderApplyDetailList;
    }

    @Override
    public void getOrderApplyDetailListFromServer(int orderApplyId, MVPApiListener<List<OrderApplyDetail>> mvpApiListener) {
        // Fetches the lines of a single bill by its id. The cache is cleared even when `getRows()`
        // is null, so a bill with no lines shows an empty list.
        Api.get("api/v2/SClientStoreIn/OrderForApp/ListDetail",
                new Parameter()
                        .addParams("Id", orderApplyId),
                new MVPApiListener<OrderApplyDetail.OrderApplyDetailContainer>() {
                    @Override
                    public void onSuccess(OrderApplyDetail.OrderApplyDetailContainer orderApplyDetailContainer) {
                        getOrderApplyDetailList().clear();
                        if (orderApplyDetailContainer.getRows() != null) {
                            getOrderApplyDetailList().addAll(orderApplyDetailContainer.getRows());
                        }
                        mvpApiListener.onSuccess(orderApplyDetailContainer.getRows());
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, OrderApplyDetail.OrderApplyDetailContainer.class);
    }

    @Override
    public List<BaseBean> getProductNameList() {
        if (productNameList == null) {
            productNameList = new ArrayList<>();
        }
        return productNameList;
    }

    @Override
    public void getProductNameListFromServer(int companyId, int serviceId, int producerId, int hospitalId,
                                             MVPApiListener<List<BaseBean>> mvpApiListener) {
        // The hospital id is sent under the key `Id`, and the other three ids go under their own
        // names. The results replace `productNameList`.
        Api.getDataList("api/v2/SClientStoreIn/OrderForApp/GetProductNameListForSuggest",
                new Parameter()
                        .addParams("CompanyId", companyId)
                        .addParams("ServiceId", serviceId)
                        .addParams("ProducerId", producerId)
                        .addParams("Id", hospitalId),
                new MVPApiListener<List<BaseBean>>() {
                    @Override
                    public void onSuccess(List<BaseBean> baseBeans) {
                        getProductNameList().clear();
                        getProductNameList().addAll(baseBeans);
                        mvpApiListener.onSuccess(baseBeans);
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
    public void initOrderApply(OrderApply orderApply) {
        // Only stores the reference and copies nothing, so later changes to the caller's object
        // are seen here.
        this.orderApply = orderApply;
    }

    @Override
    public OrderApply getOrderApply() {
        return orderApply;
    }

    @Override
    public void delOrderApply(int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // On success, every cached bill with a matching `Id` is removed. The copy-on-write list
        // iterates a snapshot, so calling `remove` inside the loop does not throw, and duplicates
        // would all go.
        Api.post("api/v2/SClientStoreIn/OrderForApp/Del",
                new Parameter()
                        .addParams("Id", orderApplyId),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // The removal happens before the listener is called, so a list refreshed
                        // from the listener already lacks the deleted bill.
                        for (OrderApply orderApply : getOrderApplyList()) {
                            if (orderApply.Id == orderApplyId) {
                                getOrderApplyList().remove(orderApply);
                            }
                        }
                        mvpApiListener.onSuccess(baseSuccessResult);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    public void delOrderApplyDetail(int orderApplyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The delete-detail endpoint takes a JSON array body, so the single id is wrapped, for
        // example id 57 becomes `[57]`.
        JSONArray jsonArray = new JSONArray(1);
        jsonArray.add(orderApplyDetailId);
        Api.postJsonStr("api/v2/SClientStoreIn/OrderForApp/DelDetail",
                jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        // Mirrors `delOrderApply`: every cached detail with the deleted id is
                        // dropped from the snapshot-iterated list before the listener is called.
                        for (OrderApplyDetail orderApplyDetail : getOrderApplyDetailList()) {
                            if (orderApplyDetail.Id == orderApplyDetailId) {
                                getOrderApplyDetailList().remove(orderApplyDetail);
                            }
                        }
                        mvpApiListener.onSuccess(baseSuccessResult);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        mvpApiListener.onFail(errorResult);
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    public void revokeOrderApply(int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Revoking sends only the bill id and touches no local cache, so callers reload or leave
        // the screen themselves.
        Api.post("api/v2/SClientStoreIn/OrderForApp/Cancel",
                new Parameter()
                        .addParams("Id", orderApplyId),
                mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void createOrderApplyDetail(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The body is built from the product list and the bill set by `initOrderApply`. Every item
        // carries the bill's own `Id`, `ProducerId` and `CompanyId`.
        List<ProductNo> productNos = getProductNoList();
        OrderApply orderApply = getOrderApply();
        JSONObject parameter = new JSONObject();
        JSONArray list = new JSONArray();
        for (ProductNo productNo : productNos) {
            // Unchecked products are skipped. For example, with three products of which two are
            // checked, the `List` array holds two objects; with none checked, it is posted empty.
            if (!productNo.isChecked) {
                continue;
            }
            JSONObject singleItem = new JSONObject();
            singleItem.put("StoreInApplyItemId", orderApply.Id);
            singleItem.put("ProducerId", orderApply.ProducerId);
            singleItem.put("CompanyId", orderApply.CompanyId);
            singleItem.put("Cost", productNo.Cost);
            singleItem.put("ProductId", productNo.Id);
            // The product's `Count` field is sent under the server key `Quantity`.
            singleItem.put("Quantity", productNo.Count);
            singleItem.put("Price", productNo.Price);
            list.add(singleItem);
        }
        // The items are wrapped as `{"List":[...]}` and not posted as a bare array, unlike the
        // delete and update-detail bodies.
        parameter.put("List", list);
        Api.postJsonStr("api/v2/SClientStoreIn/OrderForApp/CreateApplyDetail",
                parameter.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void commitOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter();
        // Submits the bill held in `orderApply`, so `initOrderApply` must have run before this is
        // called.
        parameter.addParams("Id", getOrderApply().Id);
        Api.post("api/v2/SClientStoreIn/OrderForApp/Submit",
                parameter, mvpApiListener, BaseSuccessResult.class);
    }
}
