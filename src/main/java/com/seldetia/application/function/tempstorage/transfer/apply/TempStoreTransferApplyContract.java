/*
 * Defines the MVP contract shared by the bill list fragment and the bill detail activity. Model
 * holds the bill list and the line list and calls the endpoints. Presenter turns each view request
 * into one model call and attaches one of three listener builders: loaded() sets the load status
 * and refreshes, refreshAfter() toasts and refreshes after a delete or another action, and
 * statusChanged() hands the server's message to changeStatusSuccess. The import list is the one
 * load that the presenter fetches itself, writing the rows into the model's bill list.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreChangeApplyItem;

import java.util.List;

/**
 * Contract of the temp-store transfer screens: the list of transfer bills and one bill's lines,
 * and the same for real-time stock imports (实时库存导入).
 */
public class TempStoreTransferApplyContract {
    interface View extends BaseView {
        /**
         * The presenter passes 0 when rows arrived, 1 when the result was empty and 2 when the
         * load failed.
         */
        void setLoadStatus(int loadStatus);

        /**
         * Every failure path and the delete and barcode-analysis successes end here, so the views
         * also close their progress dialog in this method.
         */
        void showToast(String msg);

        /**
         * The list or the lines were loaded, or a bill or line was deleted.
         */
        void refreshSuccess();

        /**
         * The bill was committed or revoked.
         */
        void changeStatusSuccess(String msg);
    }

    interface Model extends BaseModel {
        /**
         * This must return the same mutable list on every call: the import load clears and refills
         * it in place, and the views read it afterwards.
         */
        List<TempStoreChangeApplyItem> getTempStoreChangeApplyList();

        List<TempStoreChangeApplyDetail> getTempStoreChangeApplyDetailList();

        void getTempStoreChangeApplyListFromServer(MVPApiListener<List<TempStoreChangeApplyItem>> mvpApiListener);

        void getTempStoreChangeApplyDetailListFromServer(int changeId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener);

        /**
         * Lines of an import at status 0. The analysis success path also reloads through this
         * call.
         */
        void getTempStoreInitDetail(int importId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener);

        /**
         * Lines of an import past status 0.
         */
        void getTempStoreInitAuditDetail(int importId, MVPApiListener<List<TempStoreChangeApplyDetail>> mvpApiListener);

