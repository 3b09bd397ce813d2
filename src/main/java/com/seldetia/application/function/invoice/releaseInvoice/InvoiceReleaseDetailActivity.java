/*
 * Loads an invoice's release detail rows from the server, shows them in two side-by-side ListViews
 * with linked horizontal scrolling, and lets the user check, edit, split or clear rows before
 * saving, publishing or cancelling publication. The IsPublish extra read in initData decides which
 * toolbar items appear and what the release button sends, so initView relies on initData having
 * set it first. The loaded bean is held in mInvoiceReleaseDetailBean. Local edits change its row
 * objects in place and call setAdapter to rebuild both lists. They reach the server only through
 * save, while getContent replaces them with fresh server data.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Token;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.adapter.MyHorizontalScrollView;
import com.seldetia.application.wiget.adapter.UtilTools;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.z2wenfa.photolib.SendPhotoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceReleaseDetailActivity extends ToolbarActivity {
    /**
     * Bottom action button. It keeps its layout text in unpublished mode and is relabelled to
     * cancel publishing otherwise.
     */
    private TextView mTv_release;
    private ListView mLvLeftContainer;
    private ListView mLvRightContainer;
    /**
     * Invoice identifier taken from the intent and sent with the load, publish, photo and sort
     * requests.
     */
    private String mStrGuidString;
    /**
     * Stays null until the first getContent call succeeds, which is why the toolbar and
     * header-checkbox handlers check it first.
     */
    private InvoiceReleaseDetailBean mInvoiceReleaseDetailBean;//数据源
    /**
     * The content and title scroll views are each handed the other in setAdapter.
     */
    private MyHorizontalScrollView mContentHorsv;
    private MyHorizontalScrollView mTitleHorsv;
    /**
     * Publication state string from the intent. The value "未发布" selects publish mode and any other
     * non-null value selects cancel mode.
     */
    private String IsPublish;
    /**
     * Header checkbox whose state is copied to every row when clicked.
     */
    private CheckBox mCheckBoxTitle;
    /**
     * Snapshot of the rows that were checked when the next-step menu opened. Menu codes 3 and 4
     * match rows against it by id.
     */
    private ArrayList<InvoiceReleaseDetailBean.RowsBean> mCheckedRows;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_invoice_release_detail;
    }

    @Override
    public void initView() {
        setTitle("发布开票明细");
        mLvLeftContainer = findViewById(R.id.left_container_listview);
        mLvRightContainer = findViewById(R.id.right_container_listview);
        mContentHorsv = findViewById(R.id.content_horsv);
        mTitleHorsv = findViewById(R.id.title_horsv);
        mCheckBoxTitle = findViewById(R.id.check_box_title);
        mTv_release = findViewById(R.id.tv_release);
        // Unpublished mode adds the next-step and sort toolbar items. Published mode only changes
        // the button text, so those two items are not set up.
        if (IsPublish.equals("未发布")) {
            setRightItemText("下一步");
            setRightItem2Text("排序");

        } else {
            mTv_release.setText("取消发布");
        }

        // In publish mode the dialog supplies a registration id and the account-sales flag, and a
        // confirm publishes with them. In cancel mode a yes/no dialog calls releaseInvoice with
        // false and an empty id, so no InvoiceNote is sent.
        mTv_release.setOnClickListener(v -> {
            if (IsPublish.equals("未发布")) {
                InvoiceReleaseDialog.OnCloseListener onClose = (dialog, confirm, registrationId, isAccountSalesText) -> {
                    if (confirm) {
                        releaseInvoice(isAccountSalesText, registrationId);
                    }
                };
                new InvoiceReleaseDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, mInvoiceReleaseDetailBean, onClose).show();

            } else {
                InvoiceDefineSplitDetailDialog.OnCloseListener onClose = (dialog, confirm) -> {
                    if (confirm) {
                        releaseInvoice(false, "");
                    }
                };
                new InvoiceDefineSplitDetailDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, "确认取消发布该条开票信息？", onClose).show();
            }
        });
        // The load is asynchronous. mInvoiceReleaseDetailBean is only set once the request
        // succeeds; until then the listeners below that read it do nothing.
        getContent();
        //全选
        mCheckBoxTitle.setOnClickListener(v -> {
            // Ignores clicks made before the first load completes.
            if (mInvoiceReleaseDetailBean == null) return;
            for (InvoiceReleaseDetailBean.RowsBean bean : mInvoiceReleaseDetailBean.getRows()) {
                // Every row takes the header's state. The rebuild below then redraws the row
                // checkboxes to match.
                bean.setIsChecked(mCheckBoxTitle.isChecked());
            }
            setAdapter(mInvoiceReleaseDetailBean);
        });
    }

    /**
     * 取消发布/发布
     */
    private void releaseInvoice(boolean isAccountSalesText, String registrationId) {
        // One endpoint handles both directions. The type is 1 in publish mode and 0 in cancel
        // mode. For example, cancelling sends only strGuidString, isAccountSalesText false and
        // type 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("strGuidString", mStrGuidString);//GuidString
            jsonObject.put("isAccountSalesText", isAccountSalesText);//isAccountSalesText
            jsonObject.put("type", IsPublish.equals("未发布") ? 1 : 0);//type
            // InvoiceNote is added only for a non-empty id, so the cancel path, which passes "",
            // never includes it.
            if (!registrationId.equals(""))
                jsonObject.put("InvoiceNote", registrationId);//InvoiceNote
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/PublishAndCancelPublishTax", jsonObject.toString(),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getMsg());
                        // A successful publish or cancel closes the screen. A failure only shows
                        // the error and keeps the current state.
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // Does nothing until data has loaded, because the snapshot below walks the loaded rows.
        if (mInvoiceReleaseDetailBean == null) return;
        // Rebuilt on each open, so the snapshot reflects the checkboxes at that moment and not at
        // an earlier opening.
        mCheckedRows = new ArrayList<>();
        for (InvoiceReleaseDetailBean.RowsBean rowsbean : mInvoiceReleaseDetailBean.getRows()) {
            if (rowsbean.isIsChecked()) {
                mCheckedRows.add(rowsbean);
            }
        }
        new InvoiceReleaseNextDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, (dialog, isClick, menuCode) -> {
            // Menu codes map to actions: 1 saves all rows, 2 submits the checked ids, 3 and 4
            // clear the specification or unit of checked rows, and 5 opens the photo upload. Any
            // other code does nothing.
            switch (menuCode) {
                case 1:
                    save();
                    break;
                case 2:
                    otherInvoice();
                    break;
                case 3:
                    //SPEC抹除
                    for (InvoiceReleaseDetailBean.RowsBean rowsBeanMain : mInvoiceReleaseDetailBean.getRows()) {
                        for (InvoiceReleaseDetailBean.RowsBean rowsBeanNext : mCheckedRows) {
                            if (rowsBeanMain.getId() == rowsBeanNext.getId()) {
                                rowsBeanMain.setSpecification("");
                            }
                        }
                    }
                    setAdapter(mInvoiceReleaseDetailBean);
                    break;
                case 4:
                    //UNIT抹除
                    for (InvoiceReleaseDetailBean.RowsBean rowsBeanMain : mInvoiceReleaseDetailBean.getRows()) {
                        for (InvoiceReleaseDetailBean.RowsBean rowsBeanNext : mCheckedRows) {
                            if (rowsBeanMain.getId() == rowsBeanNext.getId()) {
                                rowsBeanMain.setPackUnit("");
                            }
                        }
                    }
                    setAdapter(mInvoiceReleaseDetailBean);
                    break;

                case 5:
                    msgToast("上传图片");
                    modificationInvoicePhoto();
                    break;

            }
        }).show();


    }

    private void modificationInvoicePhoto() {
        // Caption for the signature photo, ending with the current date as formatted by DateUtil.
        // It is passed on with the invoice id and the upload endpoint.
        String complete_title = "本签名仅供示例公司发票签收使用!\n签收日期:" + DateUtil.getDateStr(new Date());

        SendPhotoActivity.jumpInvoiceReleasePhoto(App.getAppContext(), mStrGuidString, "api/v2/Finance/TaxDetailsForApp/UploadAttachFile", 0, complete_title);
    }

    @Override
    protected void onRightItem2Click() {
        super.onRightItem2Click();
        // The sort screen needs the loaded rows, so it is not opened before the first load.
        if (mInvoiceReleaseDetailBean == null) return;
        Intent mIntent = new Intent(InvoiceReleaseDetailActivity.this, InvoiceReleaseDetailSortActivity.class);
        mIntent.putExtra("strGuidString", mStrGuidString);
        mIntent.putExtra("IsPublish", IsPublish);
        // Passes the current in-memory rows, including unsaved local edits, as a Serializable
        // extra.
        mIntent.putExtra("mInvoiceReleaseDetailBean", (Serializable) mInvoiceReleaseDetailBean.getRows());
        startActivity(mIntent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both extras are read here because initView and every request depend on them.
        mStrGuidString = getIntent().getStringExtra("strGuidString");
        IsPublish = getIntent().getStringExtra("IsPublish");
    }

    /**
     * 获取详情数据
     */
    public void getContent() {
        Parameter parameter = new Parameter();
        parameter.addParams("strGuidString", mStrGuidString);
        // Asks for page 1 with up to 10000 rows so the whole detail list arrives in one response.
        // The screen itself has no paging.
        parameter.addParams("page", 1);
        parameter.addParams("rows", 10000);

        Api.get("api/v2/Finance/TaxDetailsForApp/GetTaxDetailForPublish", parameter,
                new CommonMVPApiListener<InvoiceReleaseDetailBean>() {
                    @Override
                    public void onSuccess(InvoiceReleaseDetailBean result) {
                        // Replaces the held bean. Checked flags and unsaved edits from the
                        // previous copy are lost.
                        mInvoiceReleaseDetailBean = result;
                        setAdapter(mInvoiceReleaseDetailBean);
                    }

                    @Override
                    public void onFail(ErrorResult ret) {
                        super.onFail(ret);
                        // A failed load leaves the earlier bean, or null, in place and only shows
                        // the message.
                        msgToast(ret.getMsg());
                    }
                }, InvoiceReleaseDetailBean.class);
    }

    /**
     * Builds fresh left and right adapters over the same row list on each call, so rows at the
     * same position line up across both lists. After setting each adapter, it resizes that list
     * from its children via UtilTools.
     */
    final void setAdapter(InvoiceReleaseDetailBean invoiceReleaseDetailBean) {
        // Each scroll view is given the other, so the header and body scroll views stay paired
        // whenever the lists are rebuilt.
        mTitleHorsv.setScrollView(mContentHorsv);
        mContentHorsv.setScrollView(mTitleHorsv);

        RightInvoiceReleaseDetailtAdapter rightAdapter = new RightInvoiceReleaseDetailtAdapter(this,
                invoiceReleaseDetailBean.getRows());
        mLvRightContainer.setAdapter(rightAdapter);
        UtilTools.setListViewHeightBasedOnChildren(mLvRightContainer);
        // The listener captures the bean passed to this call, so a later call that replaces the
        // bean also replaces the listener.
        mLvRightContainer.setOnItemLongClickListener((parent, view, position, id) -> {
            // On either list, a long press on a row with IsPublish == 1 opens no menu.
            if (invoiceReleaseDetailBean.getRows().get(position).getIsPublish() != 1)
                itemLongClick(invoiceReleaseDetailBean, position, view);

            // Returning true consumes the long press even when no menu is shown, so no ordinary
            // item click follows it.
            return true;
        });

        LeftInvoiceReleaseDetailAdapter leftAdapter = new LeftInvoiceReleaseDetailAdapter(this,
                invoiceReleaseDetailBean.getRows());
        mLvLeftContainer.setAdapter(leftAdapter);
        UtilTools.setListViewHeightBasedOnChildren(mLvLeftContainer);
        // Same rule as the right list, so a long press on either half of a row behaves the same.
        mLvLeftContainer.setOnItemLongClickListener((parent, view, position, id) -> {
            if (invoiceReleaseDetailBean.getRows().get(position).getIsPublish() != 1)
                itemLongClick(invoiceReleaseDetailBean, position, view);
            return true;
        });
    }

    private void otherInvoice() {
        JSONArray jsonArray = new JSONArray();
        // Collects only the ids of checked rows. If none are checked, the user is prompted and no
        // request is made.
        for (InvoiceReleaseDetailBean.RowsBean bean : mInvoiceReleaseDetailBean.getRows()) {
            if (bean.isIsChecked()) {
                jsonArray.put(bean.getId());
            }
        }
        if (jsonArray.length() == 0) {
            msgToast("勾选后提交");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the current JWT token with the id list. On success the screen closes.
            jsonObject.put("strToken", Token.getNowUsingJwtToken());
            jsonObject.put("lstId", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/SetTaxDetailGuidForPublish", jsonObject.toString(),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getMsg());
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    /**
     * Serialises every loaded row, checked or not, with all of its fields. Local edits to unit,
     * specification, amount, price or tax class are therefore saved here.
     */
    private void save() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (InvoiceReleaseDetailBean.RowsBean bean : mInvoiceReleaseDetailBean.getRows()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", bean.getId());//ID
                jsonObject.put("SaleItemId", bean.getSaleItemId());//SaleItemId
                jsonObject.put("SaleItemCode", bean.getSaleItemCode());//SaleItemCode
                jsonObject.put("CreditBillCode", bean.getCreditBillCode());//CreditBillCode
                jsonObject.put("OriginProductName", bean.getOriginProductName());//OriginProductName
                jsonObject.put("ProductName", bean.getProductName());//ProductName
                jsonObject.put("PackUnit", bean.getPackUnit());//PackUnit
                jsonObject.put("Specification", bean.getSpecification());//Specification
                jsonObject.put("Quantity", bean.getQuantity());//Quantity
                jsonObject.put("Amount", bean.getAmount());//Amount
                jsonObject.put("TaxRate", bean.getTaxRate());//TaxRate
                jsonObject.put("TaxItem", bean.getTaxItem());//TaxItem
                jsonObject.put("DiscountAmount", bean.getDiscountAmount());//DiscountAmount
                jsonObject.put("TaxAmount", bean.getTaxAmount());//TaxAmount
                jsonObject.put("DiscountTaxAmount", bean.getDiscountTaxAmount());//DiscountTaxAmount
                jsonObject.put("DiscountRate", bean.getDiscountRate());//DiscountRate
                jsonObject.put("Price", bean.getPrice());//Price
                jsonObject.put("PriceKind", bean.getPriceKind());//PriceKind
                jsonObject.put("TaxClassNoVer", bean.getTaxClassNoVer());//TaxClassNoVer
                jsonObject.put("TaxClassNo", bean.getTaxClassNo());//TaxClassNo
                jsonObject.put("ClientGoodsNo", bean.getClientGoodsNo());//ClientGoodsNo
                jsonObject.put("SpecialOfferIdentity", bean.getSpecialOfferIdentity());//SpecialOfferIdentity
                jsonObject.put("ZeroTaxIdentity", bean.getZeroTaxIdentity());//ZeroTaxIdentity
                jsonObject.put("SpecialOfferIRemark", bean.getSpecialOfferIRemark());//SpecialOfferIRemark
                jsonObject.put("OilIdentity", bean.getOilIdentity());//OilIdentity
                jsonObject.put("PayerName", bean.getPayerName());//PayerName
                jsonObject.put("GuidString", bean.getGuidString());//GuidString
                jsonObject.put("TaxProductName", bean.getTaxProductName());//TaxProductName
                jsonObject.put("CompanyId", bean.getCompanyId());//CompanyId
                jsonObject.put("ServiceId", bean.getServiceId());//ServiceId
                jsonObject.put("HospitalId", bean.getHospitalId());//HospitalId
                jsonObject.put("IsChecked", bean.isIsChecked());//IsChecked
                jsonObject.put("IsPublish", bean.getIsPublish());//IsPublish
                jsonObject.put("IsDownload", bean.getIsDownload());//IsDownload
                jsonObject.put("IsAccountSales", bean.getIsAccountSales());//IsAccountSales
                jsonObject.put("OriginId", bean.getOriginId());//OriginId
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A transport success can still report failure through status 0, which only shows the
        // message. Otherwise the returned bean is kept and the screen closes. finish only
        // schedules the close, so setAdapter still runs on this instance.
        Api.postJsonStrForBean("api/v2/Finance/TaxDetailsForApp/SaveTaxDetailForPublish", jsonArray.toString(),
                new MVPApiListener<InvoiceReleaseDetailBean>() {
                    @Override
                    public void onSuccess(InvoiceReleaseDetailBean result) {
                        if (result.getStatus() == 0) {
                            msgToast(result.getMsg().toString());
                        } else {
                            mInvoiceReleaseDetailBean = result;
                            finish();
                            setAdapter(result);
                        }
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                }, InvoiceReleaseDetailBean.class);
    }

    private void itemLongClick(InvoiceReleaseDetailBean invoiceReleaseDetailBean, int position, View view) {
        // The menu works on the row object held in the list, so edits from the dialog change the
        // displayed data directly.
        InvoiceReleaseDetailBean.RowsBean mRowsBean = invoiceReleaseDetailBean.getRows().get(position);
        List<LongClickFunction> mLongClickFunction = new ArrayList<>();
        // Edit and split are always offered. Cancel split is added below only for rows with a
        // non-zero OriginId.
        mLongClickFunction.add(new LongClickFunction(1, "编辑", v -> {
            new InvoiceReleaseEditDetailDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, mRowsBean, (dialog, isClick, taxDetailEditParam) -> {
                // Copies five fields from the edit dialog back into the row. Amount and price
                // arrive as strings and are parsed to doubles. The lists are then rebuilt, and
                // nothing is sent until save.
                mRowsBean.setPackUnit(taxDetailEditParam.getPackUnit());
                mRowsBean.setSpecification(taxDetailEditParam.getSpecification());
                mRowsBean.setAmount(Double.valueOf(taxDetailEditParam.getAmount()));
                mRowsBean.setPrice(Double.valueOf(taxDetailEditParam.getPrice()));
                mRowsBean.setTaxClassNo(taxDetailEditParam.getTaxClassNo());
                setAdapter(invoiceReleaseDetailBean);

            }).show();
        }));
        mLongClickFunction.add(new LongClickFunction(1, "拆分", v -> new InvoiceReleaseSplitDetailDialog(InvoiceReleaseDetailActivity.this, R.style.time_dialog, mRowsBean, (dialog, isClick, newQuantity) -> {
            // An empty quantity is rejected locally with a prompt for a multiple of 0.5. Any other
            // check on the value is left to the server.
            if (newQuantity.isEmpty()) {
                msgToast("请填写0.5的倍数提交！！！");
                return;
            }
            // The body carries the row id, its current quantity and the new quantity as entered.
            // For example, a row of quantity 3 split with "1.5" sends 3 and "1.5".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("detailId", mRowsBean.getId());//ID
                jsonObject.put("originQuanity", mRowsBean.getQuantity());//originQuanity
                jsonObject.put("newQuanity", newQuantity);//newQuanity
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/SplitDetailForPublish", jsonObject.toString(),
                    new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            msgToast(result.getMsg());
                            // A successful split reloads the list from the server, which drops
                            // other unsaved local edits.
                            getContent();
                        }

                        @Override
                        public void onFail(ErrorResult result) {
                            msgToast(result.getErrorMsg());
                        }
                    }, BaseSuccessResult.class);

        }).show()));
        if (mRowsBean.getOriginId() != 0) {
            mLongClickFunction.add(new LongClickFunction(1, "取消拆分", v -> {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("detailId", mRowsBean.getId());//ID
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Unlike a split, a successful cancel split closes the screen instead of
                // reloading.
                Api.postJsonStr("api/v2/Finance/TaxDetailsForApp/CancelSplitDetail", jsonObject.toString(),
                        new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                msgToast(result.getMsg());
                                finish();
                            }

                            @Override
                            public void onFail(ErrorResult result) {
                                msgToast(result.getErrorMsg());
                            }
                        }, BaseSuccessResult.class);

            }));
        }
        // Shows the assembled menu anchored to the long-pressed row's view.
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, mLongClickFunction), view);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back to the foreground after being stopped, for
        // example after the sort or photo screens.
        getContent();
    }
}
