/*
 * Declares the View, Model and Presenter sides of the temp-store record list screen. Model methods
 * report results through MVPApiListener callbacks. The Presenter's abstract methods mirror those
 * methods without listeners. The View's Success methods pair by name with the update, delete,
 * finish and barcode-quantity operations.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreRecord;

import java.util.List;

public class ShowMarkUsedListContract {
  interface View extends BaseView {
    void setLoadStatus(int loadStatus);
    void showToast(String msg);
    void updateTempStoreRecordSuccess();
    void showOptionPopWindow(android.view.View v, TempStoreRecord tempStoreRecord);
    void delTempStoreRecordSuccess();
    void finishTempStoreRecordSuccess();
    void getSumTempStoreListReturnBarQTYSuccess(int id);
  }

  interface Model extends BaseModel {
    /**
     * Fetches the record list and reports it through the listener. getTempStoreRecordList returns
     * the model-held list.
     */
    void updateStoreRecordListFromServer(MVPApiListener<List<TempStoreRecord>> mvpApiListener);
    void finishTempStoreRecord(int id, final MVPApiListener<BaseSuccessResult> mvpApiListener);
    List<TempStoreRecord> getTempStoreRecordList();
    void deleteTempStoreRecord(int id,MVPApiListener<BaseSuccessResult> mvpApiListener);
    /**
     * Reports an Integer for the given record id. The matching View callback receives that id, not
     * the count.
     */
    void getSumTempStoreListReturnBarQTY(int id,MVPApiListener<Integer> mvpApiListener);
    TempStoreRecord getTempStoreRecordById(int id);
  }

  static abstract class Presenter extends BasePresenter<Model, View> {


    /**
     * An empty onStart means nothing loads automatically; the view triggers the first load itself.
     */
    @Override
    public void onStart() {

    }
    abstract void updateStoreRecordListFromServer();

    abstract void finishTempStoreRecord(int id);
    abstract List<TempStoreRecord> getTempStoreRecordList();
    abstract void deleteTempStoreRecord(int id);
    abstract void getSumTempStoreListReturnBarQTY(int id);
    abstract TempStoreRecord getTempStoreRecordById(int id);
  }
}