        void delTempStoreChangeApplyItem(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delTempStoreChangeApplyDetail(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void revokeTempStoreChangeApplyItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void commitTempStoreChangeApply(int changeItemId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void InitcommitTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void InitrevokeTempStore(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void InitImplementImport(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void InitBarCodeAnalysis(int importId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delTempStoreInit(int Id, MVPApiListener<BaseSuccessResult> mvpApiListener);
    }

    public static class Presenter extends BasePresenter<Model, View> {

        /**
         * Nothing loads on start; each view starts its own load once it is bound.
         */
        @Override
        public void onStart() {
        }

        List<TempStoreChangeApplyItem> getTempStoreChangeApplyList() {
            return mModel.getTempStoreChangeApplyList();
        }

        List<TempStoreChangeApplyDetail> getTempStoreChangeApplyDetailList() {
            return mModel.getTempStoreChangeApplyDetailList();
        }

        void getTempStoreChangeApplyListFromServer() {
            // R is inferred here as TempStoreChangeApplyItem, and as TempStoreChangeApplyDetail
            // for the line loads.
            mModel.getTempStoreChangeApplyListFromServer(loaded());
        }

        void getTempStoreChangeApplyDetailListFromServer(int changeId) {
            mModel.getTempStoreChangeApplyDetailListFromServer(changeId, loaded());
        }

        void delTempStoreChangeApplyItem(int id) {
            mModel.delTempStoreChangeApplyItem(id, refreshAfter());
        }

        void delTempStoreChangeApplyDetail(int id) {
            mModel.delTempStoreChangeApplyDetail(id, refreshAfter());
        }

        void revokeTempStoreChangeApplyItem(int id) {
            mModel.revokeTempStoreChangeApplyItem(id, statusChanged());
        }

        void commitTempStoreChangeApply(int changeItemId) {
            mModel.commitTempStoreChangeApply(changeItemId, statusChanged());
        }

        /**
         * The model has no import list: the imports are loaded here into its bill list.
         */
        void getTempStoreImportListFromServer() {
            // The listener is built first so that the custom callback below can reuse the shared
            // load-status and refresh handling.
            MVPApiListener<List<TempStoreChangeApplyItem>> loaded = loaded();
            Api.get(Urls.TEMPSTOREINITIALIZATION.LIST, new MVPApiListener<TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer>() {
                @Override
                public void onSuccess(TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer result) {
                    // Clearing before adding replaces the rows instead of appending them. For
                    // example, 5 rows followed by a reload that returns 3 leaves 3.
                    mModel.getTempStoreChangeApplyList().clear();
                    mModel.getTempStoreChangeApplyList().addAll(result.getRows());
                    // The rows are passed on, so an empty import list sets load status 1.
                    loaded.onSuccess(result.getRows());
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    loaded.onFail(errorResult);
                }
            }, TempStoreChangeApplyItem.TempStoreChangeApplyItemContainer.class);
        }

        void getTempStoreInitDetail(int importId) {
            mModel.getTempStoreInitDetail(importId, loaded());
        }

        void getTempStoreInitAuditDetail(int importId) {
            mModel.getTempStoreInitAuditDetail(importId, loaded());
        }

        void InitcommitTempStore(int id) {
            mModel.InitcommitTempStore(id, statusChanged());
        }

        void InitrevokeTempStore(int id) {
            mModel.InitrevokeTempStore(id, statusChanged());
        }

        void InitImplementImport(int id) {
            mModel.InitImplementImport(id, statusChanged());
        }

        /**
         * The analysis fills in the lines' products on the server, so the lines are loaded again.
         */
        void InitBarCodeAnalysis(int importId) {
            // This does not use refreshAfter, because refreshSuccess only redraws the current
            // lines. After the analysis the lines must be fetched again.
            mModel.InitBarCodeAnalysis(importId, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    mView.showToast(result.getOkMsg());
                    // The toast ends the progress dialog, and the reload then sets the load status
                    // and redraws the lines.
                    getTempStoreInitDetail(importId);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    // On failure the lines stay as they were and nothing is reloaded.
                    mView.showToast(errorResult.getErrorMsg());
                }
            });
        }

        void delTempStoreInit(int id) {
            mModel.delTempStoreInit(id, refreshAfter());
        }

        /**
         * A list or the lines were loaded: the empty state or the rows, else the error state.
         */
        private <R> MVPApiListener<List<R>> loaded() {
            return new MVPApiListener<List<R>>() {
                @Override
                public void onSuccess(List<R> result) {
                    mView.setLoadStatus(result.isEmpty() ? 1 : 0);
                    mView.refreshSuccess();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mView.showToast(errorResult.getErrorMsg());
                    mView.setLoadStatus(2);
                }
            };
        }

        /**
         * Used for deletes. It toasts, which ends the view's dialog, then redraws from the model's
         * list without asking the server again.
         */
        private MVPApiListener<BaseSuccessResult> refreshAfter() {
            return new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    mView.showToast(result.getOkMsg());
                    mView.refreshSuccess();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mView.showToast(errorResult.getErrorMsg());
                }
            };
        }

        /**
         * The success path does not go through showToast, so the view's changeStatusSuccess must
         * close the progress dialog itself.
         */
        private MVPApiListener<BaseSuccessResult> statusChanged() {
            return new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    mView.changeStatusSuccess(result.getOkMsg());
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    mView.showToast(errorResult.getErrorMsg());
                }
            };
        }
    }
}
