/*
 * Shows the used temp-store records for one temp-sales verification header, with the product
 * number in the left column and price and quantity editors on the right, and creates sales detail
 * entries from the records the user picks. afterMVPBind reads the jump source and the header bean
 * from the intent, posts a FinishAction, hands the header to the presenter and reloads. Both
 * columns read the same presenter-owned list, so checkbox and editor changes are written straight
 * into the presenter's objects. The head area holds a date picker and a yes/no selector for other
 * departments, and changing either one re-runs the server search.
 * searchUsedTempStoreListFromServerSuccess then redraws the list.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.seldetia.application.wiget.TimePickerDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddTempSalesDetailActivity extends BaseListToolbarActivity<VerificationPresenter,VerificationModel,UsedTempStore,UsedTempStore>
        implements VerificationContract.View {

    /**
     * 跳转来源是否是列表项
     */
    private boolean isJumpFromItem = false;

    /**
     * 搜索已用暂存的日期
     */
    private String tempStoreDate;

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        //1.接收跳转来源
        Intent intent = getIntent();
        // A missing extra defaults to 1, and only the value 2 counts as coming from a list item,
        // so any other value makes the back button simply finish.
        int jumpFrom = intent.getIntExtra(IntentConstant.JUMP_FROM,1);
        isJumpFromItem =(jumpFrom == 2);

        //2.发送创建暂存核销的结束事件
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREVERIFY));

        //3.获取暂存核销头信息
        TempSales tempSales = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        // The header is stored in the presenter, and later calls read it back from there, such as
        // getTempSales in onNavigationIconClick.
        mPresenter.initTempSales(tempSales);

        //4.刷新已用暂存
        onReload(null);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_add_tempsalesdetail;
    }

    @Override
    protected void onNavigationIconClick() {
        //标题栏上的返回按钮
        if (isJumpFromItem) {
            // Coming from a list item, the detail list screen is reopened with the presenter's
            // current header before this screen finishes. Otherwise the screen just finishes.
            Bundle bundle = new Bundle();
            bundle.putParcelable(IntentConstant.PARCELABLE_BEAN,mPresenter.getTempSales());
            JumpUtil.GotoActivity(this,bundle, ShowTempSalesDetailListActivity.class);
        }
        finish();
    }

    @Override
    public void onReload(View reloadView) {
        super.onReload(reloadView);
        // tempStoreDate stays null until initSearchTempStoreDate sets it, so a reload before that
        // only does the base reload. initHeadAndFootContainer calls onReload again once the date
        // exists.
        if (tempStoreDate != null) {
            mPresenter.searchUsedTempStoreListFromServer(tempStoreDate);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("已用暂存");
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, UsedTempStore bean, int position) {
        CheckBoxTextView checkBoxTextView = holder.getView(R.id.checkbox);
        checkBoxTextView.setText(bean.ProductNo);
        // The checked state is looked up by adapter position in the presenter list, which is the
        // same list backing both columns, and the listener writes changes back to that same entry.
        checkBoxTextView.setChecked(mPresenter.getTempStoreUsedList().get(holder.getAdapterPosition()).isChecked);
        checkBoxTextView.setOnCheckedChangeListener((view, isChecked) ->
                mPresenter.getTempStoreUsedList().get(holder.getAdapterPosition()).isChecked = isChecked);
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder holder) {
        // Main-list rows are not recycled, so each row's editors stay tied to the single item
        // whose listeners convertRightRvItem attached.
        holder.setIsRecyclable(false);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, UsedTempStore bean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);

        // This item is captured by the listeners below, so price and quantity edits land directly
        // on the presenter's list entry.
        UsedTempStore tempStoreUsed = getRightRvList().get(holder.getAdapterPosition());

        ClickChangeQuantityView priceQuantityView = holder.getView(R.id.cv_price);
        priceQuantityView.setText(String.valueOf(bean.Price));
        priceQuantityView.setMinQuantity(0);
        priceQuantityView.setBindType(2);
        // Each change parses the view's text back into Price on the captured item.
        priceQuantityView.setOnQuantityChangedListener(quantity ->
                tempStoreUsed.Price = Double.parseDouble(quantity));
        priceQuantityView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        ClickChangeQuantityView quantityView = holder.getView(R.id.cv);
        quantityView.setText(String.valueOf(bean.Quantity));

        //数量为负时提示锁定数大于标记总数，并以总数作为上限
        int defaultTagCount = bean.Quantity;
        // The toast fires on every bind of a row whose quantity is negative, so it can repeat
        // while scrolling.
        if (defaultTagCount < 0) {
            msgToast("存在记录锁定数大于标记总数");

        }
        // The upper bound is Quantity, or AllQTY when Quantity is negative, and the lower bound is
        // 0. For example, Quantity 5 allows 0 to 5, while Quantity -2 with AllQTY 10 allows 0 to
        // 10.
        quantityView.setQuantityRange(defaultTagCount < 0 ? tempStoreUsed.AllQTY : defaultTagCount , 0);

        // Each change parses the view's text as an int into Quantity on the captured item.
        quantityView.setOnQuantityChangedListener(quantity ->
                tempStoreUsed.Quantity = Integer.parseInt(quantity));

    }

    @Override
    protected void initLeftRvHead(View includeHeadView) {
        CheckBoxTextView checkBoxTextView = includeHeadView.findViewById(R.id.checkbox);
        checkBoxTextView.setText(getStringByRes(R.string.product_no));
        // The header reuses the row layout with the checkbox hidden, so only the column title
        // shows.
        checkBoxTextView.dismissCheckBox();
    }

    @Override
    protected void initRightRvHead(View includeHeadView) {
        // The header row reuses the editor views only to show the column titles.
        ClickChangeQuantityView priceQuantityView = includeHeadView.findViewById(R.id.cv_price);
        ClickChangeQuantityView quantityView = includeHeadView.findViewById(R.id.cv);
        quantityView.setText(getStringByRes(R.string.quantity));
        priceQuantityView.setText("单价");

    }

    @Override
    protected List<UsedTempStore> getRightRvList() {
        // Both columns return the same list, so their rows line up by position and share objects.
        return mPresenter.getTempStoreUsedList();
    }

    @Override
    protected List<UsedTempStore> getLeftRvList() {
        return mPresenter.getTempStoreUsedList();
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat mHeadContainer, LinearLayoutCompat mMiddleContainer, LinearLayoutCompat mFootContainer) {
        super.initHeadAndFootContainer(mHeadContainer, mMiddleContainer, mFootContainer);
        // The head rows are added in order: the date row, then the other-department row, then a
        // divider.
        initSearchTempStoreDate(mHeadContainer);
        initNeedCheckOtherDept(mHeadContainer);
        View divideView = LayoutInflater.from(this).inflate(R.layout.view_detail_divide, mHeadContainer, false);
        mHeadContainer.addView(divideView);
        // By this point tempStoreDate has been set, so this reload runs the first server search.
        onReload(null);
    }

    private void initSearchTempStoreDate(LinearLayoutCompat mHeadContainer) {
        LinearLayout addHeadContainer = new LinearLayout(this);
        addHeadContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        View view = LayoutInflater.from(this).inflate(R.layout.item_condition, addHeadContainer,false);

        TextView conditionTitle = view.findViewById(R.id.condition_title);
        conditionTitle.setText("已用日期至:");
        SpinnerEditText spinnerEditText = view.findViewById(R.id.spinner_edittext);
        // Disabling the field stops typing, so the date can only change through the picker opened
        // from the right drawable.
        spinnerEditText.setEnabled(false);
        spinnerEditText.setRightCompoundDrawable(R.drawable.selector_date);
        // The search date starts as today, formatted by DateUtil.getDateStr.
        tempStoreDate = DateUtil.getDateStr(new Date());
        spinnerEditText.setText(tempStoreDate);
        spinnerEditText.setDrawableRightListener(drawableView -> {
            TimePickerDialog dialog = new TimePickerDialog.Builder(this)
                    .setOnTimeSelectListener((date, v) -> {
                        // The picked date is stored, shown and searched right away.
                        tempStoreDate = DateUtil.getDateStr(date);
                        spinnerEditText.setText(tempStoreDate);
                        mPresenter.searchUsedTempStoreListFromServer(tempStoreDate);
                    }).build();
            dialog.show(drawableView);
        });
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addHeadContainer.addView(view);
        mHeadContainer.addView(addHeadContainer);
    }

    private void initNeedCheckOtherDept(LinearLayoutCompat mHeadContainer) {
        LinearLayout addHeadContainer = new LinearLayout(this);
        addHeadContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        View view = LayoutInflater.from(this).inflate(R.layout.item_condition, addHeadContainer,false);

        TextView conditionTitle = view.findViewById(R.id.condition_title);
        conditionTitle.setText("是否核销其他科室暂存:");
        SpinnerEditText spinnerEditText = view.findViewById(R.id.spinner_edittext);
        spinnerEditText.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);

        List<BaseCreateActivity.SpinnerBean> list = new ArrayList<>();
        // Each option shows its label through toString. Its getParameterValue returns "false" or
        // "true", which the click handler parses back into a boolean.
        BaseCreateActivity.SpinnerBean spinnerBean = new BaseCreateActivity.SpinnerBean() {
            @Override
            public String getParameterValue() {
                return String.valueOf(false);
            }

            @Override
            public String toString() {
                return "否";
            }
        };
        list.add(spinnerBean);

        BaseCreateActivity.SpinnerBean trueSpinnerBean = new BaseCreateActivity.SpinnerBean() {
            @Override
            public String getParameterValue() {
                return String.valueOf(true);
            }

            @Override
            public String toString() {
                return "是";
            }
        };
        list.add(trueSpinnerBean);
        spinnerEditText.setList(list);
        // Only the shown text is set here. NeedOtherDepart on the header keeps its existing value
        // until the user picks an option.
        spinnerEditText.setText("否");
        spinnerEditText.setOnItemClickListener((SpinnerEditText.OnItemClickListener<BaseCreateActivity.SpinnerBean>) (bean, spinner, textView, position, id, content) -> {
            // The flag is written on the model's header, and the list is then searched again with
            // the current date.
            mModel.getTempSales().NeedOtherDepart = Boolean.parseBoolean(bean.getParameterValue());
            mPresenter.searchUsedTempStoreListFromServer(tempStoreDate);
        });

        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addHeadContainer.addView(view);
        mHeadContainer.addView(addHeadContainer);
    }

    /**
     * View callbacks that this screen has no use for are left empty. Only toasts, load status,
     * search results and detail creation do anything here.
     */
    @Override
    public void createSalesApplyItemSuccess(){}

    @Override
    public void editTempSalesApplySuccess() {}

    @Override
    public void showToast(String toast) {
        msgToast(toast);
    }

    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    public void executeTempSalesSuccess() {}

    @Override
    public void completeTempSalesSuccess() {

    }

    @Override
    public void delectTempSalesSuccess() {

    }

    @Override
    public void delectTempSalesDetailSuccess() {

    }

    @Override
    public void submitTempSalesApplySuccess() {

    }

    @Override
    public void getTempSalesApplyListFromServerSuccess() {

    }

    @Override
    public void getTempSalesApplyDetailListFromServerSuccess() {

    }

    @Override
    public void searchUsedTempStoreListFromServerSuccess() {
        // The presenter has already filled its list, so redrawing both columns is enough.
        refreshRecyclerView();
    }

    @Override
    public void createSalesApplyDetailSuccess() {
        // Any editor in the list loses focus before the update is announced.
        if (mNestedRecyclerView != null){
            mNestedRecyclerView.clearFocus();
        }
        // Posts an UpdateListAction on RxBus so that subscribers know detail creation succeeded.
        RxBus.getInstance().post(new UpdateListAction(6));
        // Closes the progress dialog that onRightBtnClick opened.
        dismissProgressDialog();

    }

    @Override
    public void onCenterBtnClick(View centerBtnView) {
        // The presenter checks every record in the shared list.
        mPresenter.setAllUsedTempStoreChecked();
    }

    @Override
    public void onRightBtnClick(View rightBtnView) {
        // The progress dialog stays open until createSalesApplyDetailSuccess dismisses it.
        showProgressDialog();
        mPresenter.createSalesApplyDetail();
    }

    @Override
    public void getListStaffPlusSuccess() {

    }

    @Override
    public void getListServiceStaffPlusSuccess() {

    }

    @Override
    public void getListServiceOnlySuccess() {

    }

    @Override
    public void getListHospitalPersonOnlySuccess() {

    }

    @Override
    public void getListHospitalOnlySuccess() {

    }

    @Override
    public void getListCompanyOnlySuccess() {

    }

    @Override
    public void getTempSalesOrderListFromServerSuccess() {

    }

    @Override
    public void getListSalesTypeSuccess() {}

    @Override
    public void getListSalesPropPlusSuccess() {}
}
