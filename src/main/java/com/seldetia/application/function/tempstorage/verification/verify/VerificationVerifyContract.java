/*
 * Declares the view, model and presenter contract for the audit screens of temporary-storage
 * write-off bills. The model keeps the last fetched bill list and detail list, and loads, lists
 * and audits bills through callback listeners. The view adds nothing to BaseView, and the
 * presenter only supplies an empty onStart.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;

import java.util.List;

/**
 * Description:核销审核&出库核销单需要的接口
 */
public class VerificationVerifyContract {
    public interface View extends BaseView {
    }

    /**
     * Package-private, so only classes in this package can implement or call it.
     */
    interface Model extends BaseModel {
        List<TempSales> getVerifyItemList();//返回待审核的核销单
        List<TempSalesDetail> getVerifyDetailList();//返回核销单的详细商品信息
        void getVerifyListFromServer(MVPApiListener<List<TempSales>> mvpApiListener);//从服务器获取待审核核销单

        void getApprovalListFromServer(MVPApiListener<List<TempSales>> mvpApiListener);//从服务器获取挂账审核单列表

        void getVerifyDetailListFromServer(int id,int type,MVPApiListener<List<TempSalesDetail>> mvpApiListener);//从服务器获取对应核销单的详细信息
        void getApprovalDetailListFromServer(int id,int type,MVPApiListener<List<TempSalesDetail>> mvpApiListener);//从服务器获取对应核销单的详细信息
        /**
         * In VerificationVerifyModel, auditType 0 sends the bill back and 99 approves it; isCheck
         * is sent as true only after the user confirms a server prompt.
         */
        void auditVerifyItem(int id,int auditType,String WfOpinion,boolean isCheck,MVPApiListener<BaseSuccessResult> mvpApiListener);//审核通过和退回
        void auditApprovalItem(int id,int auditType,String WfOpinion,MVPApiListener<BaseSuccessResult> mvpApiListener);//挂账审核通过和退回
    }

    abstract static class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }
    }
}
