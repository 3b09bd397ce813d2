/*
 * Keeps an in-memory list of temp-store records loaded from the server, and mirrors server-side
 * deletes and executions into that list. It also fetches the grouped records for one item and
 * replaces them in the local database. Each operation builds a Parameter, calls Api.get or
 * Api.post with an anonymous listener that updates local state, then forwards the result or error
 * to the caller's listener. Finishing a record and fetching its group both read record fields
 * through getTempStoreRecordById, so the list must be loaded first, or a fallback set with
 * setTempStoreRecord.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.LocalTempStoreRecord;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ShowMarkUsedListModel implements ShowMarkUsedListContract.Model {
    /**
     * Returned as-is by getTempStoreRecordList, so callers hold the same object that the server
     * callbacks clear, refill and remove from; copy-on-write copies the backing array on each add
     * or remove.
     */
    private CopyOnWriteArrayList<TempStoreRecord> tempStoreRecordList;
    /**
     * Fallback that getTempStoreRecordById returns when no list entry has the requested id; only
     * setTempStoreRecord assigns it.
     */
    private TempStoreRecord tempStoreRecord;

    public ShowMarkUsedListModel() {
        tempStoreRecordList = new CopyOnWriteArrayList<>();
    }

    @Override
    public List<TempStoreRecord> getTempStoreRecordList() {
        return tempStoreRecordList;
    }


    /**
     * 通过API获取寄存记录
     */
    @Override
    public void updateStoreRecordListFromServer(final MVPApiListener<List<TempStoreRecord>> mvpApiListener) {
        Parameter params = new Parameter();
        // Always asks for page 1 with CommonConstant.MODULE_LIST_ROWS rows, so the list holds at
        // most that one page.
        params.addParams("page", 1);
        params.addParams("rows", CommonConstant.MODULE_LIST_ROWS);

        Api.get("api/v2/SClientTempStore/ClientTempStoreRecordApi/GetTempStoreRecordAsync", params, new MVPApiListener<TempStoreRecord.TempStoreRecordContainer>() {
            @Override
            public void onSuccess(TempStoreRecord.TempStoreRecordContainer result) {
                // Clearing before addAll makes the list mirror only the latest response, and an
                // empty rows result leaves the list empty.
                tempStoreRecordList.clear();
                tempStoreRecordList.addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, TempStoreRecord.TempStoreRecordContainer.class);

    }


    @Override
    public void deleteTempStoreRecord(final int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        Parameter params = new Parameter();
        params.addParams("id", id);
        Api.post("api/v2/SClientTempStore/ClientTempStoreRecordApi/DeleteRecordAsync", params, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Local removal happens only after the server reports success, so a failed delete
                // leaves the list unchanged.
                for (int i = 0; i < tempStoreRecordList.size(); i++) {
                    TempStoreRecord tempStoreRecord = tempStoreRecordList.get(i);
                    if (tempStoreRecord.getId() == id) {
                        tempStoreRecordList.remove(tempStoreRecord);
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
    public void finishTempStoreRecord(final int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {


        // The record's fields become the request parameters, so the id must exist in the list or
        // match the fallback record.
        TempStoreRecord tsr = getTempStoreRecordById(id);

        Parameter params = new Parameter();
        // These ids are sent as strings built by concatenation, while Id below is added as an int.
        params.addParams("OperationItemId", tsr.getId() + "");
        params.addParams("CompanyId", tsr.getCompanyId() + "");
        params.addParams("HospitalId", tsr.getHospitalId() + "");
        params.addParams("ServiceId", tsr.getServiceId() + "");
        params.addParams("HospitalDeptId", tsr.getHospitalDepartId() + "");
        //id代表寄存记录的id
        params.addParams("Id", tsr.getId());

        Api.post("api/v2/SClientTempStore/ClientTempStoreRecordApi/ExecuteAsync", params, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Same local removal as deleteTempStoreRecord: the executed record leaves the list
                // only once the server confirms.
                if(tempStoreRecordList!=null){
                    for (int i = 0; i < tempStoreRecordList.size(); i++) {
                        TempStoreRecord tempStoreRecord = tempStoreRecordList.get(i);
                        if (tempStoreRecord.getId() == id) {
                            tempStoreRecordList.remove(tempStoreRecord);
                        }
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

    /**
     * 通过API获取寄存分组列表并保存到本地数据库
     */
    @Override
    public void getSumTempStoreListReturnBarQTY(final int itemId, final MVPApiListener<Integer> mvpApiListener) {
        // Record fields are looked up the same way as in finishTempStoreRecord and sent here as
        // raw values.
        TempStoreRecord tsr = getTempStoreRecordById(itemId);
        Parameter params = new Parameter();
        params.addParams("RecordId", tsr.getId());
        params.addParams("CompanyId", tsr.getCompanyId());
        params.addParams("ServiceId", tsr.getServiceId());
        params.addParams("HospitalId", tsr.getHospitalId());
        params.addParams("HospitalDeptId", tsr.getHospitalDepartId());
        Api.get("api/v2/SClientTempStore/ClientTempStoreRecordApi/GetGroupTempStoreListNew", params, new MVPApiListener<LocalTempStoreRecord.LocalTempStoreRecordContainer>() {
            @Override
            public void onSuccess(LocalTempStoreRecord.LocalTempStoreRecordContainer result) {

                List<LocalTempStoreRecord> list = result.getRows();
                for (int i = 0; i < list.size(); i++) {
                    LocalTempStoreRecord localTempStoreRecord = list.get(i);
                    // Each row is stamped with the caller's itemId and Type 0, so the delete below
                    // can find exactly this batch on the next call.
                    localTempStoreRecord.setTempStoreRecordItemId(itemId);
                    localTempStoreRecord.setType(0);
                }

                DbManager dbManager = ZDB.getDbManager();
                try {
                    // Delete then save replaces the previous server batch for the item, e.g.
                    // itemId 7 removes rows with TempStoreRecordItemId 7 and Type 0 before
                    // inserting the new list. Rows with another Type under the same item are kept.
                    dbManager.delete(LocalTempStoreRecord.class, WhereBuilder.b("TempStoreRecordItemId", "=", itemId).and("Type", "=", 0));
                    dbManager.save(list);
                } catch (DbException e) {
                    e.printStackTrace();
                    // A database error is reported as an ErrorResult with code -1, and the return
                    // keeps onSuccess from also firing.
                    mvpApiListener.onFail(new ErrorResult(-1, "数据库操作失败:" + e.toString()));
                    return;
                }
                // The success value is the itemId passed in, not data taken from the response.
                mvpApiListener.onSuccess(itemId);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mvpApiListener.onFail(errorResult);
            }
        }, LocalTempStoreRecord.LocalTempStoreRecordContainer.class);
    }

    @Override
    public TempStoreRecord getTempStoreRecordById(int id) {
        // The loop does not break, so if ids repeat, the last match wins; with no match, the
        // fallback record, possibly null, is returned.
        TempStoreRecord tempStoreRecord = null;
        for (int i = 0; i < tempStoreRecordList.size(); i++) {
            if (tempStoreRecordList.get(i).getId() == id) {
                tempStoreRecord = tempStoreRecordList.get(i);
            }
        }
        if (tempStoreRecord == null) {
            return this.tempStoreRecord;
        }
        return tempStoreRecord;
    }

    /**
     * Supplies the record used when the requested id is not in the loaded list.
     */
    public void setTempStoreRecord(TempStoreRecord tempStoreRecord) {
        this.tempStoreRecord = tempStoreRecord;
    }
}
