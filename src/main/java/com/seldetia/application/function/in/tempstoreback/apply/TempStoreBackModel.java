/*
 * Holds the bill list and the detail list as lazily created CopyOnWriteArrayList caches and talks
 * to the TEMPSTORE_BACK.APPLY endpoints through Api. Loads clear a cache and refill it before
 * calling the listener. Deletes remove matching entries from the cache only after the server
 * succeeds. Commit, cancel and the company check pass the caller's listener straight through.
 * clearObject empties and drops both caches, and the getters then rebuild empty ones.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.BooleanDataBeanV2;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TempStoreBackModel implements TempStoreBackContract.Model {
    /**
     * CopyOnWriteArrayList is what lets delItem and delDetail call remove inside a for-each loop.
     * The loop walks a snapshot, so no ConcurrentModificationException is raised.
     */
    private List<TempStoreBackItem>   itemList;
    private List<TempStoreBackDetail> detailList;

    /**
     * clear() runs before nulling, so anyone still holding the old list, such as the list
     * fragment's columns, also sees it empty. The next getter call creates a new, separate list.
     */
    public void clearObject() {
        if (itemList != null) {
            itemList.clear();
            itemList = null;
        }
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
    }

    @Override
    public List<TempStoreBackItem> getItemList() {
        if (this.itemList == null) {
            this.itemList = new CopyOnWriteArrayList<>();
        }
        return this.itemList;
    }

    @Override
    public List<TempStoreBackDetail> getDetailList() {
        if (this.detailList == null) {
            this.detailList = new CopyOnWriteArrayList<>();
        }
        return this.detailList;
    }

    @Override
    public void getItemListFromServer(boolean isTempThird, MVPApiListener<List<TempStoreBackItem>> mvpApiListener) {
        // Only page 1 with CommonConstant.MODULE_LIST_ROWS rows is requested, so bills past that
        // count are never loaded.
        Parameter parameter = new Parameter().addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // Only onSuccess is overridden. Failure reporting is left to CommonMVPApiListener, which
        // is built from the caller's listener.
        Api.get(Urls.TEMPSTORE_BACK.APPLY.ITEM_LIST, parameter, new CommonMVPApiListener<TempStoreBackItem.TempStoreBackItemContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreBackItem.TempStoreBackItemContainer tempStoreBackItemContainer) {
                // Clearing first means the cache holds only this response, never rows from an
                // earlier load or the other bill type.
                getItemList().clear();
                List<TempStoreBackItem> rows = tempStoreBackItemContainer.getRows();
                Iterator<TempStoreBackItem> iterator = rows.iterator();
                while (iterator.hasNext()) {
                    TempStoreBackItem item = iterator.next();
                    // The third-party list drops InTypeCode "temp", and the normal list keeps only
                    // "temp". For rows with codes temp, x and temp, the third-party list gets [x]
                    // and the normal list gets both temp rows. A null InTypeCode does not equal
                    // "temp", so that row goes to the third-party list.
                    if (isTempThird) {
                        if (TextUtils.equals(item.InTypeCode, "temp")) {
                            iterator.remove();
                        }
                    } else {
                        if (!TextUtils.equals(item.InTypeCode, "temp")) {
                            iterator.remove();
                        }
                    }
                }
                getItemList().addAll(rows);
                // The caller receives the filtered rows list itself, a different instance from the
                // cache, with the same elements.
                mvpApiListener.onSuccess(rows);
            }
        }, TempStoreBackItem.TempStoreBackItemContainer.class);
    }

    @Override
    public void getDetailListFromServer(int id, MVPApiListener<List<TempStoreBackDetail>> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("Id", id).addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get(Urls.TEMPSTORE_BACK.APPLY.DETAIL_LIST, parameter, new CommonMVPApiListener<TempStoreBackDetail.TempStoreBackDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempStoreBackDetail.TempStoreBackDetailContainer tempStoreBackDetailContainer) {
                // The detail cache is replaced as a whole by the response rows, with no filtering.
                getDetailList().clear();
                getDetailList().addAll(tempStoreBackDetailContainer.getRows());
                mvpApiListener.onSuccess(tempStoreBackDetailContainer.getRows());
            }
        }, TempStoreBackDetail.TempStoreBackDetailContainer.class);
    }

    @Override
    public void commit(int id, String code, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        Api.post(Urls.TEMPSTORE_BACK.APPLY.ITEM_COMMIT, new Parameter().addParams("Id", id), baseSuccessResultMVPApiListener, BaseSuccessResult.class);
    }

    @Override
    public void cancel(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener) {
        Parameter parameter = new Parameter().addParams("Id", id);
        Api.post(Urls.TEMPSTORE_BACK.APPLY.ITEM_REVOKE, parameter, baseSuccessResultMVPApiListener, BaseSuccessResult.class);
    }

    @Override
    public void delItem(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("Id", Id);
        // A wrapping listener is used so the cache is updated before the caller's onSuccess runs.
        Api.post(Urls.TEMPSTORE_BACK.APPLY.ITEM_DEL, parameter, new MVPApiListener<BaseSuccessResult>() {

            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Every cached item with this Id is removed, including duplicates, because the
                // loop does not stop at the first match.
                for (TempStoreBackItem item : getItemList()) {
                    if (item.Id == Id) {
                        getItemList().remove(item);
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
    public void delDetail(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // The detail delete posts a JSON array body holding one Id; id 42 is sent as [42].
        JSONArray jsonArray = new JSONArray(1);
        jsonArray.add(Id);
        Api.postJsonStr(Urls.TEMPSTORE_BACK.APPLY.DETAIL_DEL, jsonArray.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Same snapshot iteration as delItem, so removing inside the loop is allowed.
                for (TempStoreBackDetail detail : getDetailList()) {
                    if (detail.Id == Id) {
                        getDetailList().remove(detail);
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
    public void getNeedScanByCompanyId(int companyId, MVPApiListener<BooleanDataBeanV2> mvpApiListener) {
        Parameter parameter = new Parameter().addParams("CompanyId", companyId);
        // The caller's listener receives the BooleanDataBeanV2 directly; nothing is cached.
        Api.get(Urls.TEMPSTORE_BACK.APPLY.ALLOW_NO_BARCODE, parameter, mvpApiListener, BooleanDataBeanV2.class);
    }
}
