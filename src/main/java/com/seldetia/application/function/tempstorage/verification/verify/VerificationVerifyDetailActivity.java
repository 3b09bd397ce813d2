/*
 * Shows the goods rows of one temporary-storage write-off bill in a two-pane list and lets the
 * user approve it or send it back. The bill comes from the intent, and jumpType picks one of two
 * modes. Common mode loads the ListOutDetail rows and prices them by UnitPrice. Special mode loads
 * the ListDetail rows, prices them by Price, colours rows by type and lets replaced and added rows
 * be edited or deleted. Both panes read the model's shared detail list, and every reload re-runs
 * the toolbar check. Audit results are broadcast over RxBus so other lists refresh and every open
 * instance of this screen closes.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VerificationVerifyDetailActivity extends BaseDetailListToolbarActivity<VerificationVerifyPresenter,VerificationVerifyModel,
            TempSalesDetail,TempSalesDetail> implements VerificationVerifyContract.View{

    private int jumpType;
    /**
     * The bill being audited; its Id drives every load and audit request, and the bill is
     * forwarded to the exchange screens and to the special-mode copy of this screen.
     */
    private TempSales tempSales;

    public final static int COMMONJUMP=0; //代表一般审核
    public final static int SPECIALJUMP=1;//代表特殊审核

    /**
     * Audit dialog, built once in initView and shown again on every center-button click.
     */
    private MaterialDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any UpdateListAction posted with flag 44 reloads the rows from the server.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(updateListAction -> {
                    if(updateListAction.getFlag() == 44) onReload(null);
                });
        // Each instance subscribes here, so a successful audit in any instance closes all open
        // instances, including the common-mode screen that opened a special-mode one.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .subscribe(finishAction -> {
                    if(finishAction.getFlag() == FinishAction.VERIFICATION_VERIFY_DETAIL){
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent=getIntent();
        tempSales=intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        // jumpType falls back to COMMONJUMP when the extra is absent; initView, the layout choice
        // and every load depend on it.
        jumpType=intent.getIntExtra(IntentConstant.JUMP_TYPE,COMMONJUMP);
    }

    @Override
    public void initView() {
        super.initView();
        // Common mode offers an order-detail item that reopens this screen in special mode.
        // Special mode labels the second item XK, and its first item gets text only from
        // checkHaveSelectItem.
        if(jumpType == COMMONJUMP){
            setTitle("审核明细");

            setRightItemText("订单明细");
        }else{
            setTitle(getStringByRes(R.string.bill_detail));

            setRightItem2Text("XK");
        }
        setCenterBtnText(getString(R.string.examine));
        setRightBtnVisibility(View.GONE);

        // The null check keeps a single dialog, so the opinion typed earlier is still in its
        // EditText when the dialog is shown again.
        if(dialog == null){
            dialog = new MaterialDialog.Builder(this)
                    .title("审核")
                    .customView(R.layout.view_only_edittext, true)
                    .positiveText("同意")
                    .positiveColor(getResources().getColor(R.color.red))
                    .negativeText("退回")
                    .negativeColor(getResources().getColor(R.color.blue))
                    .neutralText("取消")
                    .onPositive((dialog, which) -> {
                        showProgressDialog();
                        // Approval sends auditType 99, allows an empty opinion and starts with
                        // isCheck false.
                        auditVerify(99, ((EditText)dialog.findViewById(R.id.opinion)).getText().toString(),false);
                    })
                    .onNegative((dialog, which) -> {
                        String opinion = ((EditText)dialog.findViewById(R.id.opinion)).getText().toString();
                        // Sending back needs an opinion; with an empty one nothing is posted.
                        if(opinion.equals("")){
                            msgToast("退回必须填写审核意见!");
                            return;
                        }
                        showProgressDialog();
                        // auditType 0 maps to the model's send-back endpoint.
                        auditVerify(0, opinion,false);
                    })
                    .build();
        }
    }

    /**
     * Posts the audit for the current bill through the model. On success it toasts the result and
     * posts UpdateListAction flags 43 and 5 for other lists. It then broadcasts the finish flag so
     * the other open instances close, and finishes itself. On failure the server can ask for
     * confirmation. The same call is then repeated with isCheck true, keeping auditType and
     * opinion, and a repeat of that failure prompts again.
     */
    private void auditVerify(int auditType,String opinion,boolean isCheck){
        showProgressDialog();
        mModel.auditVerifyItem(tempSales.Id, auditType, opinion,isCheck, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(43));
                RxBus.getInstance().post(new UpdateListAction(5));
                RxBus.getInstance().post(new FinishAction(FinishAction.VERIFICATION_VERIFY_DETAIL));
                VerificationVerifyDetailActivity.this.finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                String extra = result.getData();//data为true时需确认后带isCheck重新提交
                // Boolean.parseBoolean ignores case, so "TRUE" also opens the confirm dialog; any
                // other non-empty text falls through to the long toast.
                if(!TextUtils.isEmpty(extra) && Boolean.parseBoolean(extra)){
                    showConfirmDialog("提示", result.getErrorMsg(), (dialog, which) -> auditVerify(auditType,opinion,true));
                }else{
                    msgToastLong(result.getErrorMsg());
                }
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load waits until MVP binding because onReload calls mModel.
        onReload(null);
    }

    @Override
    public int getRightRvItemLayoutId() {
        // Common mode uses the audit-detail row layout; any other jumpType uses the special
        // layout.
        if(jumpType == COMMONJUMP){
            return R.layout.activity_show_temp_store_sales_audit_detail_list;
        }
        return R.layout.activity_special_verificationdetail;

    }

    @Override
    public List<TempSalesDetail> getLeftRvList() {
        // Both panes read the same model list, which the model refills in place on each load, so
        // the product-number column and the detail rows stay in step.
        return mModel.getVerifyDetailList();
    }

    @Override
    public List<TempSalesDetail> getRightRvList() {
        return mModel.getVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View rvHead) {
        TextView headTv=rvHead.findViewById(R.id.tv);
        headTv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View rvHead) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempSalesDetail tempSalesDetail, int position) {
        TextView contentTv=holder.getView(R.id.tv);
        // The left pane shows only the product number; colour is applied afterwards in
        // afterAutoConvertLeft.
        contentTv.setText(tempSalesDetail.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempSalesDetail tempSalesDetail, int position) {
        View containerView=holder.getView(R.id.container);
        // Filling the row's views from the detail's fields is left to ViewUtil.viewAutoBindData.
        ViewUtil.viewAutoBindData(containerView,R.id.container,tempSalesDetail);
    }

    /**
     * 左侧内容设置属性
      */
    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempSalesDetail item, int position) {
        // Type may arrive as a label or as its digit code, so each colour tests both: select or 1
        // is red, replace or 2 is blue, added or 3 is green, and anything else gets the default
        // font colour.
        if(item.Type.equals("选择") || item.Type.equals("1")){
            holder.setTextColor(R.id.tv,Color.RED);
        }else if(item.Type.equals("替换") || item.Type.equals("2")){
            holder.setTextColor(R.id.tv,Color.BLUE);
        }else if(item.Type.equals("另增") || item.Type.equals("3")){
            holder.setTextColor(R.id.tv,Color.GREEN);
        }else{
            holder.setTextColor(R.id.tv, ContextCompat.getColor(this,R.color.font_202020));
        }
    }

    @Override
    public boolean onContentItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position, TempSalesDetail item) {
        //只支持替换和另增
        if(jumpType==SPECIALJUMP){
            // Only replaced and added rows ("替换"/"2", "另增"/"3") get the delete/edit popup.
            // Other rows fall through to the default handling.
            if(!item.Type.equals("2")  && !item.Type.equals("3")
                    && !item.Type.equals("替换") && !item.Type.equals("另增")){
                return super.onContentItemLongClick(itemView, holder, position, item);
            }
            // Delete asks for confirmation before deleteDetail runs; edit opens the exchange
            // screen for this row.
            List<LongClickFunction> longClickFunctions=new ArrayList<>();
            longClickFunctions.add(new LongClickFunction(1, getString(R.string.delete), view -> {
                String message="确认删除货号为："+"\"" + item.ProductNo+"\"" + "的明细吗?";
                showConfirmDialog("确认删除", message, (dialog, which)->deleteDetail(item.Id));
            }));
            longClickFunctions.add(new LongClickFunction(2, getString(R.string.edit), view -> gotoEditActivity(item)));
            LongClickShowPop longClickShowPop=new LongClickShowPop(this,longClickFunctions);
            LongClickShowPop.showPopWindows(longClickShowPop,itemView);
        }
        // The base handling also runs after the popup is shown, so its return value is the result
        // in every case.
        return super.onContentItemLongClick(itemView, holder, position, item);
    }


    /**
     * 跳到具体按钮的编辑页面
     */
    private void gotoEditActivity(TempSalesDetail item) {
        // Passes the parent bill, the row's jump type, IS_EDIT true and the row itself to the
        // exchange screen.
        Bundle extra=new Bundle();
        extra.putParcelable(IntentConstant.PARCELABLE_BEAN,tempSales);
        // This is reached only from the long-click popup, which allows only replaced and added
        // types, so jump_type is always 2 or 3.
        if(item.Type.equals("替换") || item.Type.equals("2")){
            extra.putInt(IntentConstant.JUMP_TYPE,2);
        }else if(item.Type.equals("另增") || item.Type.equals("3")){
            extra.putInt(IntentConstant.JUMP_TYPE,3);
        }

        extra.putBoolean(IntentConstant.IS_EDIT,true);
        extra.putParcelable(IntentConstant.PARCELABLE_BEAN_TEMP_SALES_DETAIL,item);
        JumpUtil.GotoActivity(this,extra, VerificationExchangeAndMakeUpGoodsActivity.class);
    }

    /**
     * 删除明细
     */
    private void deleteDetail(int detailId ){
        showProgressDialog();
        Parameter parameter=new Parameter()
                .addParams("Id",detailId);
        Api.post("api/v2/SClientSell/ClientTempSalesAuditApi/DelDetail", parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                VerificationVerifyDetailActivity.this.onReload(null);
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        },BaseSuccessResult.class);
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public void onReload(View view) {
        // The model refills its detail list before this onSuccess runs, so refreshRecyclerView and
        // checkHaveSelectItem read the new rows without using the result argument.
        mModel.getVerifyDetailListFromServer(tempSales.Id, jumpType, new MVPApiListener<List<TempSalesDetail>>() {
            @Override
            public void onSuccess(List<TempSalesDetail> result) {
                refreshRecyclerView();

                checkHaveSelectItem();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        if(mTvRightItem == null || mTvRightItem.getText().toString().equals("")){//两个不一样的跳转逻辑使用同一个文本
            return;
        }
        // In special mode the first item opens the exchange screen with type 2, the same value
        // gotoEditActivity uses for replaced rows.
        if(jumpType==SPECIALJUMP){
            Bundle extra=new Bundle();
            extra.putParcelable(IntentConstant.PARCELABLE_BEAN,tempSales);
            extra.putInt(IntentConstant.JUMP_TYPE,2);
            JumpUtil.GotoActivity(VerificationVerifyDetailActivity.this, extra, VerificationExchangeAndMakeUpGoodsActivity.class);
        }else{
            Bundle extra = new Bundle();
            extra.putParcelable(IntentConstant.PARCELABLE_BEAN, tempSales);

            ArrayList<SingleStringMap> headShowItemList = new ArrayList<>();
            headShowItemList.add(new SingleStringMap("Code", "单号:", 1, true));
            headShowItemList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
            headShowItemList.add(new SingleStringMap("TypeName", "单据类型:", 0));
            // TypeName is set before wrapping so the header shows this fixed type text; the change
            // stays on this activity's tempSales.
            tempSales.TypeName = "暂存核销审核单";
            ArrayList<SingleStringMap> companyShowItemList = new ArrayList<>();
            companyShowItemList.add(new SingleStringMap("CompanyName", "公司名称:"));
            companyShowItemList.add(new SingleStringMap("ServiceName", "业务单元:"));
            wrapShowHeadObjBundle(extra, tempSales,headShowItemList,companyShowItemList);

            // Opens this same activity with SPECIALJUMP to show the full detail of the same bill.
            extra.putInt(IntentConstant.JUMP_TYPE, SPECIALJUMP);
            Intent intent = new Intent(this, VerificationVerifyDetailActivity.class);
            intent.putExtras(extra);
            startActivity(intent);
        }
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        // Only special mode gives this item text, so in common mode the click stops here.
        if(mTvRightItem2 == null || mTvRightItem2.getText().toString().equals("")){
            return;
        }
        if(jumpType==SPECIALJUMP){
            //换货，另增
            Bundle extra=new Bundle();
            extra.putParcelable(IntentConstant.PARCELABLE_BEAN,tempSales);
            // Type 3 is the same value gotoEditActivity uses for added rows.
            extra.putInt(IntentConstant.JUMP_TYPE,3);
            JumpUtil.GotoActivity(VerificationVerifyDetailActivity.this,extra, VerificationExchangeAndMakeUpGoodsActivity.class);
        }
    }

    @Override
    public void onCenterBtnClick(View view) {
        super.onCenterBtnClick(view);
        // The dialog is built in initView, so it is non-null here.
        dialog.show();
    }




    /**
     * 判断是否包含选择的商品，有的话，右侧按钮显示“HH”
     */
    private void checkHaveSelectItem() {
        if(jumpType==COMMONJUMP){
            return;
        }
        List<TempSalesDetail> tempSalesDetails=getRightRvList();
        for (TempSalesDetail tempSalesDetail:
                tempSalesDetails) {
            if(tempSalesDetail.Type.equals("选择") || tempSalesDetail.Type.equals("1")){
                setRightItemText("HH");
                break;
            }
            setRightItemText("");
        }
    }

    @Override
    protected String getCountedString() {
        List<TempSalesDetail> beanList = getRightRvList();
        int beforeQty = 0;
        int afterQty = 0;
        double beforePrice = 0;
        double afterPrice = 0;
        for(TempSalesDetail item : beanList){
            if(item.Type.equals("选择") || item.Type.equals("1")){
                beforeQty += item.Quantity;
                beforePrice = addPrice(beforePrice,item);
            }else if(item.Type.equals("替换") || item.Type.equals("2") ||item.Type.equals("另增") || item.Type.equals("3")){
                afterQty += item.Quantity;
                afterPrice = addPrice(afterPrice,item);
            }else{
                beforeQty += item.Quantity;
                beforePrice = addPrice(beforePrice,item);
                afterQty += item.Quantity;
                afterPrice = addPrice(afterPrice,item);
            }
        }

        StringBuilder builder = new StringBuilder();
        if(jumpType == COMMONJUMP){
            builder.append("总数量:").append(beforeQty).append("\t\t\t").append("总金额:").append(StringUtil.format2Point(beforePrice));
        }else{
            builder.append("替换前数量:").append(beforeQty).append("\t\t").append("替换前金额:").append(StringUtil.format2Point(beforePrice)).append("\t\t").append("\n")
                    .append("替换后数量:").append(afterQty).append("\t\t").append("替换后金额:").append(StringUtil.format2Point(afterPrice)).append("\t\t");
        }

        return builder.toString();
    }

    /**
     * Commas are stripped before parsing, so "1,200" becomes 1200. Common mode multiplies
     * UnitPrice by Quantity, special mode Price by Quantity, and text that is still not a number
     * makes Double.parseDouble throw NumberFormatException.
     */
    private double addPrice(double price, TempSalesDetail tempSalesDetail){
        if(jumpType == COMMONJUMP){
            return price + Double.parseDouble(tempSalesDetail.UnitPrice.replace(",", "")) * tempSalesDetail.Quantity;
        }else{
            return price + Double.parseDouble(tempSalesDetail.Price.replace(",", "")) * tempSalesDetail.Quantity;
        }
    }
}
