/*
 * Keeps local caches of temp-store change applications and their detail rows, and wraps the server
 * calls that read, delete, submit, revoke and execute them. The two lists are created lazily as
 * CopyOnWriteArrayList and returned by the getters, so callers hold the same instances the model
 * mutates. Every fetch clears the matching cache, refills it with the server rows, and then passes
 * those rows to the caller's listener. All three detail fetches (change detail, import detail,
 * import-audit detail) write to one shared detail cache, so it holds whichever fetch succeeded
 * last. Deletes trim the cache only after the server reports success, and three of the submit
 * paths refuse to call the server while the detail cache is empty.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempStoreTransferApplyModel implements TempStoreTransferApplyContract.Model {
    /**
     * Lazily created by getTempStoreChangeApplyList; read the field only through that getter,
     * because it stays null until the first call.
     */
    private List<TempStoreChangeApplyItem> tempStoreChangeApplyItemList;
    /**
     * Shared by every detail fetch and every detail delete, and checked by the commit methods, so
     * its contents depend on the last successful detail request.
     */
    private List<TempStoreChangeApplyDetail> tempStoreChangeApplyDetailList;

    @Override
    public List<TempStoreChangeApplyItem> getTempStoreChangeApplyList() {
        if (tempStoreChangeApplyItemList == null) {
            // A copy-on-write list lets the delete callbacks remove entries while a for-each loop
            // is iterating. The iterator walks a snapshot, so no ConcurrentModificationException
            // is thrown.
            tempStoreChangeApplyItemList = new CopyOnWriteArrayList<>();
        }
        return tempStoreChangeApplyItemList;
    }

    @Override
    public List<TempStoreChangeApplyDetail> getTempStoreChangeApplyDetailList() {
        if (tempStoreChangeApplyDetailList == null) {
            tempStoreChangeApplyDetailList = new CopyOnWriteArrayList<>();
        }
        return tempStoreChangeApplyDetailList;
    }

    @Override
    public void getTempStoreChangeApplyListFromServer(final MVPApiListener<List<TempStoreChangeApplyItem>> mvpApiListener) {
        // Uses a plain MVPApiListener rather than CommonMVPApiListener, so the failure path is
        // forwarded explicitly in onFail.
        Api.get("api/v2/SClientTempStore/TempStoreChangeServiceApi/GetTempStoreChange", new MVPApiListener<TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer>() {
            @Override
            public void onSuccess(TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer tempStoreChangeApplyItemContainer) {
                // The cache is cleared before it is refilled, so rows from an earlier fetch never
                // mix with the new result.
                getTempStoreChangeApplyList().clear();
                getTempStoreChangeApplyList().addAll(tempStoreChangeApplyItemContainer.getRows());
                mvpApiListener.onSuccess(tempStoreChangeApplyItemContainer.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer.class);
    }


    @Override
    public void getTempStoreChangeApplyDetailListFromServer(int changeId, final MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows, so the cache holds
        // at most that many detail rows.
        Api.get("api/v2/SClientTempStore/TempStoreChangeServiceApi/GetTempStoreChangeDetail", new Parameter()
                .addParams("changeId", changeId)
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS), new CommonMVPApiListener<TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer tempStoreChangeApplyDetailContainer) {
                // The cache is replaced in place rather than reassigned, so lists the caller
                // already got from the getter see the new rows.
                getTempStoreChangeApplyDetailList().clear();
                getTempStoreChangeApplyDetailList().addAll(tempStoreChangeApplyDetailContainer.getRows());
                mvpApiListener.onSuccess(tempStoreChangeApplyDetailContainer.getRows());
            }
        }, TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer.class);
    }

    @Override
    public void getTempStoreInitDetail(int importId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        // Fills the same detail cache as the change-detail fetch, but reads import rows. The
        // parameter key here is capitalised "ImportId".
        Api.get("api/v2/SClientTempStore/ClientTempStoreImportApi/GetTempStoreImportDetailAsync", new Parameter()
                .addParams("ImportId", importId)
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS), new CommonMVPApiListener<TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer tempStoreChangeApplyDetailContainer) {
                getTempStoreChangeApplyDetailList().clear();
                getTempStoreChangeApplyDetailList().addAll(tempStoreChangeApplyDetailContainer.getRows());
                mvpApiListener.onSuccess(tempStoreChangeApplyDetailContainer.getRows());
            }
        }, TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer.class);
    }

    @Override
    public void getTempStoreInitAuditDetail(int importId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener) {
        // This endpoint takes no page or row parameters, so whatever the server returns goes into
        // the cache.
        Api.get("api/SClientTempStore/TempStoreImportAudit/GetImportDetail", new Parameter()
                .addParams("importId", importId), new CommonMVPApiListener<TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer tempStoreChangeApplyDetailContainer) {
                getTempStoreChangeApplyDetailList().clear();
                getTempStoreChangeApplyDetailList().addAll(tempStoreChangeApplyDetailContainer.getRows());
                mvpApiListener.onSuccess(tempStoreChangeApplyDetailContainer.getRows());
            }
        }, TempStoreChangeApplyDetail.TempStoreChangeApplyDetailContainer.class);
    }

    /**
     * Removes the item from the local list only after the server confirms the delete. On failure
     * the cache is left untouched.
     */
    @Override
    public void delTempStoreChangeApplyItem(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/SClientTempStore/TempStoreChangeServiceApi/DeleteChange", new Parameter().addParams("Id", Id), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                for (TempStoreChangeApplyItem tempStoreChangeApplyItem : getTempStoreChangeApplyList()) {
                    // Matches on the Id field, and the break stops after the first match, so only
                    // one cached item with that Id is removed.
                    if (tempStoreChangeApplyItem.Id == Id) {
                        getTempStoreChangeApplyList().remove(tempStoreChangeApplyItem);
                        break;
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delTempStoreChangeApplyDetail(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Sends the id under the lower-case key "id", unlike the upper-case "Id" that DeleteChange
        // uses.
        Api.post("api/v2/SClientTempStore/TempStoreChangeServiceApi/DelToDetail", new Parameter().addParams("id", Id), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // There is no break, so every cached detail with a matching Id is removed. The
                // copy-on-write iterator keeps the loop on its original snapshot.
                for (TempStoreChangeApplyDetail tempStoreChangeApplyDetail : getTempStoreChangeApplyDetailList()) {
                    if (tempStoreChangeApplyDetail.Id == Id) {
                        getTempStoreChangeApplyDetailList().remove(tempStoreChangeApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void revokeTempStoreChangeApplyItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Passes the caller's listener straight through and leaves both caches unchanged.
        Api.post("api/v2/SClientTempStore/TempStoreChangeServiceApi/CancelAudit", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void commitTempStoreChangeApply(int changeItemId, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Fails locally with error code 1 and an empty-details message, without contacting the
        // server.
        if (getTempStoreChangeApplyDetailList().isEmpty()) {
            mvpApiListener.onFail(new ErrorResult(1, "明细为空不能提交"));
            return;
        }

        JSONObject parameter = new JSONObject();
        JSONArray details = new JSONArray();
        // Builds the body {"Details":[...]} from the cached rows, stamping each one with the same
        // changeItemId. For example, two cached details with Id 5 and Id 9 under changeItemId 3
        // give two objects, each with TempStoreChangeItemId 3, plus their own Quantity, LotNo,
        // ProducerId, Mark and ProductId.
        for (TempStoreChangeApplyDetail detail : getTempStoreChangeApplyDetailList()) {
            JSONObject jb = new JSONObject();
            jb.put("TempStoreChangeItemId", changeItemId);
            jb.put("Id", detail.Id);
            jb.put("Quantity", detail.Quantity);
            jb.put("LotNo", detail.LotNo);
            jb.put("ProducerId", detail.ProducerId);
            jb.put("Mark", detail.Mark);
            jb.put("ProductId", detail.ProductId);
            details.add(jb);
        }
        parameter.put("Details", details);
        // The body is sent as a raw JSON string, not as form parameters.
        Api.postJsonStr("api/v2/SClientTempStore/TempStoreChangeServiceApi/SubmitEditDetail", parameter.toJSONString(), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void InitcommitTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {

        // Only the cache's emptiness is checked. The detail rows themselves are not sent; the
        // server gets just the import Id.
        if (getTempStoreChangeApplyDetailList().isEmpty()) {
            mvpApiListener.onFail(new ErrorResult(1, "明细为空不能提交"));
            return;
        }
        Api.post("api/v2/SClientTempStore/ClientTempStoreImportApi/SubmitAuditAsync", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void InitrevokeTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Revoke and execute carry no empty-cache guard, so they reach the server whatever the
        // detail cache holds.
        Api.post("api/v2/SClientTempStore/ClientTempStoreImportApi/CancelAuditAsync", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);

    }

    @Override
    public void InitImplementImport(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/SClientTempStore/ClientTempStoreImportApi/ExecuteAsync", new Parameter().addParams("Id", id), mvpApiListener, BaseSuccessResult.class);

    }

    @Override
    public void InitBarCodeAnalysis(int importId, MVPApiListener<BaseSuccessResult> mvpApiListener) {

        // Uses the same empty-cache guard as submit, even though the request carries only
        // importId.
        if (getTempStoreChangeApplyDetailList().isEmpty()) {
            mvpApiListener.onFail(new ErrorResult(1, "明细为空不能提交"));
            return;
        }
        Api.post("api/v2/SClientTempStore/ClientTempStoreImportApi/BarCodeAsync", new Parameter().addParams("importId", importId), mvpApiListener, BaseSuccessResult.class);

    }

    @Override
    public void delTempStoreInit(final int Id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Api.post("api/v2/SClientTempStore/ClientTempStoreImportApi/DeleteImportDetailAsync", new Parameter().addParams("id", Id), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Like delTempStoreChangeApplyDetail, this removes every cached detail with the
                // matching Id. Here the server call goes to the import-detail delete endpoint.
                for (TempStoreChangeApplyDetail tempStoreChangeApplyDetail : getTempStoreChangeApplyDetailList()) {
                    if (tempStoreChangeApplyDetail.Id == Id) {
                        getTempStoreChangeApplyDetailList().remove(tempStoreChangeApplyDetail);
                    }
                }
                mvpApiListener.onSuccess(baseSuccessResult);
            }
        }, BaseSuccessResult.class);
    }

}
