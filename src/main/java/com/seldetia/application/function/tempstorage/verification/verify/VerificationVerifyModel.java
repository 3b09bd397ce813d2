/*
 * Keeps two lists, the bills awaiting audit and the detail rows of one bill, and fills them from
 * server endpoints chosen by the caller's type codes. Each fetch clears the stored list and adds
 * the new rows into the same instance before calling the caller's listener, so anyone holding a
 * list from a getter sees the refreshed data. Both bill fetches share one list, and both detail
 * fetches share the other. Audit calls map auditType to a send-back or approve endpoint and post
 * the id and opinion. Verification audits also post isCheck.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerificationVerifyModel implements VerificationVerifyContract.Model {

    private List<TempSales> inVerifyList;//待审核的单据列表
    private List<TempSalesDetail> inVerifyDetailList;

    @Override
    public List<TempSales> getVerifyItemList() {
        // Created lazily on first use, so the getters never return null; a CopyOnWriteArrayList
        // lets readers iterate while a fetch clears and refills it.
        if(inVerifyList == null){
            inVerifyList = new CopyOnWriteArrayList<>();
        }
        return inVerifyList;
    }

    @Override
    public List<TempSalesDetail> getVerifyDetailList() {
        if(inVerifyDetailList == null){
            inVerifyDetailList = new CopyOnWriteArrayList<>();
        }
        return inVerifyDetailList;
    }

    @Override
    public void getVerifyListFromServer(MVPApiListener<List<TempSales>> mvpApiListener) {
        // Only page 1 is requested, with CommonConstant.MODULE_LIST_ROWS rows; later pages are
        // never fetched.
        Parameter parameter = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        // CommonMVPApiListener wraps the caller's listener, and only onSuccess is overridden here,
        // so the other callbacks are left to that wrapper.
        Api.getDataList("api/v2/SClientSell/ClientTempSalesAuditApi/List", parameter, new CommonMVPApiListener<List<TempSales>>(mvpApiListener) {
            @Override
            public void onSuccess(List<TempSales> result) {
                getVerifyItemList().clear();
                getVerifyItemList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        }, TempSales.class);
    }

    @Override
    public void getApprovalListFromServer(MVPApiListener<List<TempSales>> mvpApiListener) {
        Parameter parameter = new Parameter()
                .addParams("page", 1)
                .addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.getDataList("api/SClientSell/TempSalesApplyAccountAudit/List", parameter, new CommonMVPApiListener<List<TempSales>>(mvpApiListener) {
            @Override
            public void onSuccess(List<TempSales> result) {
                // Writes into the same list as getVerifyListFromServer, so getVerifyItemList
                // returns whichever of the two fetches finished last.
                getVerifyItemList().clear();
                getVerifyItemList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        }, TempSales.class);
    }

    @Override
    public void getVerifyDetailListFromServer(int id,int type ,MVPApiListener<List<TempSalesDetail>> mvpApiListener) {
        // COMMONJUMP (0) selects ListOutDetail and SPECIALJUMP (1) selects ListDetail; any other
        // type leaves path null.
        String path = null;
        if(type == VerificationVerifyDetailActivity.COMMONJUMP){
            path="api/v2/SClientSell/ClientTempSalesAuditApi/ListOutDetail";
        }else if(type==VerificationVerifyDetailActivity.SPECIALJUMP){
            path="api/v2/SClientSell/ClientTempSalesAuditApi/ListDetail";
        }
        Api.getDataList(path, new Parameter().addParams("id",id), new CommonMVPApiListener<List<TempSalesDetail>>(mvpApiListener) {
            @Override
            public void onSuccess(List<TempSalesDetail> result) {
                getVerifyDetailList().clear();
                getVerifyDetailList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        },TempSalesDetail.class);

    }

    @Override
    public void getApprovalDetailListFromServer(int id, int type, MVPApiListener<List<TempSalesDetail>> mvpApiListener) {
        String path = null;
        // Same type-to-endpoint choice as the verification detail fetch, on the account-approval
        // endpoints, filling the same detail list.
        if(type == VerificationVerifyDetailActivity.COMMONJUMP){
            path="api/SClientSell/TempSalesApplyAccountAudit/ListOutDetail";
        }else if(type==VerificationVerifyDetailActivity.SPECIALJUMP){
            path="api/SClientSell/TempSalesApplyAccountAudit/ListDetail";
        }
        Api.getDataList(path, new Parameter().addParams("id",id), new CommonMVPApiListener<List<TempSalesDetail>>(mvpApiListener) {
            @Override
            public void onSuccess(List<TempSalesDetail> result) {
                getVerifyDetailList().clear();
                getVerifyDetailList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        },TempSalesDetail.class);

    }

    @Override
    public void auditVerifyItem(int id, int auditType,String WfOpinion,boolean isCheck, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        String path = null;
        Parameter parameter = new Parameter()
                .addParams("Id",id)
                .addParams("WfOpinion",WfOpinion)
                .addParams("isCheck",isCheck);
        // auditType 0 selects CancelAudit and 99 selects CompleteClient; the detail activity sends
        // 99 from agree and 0 from send-back, and other values leave path null.
        switch(auditType){
            case 0:
                path="api/v2/SClientSell/ClientTempSalesAuditApi/CancelAudit";

                break;
            case 99:
                path="api/v2/SClientSell/ClientTempSalesAuditApi/CompleteClient";

                break;
        }
        Api.post(path, parameter, mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void auditApprovalItem(int id, int auditType, String WfOpinion, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        String path = null;
        Parameter parameter = new Parameter()
                .addParams("Id",id)
                .addParams("WfOpinion",WfOpinion);
        // Uses the same 0 and 99 codes as auditVerifyItem, on the account-approval endpoints, and
        // does not post isCheck.
        switch(auditType){
            case 0:
                path="api/SClientSell/TempSalesApplyAccountAudit/CancelAudit2";

                break;
            case 99:
                path="api/SClientSell/TempSalesApplyAccountAudit/Execute";

                break;
        }
        Api.post(path, parameter, mvpApiListener, BaseSuccessResult.class);
    }

}
