/*
 * Connects the view to the model for the temp-store record list. Each action calls the matching
 * model method with a listener; on success it notifies the view, and on failure it shows the error
 * message as a toast. A list refresh also sets the view's load status to 0, 1 or 2 from the
 * outcome. mModel and mView are inherited fields.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreRecord;

import java.util.List;

public class ShowMarkUsedListPresenter extends ShowMarkUsedListContract.Presenter {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    void deleteTempStoreRecord(final int id) {
        // Only delete checks for a missing model; when none is attached, the call does nothing and
        // the view is not told.
        if (mModel != null) {
            mModel.deleteTempStoreRecord(id, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    // The view is told to refresh before the server's OK message is shown.
                    mView.delTempStoreRecordSuccess();
                    mView.showToast(result.getOkMsg());
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mView.showToast(errorResult.getErrorMsg());
                }
            });
        }
    }

    @Override
    List<TempStoreRecord> getTempStoreRecordList() {
        // Returns the model's live list, the same object that the model's callbacks modify.
        return mModel.getTempStoreRecordList();
    }

    @Override
    void updateStoreRecordListFromServer() {
        mModel.updateStoreRecordListFromServer(new MVPApiListener<List<TempStoreRecord>>() {
            @Override
            public void onSuccess(List<TempStoreRecord> result) {
                // 1: no more data, 0: standby
                if (result.isEmpty()) {
                    mView.setLoadStatus(1);
                } else {
                    mView.setLoadStatus(0);
                }
                // Status is set before this notification, so the view sees the final status when
                // it redraws from getTempStoreRecordList.
                mView.updateTempStoreRecordSuccess();

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
                // 2: retry
                mView.setLoadStatus(2);
            }
        });
    }

    @Override
    void finishTempStoreRecord(int id) {
        mModel.finishTempStoreRecord(id, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The model has already removed the record from its list when this runs.
                mView.finishTempStoreRecordSuccess();
                mView.showToast(result.getOkMsg());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getSumTempStoreListReturnBarQTY(int itemId) {
        mModel.getSumTempStoreListReturnBarQTY(itemId, new MVPApiListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The value is the item id the model echoes back after saving the group rows.
                mView.getSumTempStoreListReturnBarQTYSuccess(result);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    TempStoreRecord getTempStoreRecordById(int id) {
        // May return the model's fallback record rather than a list entry when the id is not
        // loaded.
        return mModel.getTempStoreRecordById(id);
    }

}
