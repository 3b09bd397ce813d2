/*
 * Shows and edits the detail rows of one temp sales record in a two-column list, and sends its
 * save, submit, execute and return requests. The record arrives as an intent extra in afterMVPBind
 * and is handed to the presenter. onReload then asks the presenter to fetch the rows, and the
 * presenter calls back getTempSalesApplyDetailListFromServerSuccess, which redraws both columns
 * from the single list the presenter holds. Quantity, price and rate edits change those list rows
 * in place, and updateDetail or prepareDetailForRate rewrites their ids before they are posted.
 * mLockedTempStoreIds is filled from rows of type "选择" when the left button is pressed outside
 * edit mode, and it keeps those rows out of editing and saving. A submit saves first while
 * editing, then runs checkBeforeCommit, and a server failure whose data is "true" offers a retry
 * with isCheck set.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.StringDataBeanV2;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.edit_rate.EditRateActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The left and right row types are both TempSalesDetail because both columns read the same
 * presenter list, so row N on the left and row N on the right are the same object.
 */
public class ShowTempSalesDetailListActivity
        extends
        BaseDetailListToolbarActivity<VerificationPresenter, VerificationModel, TempSalesDetail, TempSalesDetail>
        implements VerificationContract.View {
    /**
     * This is the header record from the intent. Its WfStatus selects the screen mode: 0 allows
     * editing and shows every action button, 3 turns the center and right buttons into return and
     * execute, and any other value hides the buttons.
     */
    private TempSales mTempSales;
    /**
     * This holds the JUMP_TYPE extra and defaults to 0. It is passed to the detail fetch, and it
     * chooses the price field that is totaled: 0 totals UnitPrice, 1 totals Price, and any other
     * value totals quantity only.
     */
    private int mType;

    /**
     * This holds the TempStoreIds of rows that may not be edited or saved. onLeftBtnClick rebuilds
     * it only when edit mode is off, so while editing it keeps the set taken at the last rebuild,
     * even across reloads.
     */
    private Set<Integer> mLockedTempStoreIds = new HashSet<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads the rows whenever any screen posts an UpdateListAction with flag 6 or 78. Every
        // other flag is ignored here.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 6 || updateListAction.getFlag() == 78)
                .subscribe(updateListAction -> onReload(null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the lock set once the activity is torn down.
        RecycleUtils.recycleCollection(mLockedTempStoreIds);
    }

    @Override
    protected void afterMVPBind() {
        Intent intent = getIntent();
        mTempSales = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        mType = intent.getIntExtra(IntentConstant.JUMP_TYPE, 0);
        // The presenter is seeded before the first load because onReload reads the record Id back
        // through mPresenter.getTempSales(), not from mTempSales.
        mPresenter.initTempSales(mTempSales);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        initDetailShowView();
    }

    //初始化加载单据样式的样式
    private void initDetailShowView() {
        setTitle("核销明细");
        // This reads mTempSales, so it depends on afterMVPBind having set the record. Only
        // unsubmitted records (WfStatus 0) get the add icon, the second right item and the edit,
        // submit and submit-to-client buttons.
        if (mTempSales.WfStatus == 0) {
            setTitle("核对明细");
            setRightItemPlusIcon(R.drawable.vector_drawable_plus_);
            setRightItem2Text(getString(R.string.check_name));
            setLeftBtnTopDrawable(R.drawable.bianji, getString(R.string.edit));
            setCenterBtnTopDrawable(R.drawable.tijiao_btn, getString(R.string.submit_string));
            setRightBtnTopDrawable(R.drawable.tijiaokehuduan, getString(R.string.submit_client));
        } else {
            //已提交的单据只能显示明细不能做任何操作
            hideButtons();
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempSalesDetail detail, int position) {
        // The left column shows only the product number. afterAutoConvertLeft colours it.
        holder.setText(R.id.tv, detail.ProductNo);

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempSalesDetail detail, int position) {
        // Copies the row's fields onto the views inside the container. After that, the quantity
        // and price cells are wired by hand so that edits write back to the row.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, detail);
        ClickChangeQuantityView quantityView = holder.getView(R.id.cv);
        quantityView.setOnQuantityChangedListener(quantity -> {
                    // The new quantity text is parsed as an int and stored on the row.
                    // updateTotalCountView then recomputes the totals from the shared list.
                    detail.Quantity = Integer.parseInt(quantity);
                    updateTotalCountView();
                }
        );
        ClickChangeQuantityView countView = holder.getView(R.id.tv5);
        // countView is the unit price cell. Its minimum is 0, and it accepts decimal input.
        countView.setMinQuantity(0);
        countView.setText(detail.UnitPrice);
        countView.setBindType(2);
        countView.setOnQuantityChangedListener(data -> {
                    // The row is looked up again by its current adapter position rather than
                    // through the captured detail. Price and UnitPrice are both set, so the total
                    // stays correct whether mType makes it sum UnitPrice or Price.
                    getRightRvList().get(holder.getAdapterPosition()).Price = data;
                    getRightRvList().get(holder.getAdapterPosition()).UnitPrice = data;
                    updateTotalCountView();
                }
        );
        countView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        TextView taxRateTextView = holder.getView(R.id.tvTaxRate);
        TextView salesTaxRateTextView = holder.getView(R.id.tvSalesTaxRate);
        // Change icons need edit mode, an unsubmitted order (WfStatus 0) and a row whose
        // TempStoreId is not locked in mLockedTempStoreIds.
        if (mTempSales.WfStatus == 0 && isDetailCanEdit()
                && !mLockedTempStoreIds.contains(detail.TempStoreId)) {
            quantityView.showChangeIcon();
            countView.showChangeIcon();
        } else {
            quantityView.dismissChangeIcon();
            countView.dismissChangeIcon();
        }


        boolean canEdit;

        // The tax rate links use a looser test than the change icons above. Edit mode is not
        // required, so an unsubmitted record's unlocked rows are tappable even before the edit
        // button is pressed.
        if (mTempSales.WfStatus != 0) {
            canEdit = false;
        } else canEdit = !mLockedTempStoreIds.contains(detail.TempStoreId);

        // Both rates are shown with String.valueOf. A tap on either one opens the same rate screen
        // for all eligible rows.
        setClickSpan(taxRateTextView, String.valueOf(detail.TaxRate), canEdit);
        setClickSpan(salesTaxRateTextView, String.valueOf(detail.SalesTaxRate), canEdit);

    }

    /**
     * When edit is true, the rate is drawn in important_color as a clickable span. Tapping it
     * sends the record Id, the CreateOutDetail path and the prepared rows to EditRateActivity.
     * When edit is false, the rate is drawn as plain text in font_202020 with no click action.
     */
    private void setClickSpan(TextView textView, String rate, boolean edit) {
        if (edit) {
            int color = ContextCompat.getColor(this, R.color.important_color);
            SpanUtils.with(textView)
                    .append(rate)
                    .setClickSpan(color, true, v -> {
                        if (mTempSales != null) {
                            // The filter has side effects: each accepted row in the shared
                            // presenter list is rewritten in place. The on-screen rows keep the
                            // rewritten ids until the next reload.
                            List<TempSalesDetail> tempSalesDetailList = getRightRvList().stream()
                                    .filter(this::prepareDetailForRate)
                                    .collect(Collectors.toList());
                            EditRateActivity.jump(
                                    String.valueOf(mTempSales.Id),
                                    "api/v2/SClientSell/ClientTempSalesApi/CreateOutDetail", tempSalesDetailList
                            );
                        }
                    })
                    .create();
        } else {
            int color =
                    ContextCompat.getColor(this, R.color.font_202020);
            textView.setText(rate);
            textView.setTextColor(color);

        }
    }

    //填充需要编辑明细
    private boolean prepareDetailForRate(TempSalesDetail tempSalesDetail) {
        // This applies the same rewrite as updateDetail, but it chooses rows by Type instead of
        // the lock set. Every row whose Type is not "选择" is rewritten and kept. Example: Id 12,
        // DetailId 0 and TempStoreId 40 become DetailId 12 and Id 40.
        boolean judge;
        // StringUtils.equals tolerates a null Type, so a row with no Type counts as not "选择" and
        // is rewritten.
        if (!StringUtils.equals(tempSalesDetail.Type, "选择")) {
            tempSalesDetail.flag = "123";
            tempSalesDetail.Price = tempSalesDetail.UnitPrice;
            if (tempSalesDetail.DetailId <= 0) {
                tempSalesDetail.DetailId = tempSalesDetail.Id;
            }
            tempSalesDetail.Id = tempSalesDetail.TempStoreId;
            tempSalesDetail.CompnayId = mTempSales.CompanyId;
            tempSalesDetail.HospitalPersonId = mTempSales.HospitalPersonId;
            judge = true;
        } else {
            judge = false;

        }
        return judge;
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder viewHolder) {
        // Each row's price cell gets the "Price" tag. afterInflaterMainHead gives the header cell
        // the same tag.
        viewHolder.getView(R.id.tv5).setTag("Price");
    }

    @Override
    protected void afterInflaterMainHead(View layout) {
        layout.findViewById(R.id.tv5).setTag("Price");
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempSalesDetail data, int pos) {
        TextView tv = holder.getView(R.id.tv);
        // Rows of type "选择" are drawn in red. These are the same rows that onLeftBtnClick locks.
        // Type must be non-null here, because equals is called on it.
        if (data.Type.equals("选择")) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            tv.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        }
    }

    @Override
    public boolean onContentItemLongClick(
            View itemView, RecyclerView.ViewHolder viewHolder,
            int pos, TempSalesDetail data
    ) {
        List<LongClickFunction> longClickFunctionList = new ArrayList<>();
        // Delete is always offered and asks for confirmation first. The DetailId is used when it
        // is positive, because updateDetail and prepareDetailForRate move the original Id into
        // DetailId and overwrite Id with TempStoreId. A row that has not been rewritten still has
        // DetailId 0, so its Id is used.
        LongClickFunction delFunction = new LongClickFunction(1, getString(R.string.delete),
                v -> showConfirmDialog("确认删除",
                        "确认删除货号为：" + "\"" + data.ProductNo + "\"" + "的明细吗?", (dialog, which) ->
                                mPresenter.delectTempSalesDetail(data.DetailId > 0 ? data.DetailId : data.Id)
                ));
        longClickFunctionList.add(delFunction);
        // Unlock is offered for every Type except "未锁". It posts only the detail id, picked the
        // same way as for delete. On success it reloads, so the row's new Type comes from the
        // server.
        if (!data.Type.equals("未锁")) {
            LongClickFunction functionRelieve = new LongClickFunction(2, "解锁", eve -> {
                Api.post("api/v2/SClientSell/ClientTempSalesApi/UpDateSinglerOutDetailType", new Parameter()
                                .addParams("Id", data.DetailId > 0 ? data.DetailId : data.Id),
                        new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                ShowTempSalesDetailListActivity.this.msgToast(result.getOkMsg());

                                onReload(null);
                            }

                            @Override
                            public void onFail(ErrorResult result) {
                                ShowTempSalesDetailListActivity.this.msgToast(result.getErrorMsg());
                            }
                        }, BaseSuccessResult.class);

            });
            longClickFunctionList.add(functionRelieve);
        }

        // The popup is shown before the base class decides the return value of the long click.
        LongClickShowPop.showPopWindows(new LongClickShowPop(this, longClickFunctionList), itemView);
        return super.onContentItemLongClick(itemView, viewHolder, pos, data);
    }


    @Override
    protected void initLeftRvHead(View headLayout) {
        TextView tvProductNo = headLayout.findViewById(R.id.tv);
        tvProductNo.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headLayout) {
        ((ClickChangeQuantityView) headLayout.findViewById(R.id.cv)).setText(getString(R.string.quantity));
        ((ClickChangeQuantityView) headLayout.findViewById(R.id.tv5)).setText(getString(R.string.unit_price));
    }

    @Override
    protected List<TempSalesDetail> getRightRvList() {
        // Both columns return this same list. Removing or reordering rows here affects both
        // columns at once.
        return mPresenter.getTempSalesDetailList();
    }

    @Override
    protected List<TempSalesDetail> getLeftRvList() {
        // The left column shares the list above, so its row positions match the right column.
        return mPresenter.getTempSalesDetailList();
    }

    //获取条目布局id
    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempsalesdetail;
    }

    @Override
    protected boolean needLoadingLayout() {
        // These flags tell the base class to show a loading layout and a total row.
        // getNeedCountFiledList fills the total row.
        return true;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    public void showToast(String msg) {
        // The progress dialog is closed before the message is shown, so a message that ends a
        // request does not leave the dialog open.
        dismissProgressDialog();
        msgToast(msg);
    }


    @Override
    public void setLoadStatus(int status) {
        // Passes the presenter's load status to the base loading layout.
        setLoadLayoutStatus(status);
    }


    @Override
    public void delectTempSalesDetailSuccess() {
        // After a delete, all rows are fetched again, so the totals and the lock test see the
        // server's list.
        onReload(null);
    }

    @Override
    public void submitTempSalesApplySuccess() {
        dismissProgressDialog();
        // Marks the presenter's record as submitted (WfStatus 1) before passing it on. It then
        // posts flag 5 and replaces this screen with the order list for that record.
        mPresenter.getTempSales().WfStatus = 1;
        RxBus.getInstance().post(new UpdateListAction(5));
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, mPresenter.getTempSales());
        JumpUtil.GotoActivity(this, bundle, ShowTempSalesOrderListActivity.class);
        finish();
    }


    @Override
    public void onReload(View v) {
        super.onReload(v);
        // The fetch result arrives in getTempSalesApplyDetailListFromServerSuccess, which redraws
        // the list. The rows are replaced, which discards unsaved local edits and id rewrites.
        mPresenter.getTempSalesApplyDetailListFromServer(this.mType, mPresenter.getTempSales().Id);
    }


    @Override
    protected void onRightItemClick() {
        // The plus icon opens the add-detail screen with the presenter's copy of the record.
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, mPresenter.getTempSales());
        JumpUtil.GotoActivity(this, bundle, AddTempSalesDetailActivity.class);
    }

    @Override
    protected void onRightItem2Click() {
        Bundle bundle = new Bundle();
        // The second right item opens product selection with mTempSales instead of the presenter's
        // copy.
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, mTempSales);
        JumpUtil.GotoActivity(this, bundle, SelectProductActivity.class);
    }

    @Override
    public void onLeftBtnClick(View v) {
        // The lock set is rebuilt only while not editing. Example: rows with TempStoreIds 40 (type
        // "选择"), 41 and 42 give the set {40}, and rows 41 and 42 stay editable. If every row is
        // locked, or there are no rows, the toast appears and updateLeftButton is not reached.
        if (!isDetailCanEdit()) {
            mLockedTempStoreIds.clear();
            for (TempSalesDetail tempSalesDetail : getRightRvList()) {
                if (tempSalesDetail.Type.equals("选择")) {
                    mLockedTempStoreIds.add(tempSalesDetail.TempStoreId);
                }
            }
        }
        List<TempSalesDetail> list = new ArrayList<>();
        for (TempSalesDetail tempSalesDetail : getRightRvList()) {
            if (!mLockedTempStoreIds.contains(tempSalesDetail.TempStoreId)) {
                list.add(tempSalesDetail);
            }
        }
        if (list.isEmpty()) {
            msgToast("没有允许编辑的明细!");
            return;
        }
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // On failure, the rows are reloaded so that local edits and the ids rewritten by
        // updateDetail are replaced by the server's data.
        showProgressDialog();
        updateDetail(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast("保存成功");
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
                onReload(null);
            }
        });
    }

    /**
     * Rewrites the shared list rows in place before posting. Price is copied from UnitPrice, and
     * the row's own Id moves to DetailId only while DetailId is still unset (<= 0). Id then takes
     * TempStoreId. Because of that guard, calling this twice on a row keeps the first DetailId
     * instead of storing the TempStoreId. Rows locked in mLockedTempStoreIds are neither changed nor sent.
     */
    private void updateDetail(MVPApiListener<BaseSuccessResult> listener) {
        // Only unlocked rows are collected. If every row is locked, an empty JSON array is still
        // posted.
        List<TempSalesDetail> list = new ArrayList<>();
        for (TempSalesDetail tempSalesDetail : getRightRvList()) {
            if (!mLockedTempStoreIds.contains(tempSalesDetail.TempStoreId)) {
                tempSalesDetail.flag = "123";
                tempSalesDetail.Price = tempSalesDetail.UnitPrice;
                if (tempSalesDetail.DetailId <= 0) {
                    tempSalesDetail.DetailId = tempSalesDetail.Id;
                }
                tempSalesDetail.Id = tempSalesDetail.TempStoreId;
                tempSalesDetail.CompnayId = mTempSales.CompanyId;
                tempSalesDetail.HospitalPersonId = mTempSales.HospitalPersonId;
                list.add(tempSalesDetail);
            }
        }
        // All kept rows are sent in one JSON array, so a single request saves every edit.
        Api.postJsonStr("api/v2/SClientSell/ClientTempSalesApi/CreateOutDetail", JSON.toJSONString(list),
                listener, BaseSuccessResult.class);

    }

    @Override
    public void onCenterBtnClick(View v) {
        // For a record in WfStatus 3, the center button becomes return, which confirms and then
        // calls executeBack. All other statuses go through the submit-to-counter path.
        if (mTempSales.WfStatus == 3) {
            showConfirmDialog("提示", "确认退回该暂存核销单？",
                    ((dialog, which) -> executeBack()));
        } else {

            // This path checks for an empty list before the zero-price check and the confirmation.
            if (mPresenter.getTempSalesDetailList().isEmpty()) {
                msgToast("明细不能为空");
                return;
            }
            if (checkNotHaveZeroPrice())
                showConfirmDialog("提示", "确认提交该暂存核销单？",
                        ((dialog, which) -> {
                            showProgressDialog();
                            // While editing, the rows are saved first so that the server checks
                            // and submits the edited quantities and prices. If the save fails, the
                            // rows are reloaded and nothing is submitted.
                            if (isDetailCanEdit()) {
                                updateDetail(new MVPApiListener<BaseSuccessResult>() {
                                    @Override
                                    public void onSuccess(BaseSuccessResult result) {
                                        checkBeforeCommit(false);
                                    }

                                    @Override
                                    public void onFail(ErrorResult result) {
                                        msgToast(result.getErrorMsg());
                                        onReload(null);
                                    }
                                });
                            } else {
                                checkBeforeCommit(false);
                            }
                        })
                );
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // For a record in WfStatus 3, the right button confirms and then executes with isCheck
        // false.
        if (mTempSales.WfStatus == 3) {
            showConfirmDialog("提示", "确认执行该暂存核销单？",
                    ((dialog, which) -> execute(false)));
        } else {
            // This is the submit-to-client variant. It follows the same save-then-check order as
            // the center button and calls checkBeforeCommit(true).
            if (checkNotHaveZeroPrice())
                showConfirmDialog("提示", "确认提交该暂存核销单？",
                        ((dialog, which) -> {
                            showProgressDialog();
                            if (isDetailCanEdit()) {
                                updateDetail(new MVPApiListener<BaseSuccessResult>() {
                                    @Override
                                    public void onSuccess(BaseSuccessResult result) {
                                        checkBeforeCommit(true);
                                    }

                                    @Override
                                    public void onFail(ErrorResult result) {
                                        msgToast(result.getErrorMsg());
                                        onReload(null);
                                    }
                                });
                            } else {
                                checkBeforeCommit(true);
                            }
                        }));
        }
    }

    //检查接口,商品决定处理
    final void checkBeforeCommit(boolean isForClient) {
        // Asks the server about the record before submitting. Empty data means the submit goes
        // ahead at once. Any other data shows a confirmation dialog, and cancelling it closes the
        // progress dialog. Both submit paths start with isCheck false.
        Api.get("api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount", new Parameter()
                        .addParams("salesApplyItemId", mTempSales.Id),
                new MVPApiListener<StringDataBeanV2>() {
                    @Override
                    public void onSuccess(StringDataBeanV2 result) {
                        if (TextUtils.isEmpty(result.getData())) {
                            if (isForClient) {
                                commitToClient(false);
                            } else {
                                commitToCounter(false);
                            }
                        } else {
                            showConfirmDialog("提示", "当前医院是供应链金融医院,但货品未配置折扣,是否继续提交?", (dialog, action) -> {
                                if (isForClient) {
                                    commitToClient(false);
                                } else {
                                    commitToCounter(false);
                                }
                            }, (dialog, action) -> dismissProgressDialog());
                        }
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                }, StringDataBeanV2.class);
    }

    //执行
    private void execute(boolean isCheck) {
        showProgressDialog();
        // The record Id is sent both as OperationItemId and as Id. On success, flag 5 is posted
        // and the screen closes.
        Api.post("api/SClientSell/ClientCTempSalesApply/Execute", new Parameter()
                        .addParams("OperationItemId", mTempSales.Id)
                        .addParams("Id", mTempSales.Id)
                        .addParams("isCheck", isCheck),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        RxBus.getInstance().post(new UpdateListAction(5));
                        msgToast(result.getOkMsg());
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        dismissProgressDialog();
                        String data = result.getData();
                        // Boolean.parseBoolean accepts only "true", in any letter case. When the
                        // data is "true", the server's error message becomes a confirmation that
                        // retries with isCheck true. Data such as "false" or empty data only shows
                        // a long toast.
                        if (!TextUtils.isEmpty(data) && Boolean.parseBoolean(data)) {
                            showConfirmDialog("提示", result.getErrorMsg(),
                                    (dialog, which) -> execute(true));
                        } else {
                            msgToastLong(result.getErrorMsg());
                        }
                    }
                }, BaseSuccessResult.class);
    }

    //退回
    private void executeBack() {
        showProgressDialog();
        // Returns the record with the same two id parameters as execute. On success, it posts flag
        // 5 and closes the screen.
        Api.post("api/SClientSell/TempSalesApplyAudit/CancelAudit2", new Parameter()
                        .addParams("OperationItemId", mTempSales.Id)
                        .addParams("Id", mTempSales.Id),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        RxBus.getInstance().post(new UpdateListAction(5));
                        msgToast(result.getOkMsg());
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    /**
     * Returns false and shows a toast when any row's UnitPrice parses to zero. "0.00" and "-0"
     * both block, since -0.0f == 0 is true. Text that fails to parse, and a null price, throw
     * inside the try and are only logged, so they do not block the submit.
     */
    private boolean checkNotHaveZeroPrice() {
        boolean haveZeroOrNotParsePrice = false;
        for (TempSalesDetail detail : getRightRvList()) {
            try {
                float price = Float.parseFloat(detail.UnitPrice);
                if (price == 0) {
                    haveZeroOrNotParsePrice = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (haveZeroOrNotParsePrice) {
            msgToast("存在价格为0的明细不能提交,请先删除或者编辑数量!");
        }

        return !haveZeroOrNotParsePrice;
    }

    private void commitToClient(boolean isCheck) {
        // This submits to the client endpoint. On success it posts flags 5 and 43 and closes the
        // screen. A failure whose data is "true" offers a retry with isCheck true, the same
        // pattern as execute.
        Api.post("api/v2/SClientSell/ClientTempSalesApi/SubmitClient", new Parameter()
                        .addParams("Id", mTempSales.Id)
                        .addParams("isCheck", isCheck),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        RxBus.getInstance().post(new UpdateListAction(5));
                        RxBus.getInstance().post(new UpdateListAction(43));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        dismissProgressDialog();
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data) && Boolean.parseBoolean(data)) {
                            showConfirmDialog("提示", result.getErrorMsg(),
                                    (dialog, which) -> commitToClient(true));
                        } else {
                            msgToastLong(result.getErrorMsg());
                        }
                    }
                }, BaseSuccessResult.class);
    }

    private void commitToCounter(boolean isCheck) {
        // This is the counter-submit twin of commitToClient. Only the endpoint differs, and the
        // success flags and retry rule are the same.
        Api.post("api/v2/SClientSell/ClientTempSalesApi/Submit", new Parameter()
                        .addParams("Id", mTempSales.Id)
                        .addParams("isCheck", isCheck),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        RxBus.getInstance().post(new UpdateListAction(5));
                        RxBus.getInstance().post(new UpdateListAction(43));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        dismissProgressDialog();
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data) && Boolean.parseBoolean(data)) {
                            showConfirmDialog("提示", result.getErrorMsg(),
                                    (dialog, which) -> commitToCounter(true));
                        } else {
                            msgToastLong(result.getErrorMsg());
                        }
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // The quantity total is always shown. The price total follows mType, so for any mType
        // other than 0 or 1 only quantity is totaled.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        if (mType == 0) {
            list.add(getTotalPriceSingleStringMap("UnitPrice", true));
        } else if (mType == 1) {
            list.add(getTotalPriceSingleStringMap("Price", true));
        }
        return list;
    }

    //明细总数接口回来时
    @Override
    public void getTempSalesApplyDetailListFromServerSuccess() {
        // This is called when the presenter's detail fetch succeeds. Both columns redraw from the
        // refreshed shared list.
        refreshRecyclerView();
    }

    //irrelevant method
    @Override
    public void searchUsedTempStoreListFromServerSuccess() {

    }

    /**
     * This and the remaining empty callbacks satisfy VerificationContract.View and have no effect
     * on this screen.
     */
    @Override
    public void completeTempSalesSuccess() {

    }

    @Override
    public void getListCompanyOnlySuccess() {

    }

    @Override
    public void getListHospitalOnlySuccess() {

    }

    @Override
    public void getListHospitalPersonOnlySuccess() {

    }

    @Override
    public void getListServiceOnlySuccess() {

    }

    @Override
    public void getListServiceStaffPlusSuccess() {

    }

    @Override
    public void getListStaffPlusSuccess() {

    }

    @Override
    public void getListSalesPropPlusSuccess() {

    }

    @Override
    public void getListSalesTypeSuccess() {

    }

    @Override
    public void getTempSalesApplyListFromServerSuccess() {

    }

    @Override
    public void delectTempSalesSuccess() {

    }

    @Override
    public void getTempSalesOrderListFromServerSuccess() {

    }

    @Override
    public void executeTempSalesSuccess() {

    }

    @Override
    public void editTempSalesApplySuccess() {

    }

    @Override
    public void createSalesApplyItemSuccess() {

    }

    @Override
    public void createSalesApplyDetailSuccess() {

    }
}
