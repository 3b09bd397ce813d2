/*
 * Builds a return-goods inbound application from a sales order code, either as a new application
 * or as an edit of one passed in. initData reads the passed-in application and the jump type;
 * initCreateConditionList then builds four condition fields, which edit mode locks to the stored
 * values. onReload queries the detail rows for the typed sales code, and showDetails puts them
 * into the one list that backs both the left and right lists. On the right, the user sets each
 * row's RetrunQty between 0 and its Quantity. Saving is allowed only when the list was loaded for
 * the code now in the field; create then posts the non-zero rows and the condition values as JSON,
 * and on success RxBus events ask list screens to refresh and this screen to finish.
 */
package com.seldetia.application.function.in.returngoods.apply;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.bean.in.BackDetail;
import com.seldetia.application.bean.in.BackDetailContainer;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewCreateReturnGoodsApplyActivity extends BaseCreateActivity<BasePresenter, BaseModel, BackDetail, BackDetail> {

    public static final String BUNDLE_KEY = "BUNDLE_KEY";
    /**
     * Static, so every instance of this screen shares it; initData overwrites it from the intent
     * on each launch, and a null value is treated as a new application by onReload, create and the
     * InTypeId step.
     */
    public static SalesBackApply salesBackApply;
    private boolean isUpdate;
    private CreateConditionItem salesCodeCondition;//销售单号
    private CreateConditionItem billDateCondition;
    /**
     * The same list object is returned for both the left and right lists, so a product number and
     * its quantity row share one position.
     */
    private List<BackDetail> salesBackApplyDetailList = new ArrayList<>();//退货明细列表
    /**
     * Records the sales code whose query last filled the list; onRightItemClick compares it with
     * the field text so details of one code can't be saved under another.
     */
    private String detailSalesCode;//明细所属的销售单号
    private int jumpType = 1;//1 增加、2 修改

    @Override
    protected void onPause() {
        super.onPause();
        // Recycles the detail list only when the screen is really leaving, not on an ordinary
        // pause.
        if (isFinishing()) RecycleUtils.recycleCollection(salesBackApplyDetailList);
    }

    //获得点击跳转到本界面前传递的参数。
    @Override
    protected void initData() {
        Intent intent = getIntent();
        salesBackApply = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        // A missing extra defaults to 1, which means new mode; only 2 turns on edit mode.
        jumpType = intent.getIntExtra(IntentConstant.JUMP_TYPE, 1);
        isUpdate = jumpType == 2;
    }

    //初始化控件。
    @Override
    public void initView() {
        super.initView();
        // Edit mode reads fields of salesBackApply here, so it needs the application to have been
        // passed in the intent.
        if (isUpdate) {
            noteView.setText(salesBackApply.Note);
            setTitle("退货入库明细修改");
        } else setTitle("退货入库申请");
        setRightItemText("保存");
        //修改时，直接查询明细（条件在此时才建好）
        if (isUpdate) onReload(null);
    }

    //注册关闭事件。
    @Override
    protected void afterMVPBind() {
        // Instances already subscribed to this flag finish on this post. This instance subscribes
        // afterwards, and finishes when createSuccess posts the same flag.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSINAPPLY));
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_RETURNGOODSINAPPLY)
                .subscribe(action -> finish());
    }

    //初始化条件列表。
    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem createConditionItem = new CreateConditionItem();
        createConditionItem.ConditionTitle = "单据类型:";
        createConditionItem.URL = Urls.IN_RETURNGOODS.APPLY.BILLTYPE_LIST; //入库类型
        createConditionItem.ParameterName = "InTypeId";
        createConditionItem.TagId = 44;
        // In edit mode each condition shows the stored value, fetches nothing and can't be edited.
        if (isUpdate) {
            createConditionItem.ParameterValue = salesBackApply.InTypeName;
            createConditionItem.NeedGetData = false;
            createConditionItem.TextViewCanEdit = false;
        }
        list.add(createConditionItem);

        //销售单号
        createConditionItem = new CreateConditionItem();
        createConditionItem.ConditionTitle = "销售单号:";
        createConditionItem.ParameterName = "SalesItemCode";
        createConditionItem.TagId = 45;
        createConditionItem.ShowSpinner = false;
        createConditionItem.isNecessary = true;
        if (isUpdate) {
            createConditionItem.NeedGetData = false;
            createConditionItem.ParameterValue = salesBackApply.OriginalSaleCode;
            createConditionItem.TextViewCanEdit = false;
        } else {
            createConditionItem.TextViewCanEdit = true;
            createConditionItem.GetDataFromLocal = true;
            // The search icon runs onReload, which reads the code typed into this field.
            createConditionItem.SearchIconOnclickListener = (view, item) -> onReload(null);
        }
        // Kept so onReload, onRightItemClick and create can read the typed sales code.
        salesCodeCondition = createConditionItem;
        list.add(createConditionItem);


        //单据日期
        createConditionItem = CreateConditionItem.getCommonConditionItem(-8);
        if (isUpdate) {
            createConditionItem.ParameterValue = salesBackApply.BillDate;
            createConditionItem.NeedGetData = false;
            createConditionItem.TextViewCanEdit = false;
        }
        createConditionItem.isNecessary = true;
        // Kept so initBillDate can write the server date into it after a detail query.
        billDateCondition = createConditionItem;
        list.add(createConditionItem);

        //退货原因
        createConditionItem = new CreateConditionItem();
        createConditionItem.ConditionTitle = "退货原因:";
        createConditionItem.ParameterName = "ReturnedReason";
        createConditionItem.TagId = 46;
        createConditionItem.isNecessary = true;
        createConditionItem.TextViewCanEdit = false;
        if (isUpdate) {
            createConditionItem.NeedGetData = false;
            createConditionItem.ParameterValue = salesBackApply.ReturnedReason;
            createConditionItem.ShowSpinner = false;
        } else {
            createConditionItem.GetDataFromLocal = true;
            createConditionItem.ShowSpinner = true;
            // create reads this condition through BindTextView.getValue() rather than from
            // ParameterValue.
            createConditionItem.GetParameterValueFromEditText = true;
        }
        list.add(createConditionItem);

        // Edit mode hides the spinner on every condition, including the local reason list.
        if (isUpdate) for (CreateConditionItem item : list) item.ShowSpinner = false;
        return list;
    }

    //获得创建单据的url。
    @Override
    protected String getCreateUrl() {
        return Urls.SALESBACKFORB.APPLY.ITEM_CREATE;
    }

    //创建成功后，要执行的动作。
    @Override
    protected void createSuccess(String okMsg, int StoreInApplyId) {
        // Edit and new saves post different update actions; only a new save passes along the id
        // returned by the server.
        msgToast(okMsg);
        if (isUpdate) {
            RxBus.getInstance().post(new UpdateListAction(31));
        } else {
            RxBus.getInstance().post(new UpdateListAction(30, true, StoreInApplyId));
        }
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_RETURNGOODSINAPPLY));
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
        // The reason spinner is filled locally with two entries, ids 0 and 1, instead of from a
        // URL.
        if (item.TagId == 46) {
            //退货类型
            item.SpinnerBeanList.add(new BaseBean(0, "经营退货"));
            item.SpinnerBeanList.add(new BaseBean(1, "质量退货"));
        }
    }

    //获得右边RecycleView的数据源。
    @Override
    protected List<BackDetail> getRightRvList() {
        return salesBackApplyDetailList;
    }

    //获得左边RecycleView的数据源。
    @Override
    protected List<BackDetail> getLeftRvList() {
        return salesBackApplyDetailList;
    }

    //给左边RecycleView的Item赋值。
    @Override
    protected void convertLeftRvItem(ViewHolder holder, BackDetail item, int position) {
        super.convertLeftRvItem(holder, item, position);
        holder.setText(R.id.tv, item.ProductNo);
    }

    //给右边RecycleView的Item赋值。
    @Override
    protected void convertRightRvItem(ViewHolder holder, BackDetail item, int position) {
        // Binds the row's fields into the container view, then sets up the quantity control.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        ClickChangeQuantityView cv = holder.getView(R.id.cv);
        cv.setText(String.valueOf(item.RetrunQty));
        cv.setMinQuantity(0.0);
        // A negative Quantity is floored to 0, so such a row can only be set to 0.
        cv.setMaxQuantity(Math.max(item.Quantity, 0));
        cv.setOnQuantityChangedListener(quantity -> {
            // Uses the holder's current adapter position rather than the bound position, because
            // recycled holders can be rebound to other rows; the parsed text overwrites RetrunQty
            // on the shared list.
            getRightRvList().get(holder.getAdapterPosition()).RetrunQty = Integer.parseInt(quantity);
        });
    }

    //设置左边RecycleView的头部。
    @Override
    protected void initLeftRvHead(View head) {
        super.initLeftRvHead(head);
        TextView textView = head.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    //设置右边RecycleView的头部。
    @Override
    protected void initRightRvHead(View head) {
        super.initRightRvHead(head);
        ClickChangeQuantityView cv = head.findViewById(R.id.cv);
        // The header's quantity control serves only as a disabled column title.
        cv.setEnabled(false);
        cv.setText("退货数量");
    }

    //点击右侧按钮。
    @Override
    protected void onRightItemClick() {
        // Saving needs a successful detail query first, for the sales code now in the field; an
        // empty list means no query has filled it yet.
        if (salesBackApplyDetailList.isEmpty()
                || !salesCodeCondition.BindTextView.getText().toString().equals(detailSalesCode)) {
            msgToast("请先输入正确的销售单号并查询!");
            return;
        }
        create();
    }

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    //提交单据，新增或修改。
    @Override
    protected void create() {

        // Edit mode (jumpType 2) switches to the edit URL and adds the existing Id; otherwise the
        // create URL is used.
        showProgressDialog();
        JSONObject json = new JSONObject();
        String url = Urls.IN_RETURNGOODS.APPLY.ITEM_CREATE;
        if (jumpType == 2) {
            //修改时，走编辑接口。
            url = Urls.IN_RETURNGOODS.APPLY.ITEM_EDIT;
            json.put("Id", salesBackApply.Id);
        }

        // Only rows with a non-zero quantity are sent: rows with RetrunQty 3, 0 and 2 give a
        // two-row JsonDetails.
        List<BackDetail> list = new ArrayList<>();
        for (BackDetail b : salesBackApplyDetailList) {
            if (b.RetrunQty != 0) {
                list.add(b);
            }
        }

        //保存details。
        json.put("JsonDetails", JSON.toJSONString(list));
        //将条件列表里的数据写入JsonObject。
        List<CreateConditionItem> createConditionItemList = this.getCreateConditionList();
        for (CreateConditionItem condition : createConditionItemList) {
            // When an application was passed in, its InTypeId is sent instead of the condition
            // value, since edit mode filled that condition with the display name InTypeName.
            if (condition.ParameterName.contains("InTypeId") && salesBackApply != null) {
                json.put(condition.ParameterName, salesBackApply.InTypeId);
            } else {
                if (condition.GetParameterValueFromEditText) {
                    json.put(condition.ParameterName, condition.BindTextView.getValue());
                } else {
                    json.put(condition.ParameterName, condition.ParameterValue);
                }
            }
        }

        // onRightItemClick has already checked that this text equals detailSalesCode.
        String salesCode = salesCodeCondition.BindTextView.getText().toString();
        json.put("OriginalSaleCode", salesCode);

        //保存Code。
        if (salesBackApply != null) {
            // Falls back to the fixed code when there is no application or its Code is null.
            json.put("Code", salesBackApply.Code != null ? salesBackApply.Code : "001");
        } else {
            json.put("Code", "001");
        }
        json.put("InTypeCode", "return");
        //保存Note。
        json.put("Note", noteView.getText().toString());
        // On success the server message and the returned id go to createSuccess; on failure only a
        // toast is shown.
        Api.postJsonStr(url, json.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                createSuccess(data.getOkMsg(), data.getData());
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);

    }

    @Override
    protected boolean needCreateButton() {
        return false;
    }

    //初始化头部和底部的容器。
    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat head, LinearLayoutCompat rank, LinearLayoutCompat foot) {
        super.initHeadAndFootContainer(head, rank, foot);
        LayoutInflater.from(this).inflate(R.layout.item_detail_divide, head);
    }

    //根据销售单号查询明细。
    @Override
    public void onReload(View view) {

        // Returns early if the condition list hasn't been built yet.
        if (salesCodeCondition == null) return;
        String salesCode = null;
        // If reading the field throws, salesCode stays null and is caught by the empty check
        // below.
        try {
            salesCode = salesCodeCondition.BindTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(salesCode)) {
            msgToast("不存在该销售单或该销售单未完成。");
            return;
        }

        // The base reload runs only once a non-empty code has passed the check.
        super.onReload(view);
        // Captured so detailSalesCode records the code actually queried, even if the field text
        // changes before the response.
        final String querySalesCode = salesCode;
        Parameter parameter = new Parameter().addParams("SalesItemCode", salesCode);
        // Adds the passed-in application's id to the query when there is one.
        if (salesBackApply != null) {
            parameter.addParams("StoreInApplyItemId", salesBackApply.Id);
        }
        Api.get(Urls.IN_RETURNGOODS.APPLY.DETAIL_SEARCH, parameter, new MVPApiListener<BackDetailContainer>() {
            @Override
            public void onSuccess(BackDetailContainer data) {

                // For a new application with a revision code, details load only after the user
                // confirms. Cancelling leaves both the list and detailSalesCode unchanged, so a
                // save for the new code stays blocked.
                if (!TextUtils.isEmpty(data.reviseCode) && !isUpdate) {
                    showConfirmDialog("提示", "当前单据已做订单修订, " + data.reviseCode + "，是否继续？", "继续", (dialog, which) -> {
                        detailSalesCode = querySalesCode;
                        showDetails(data);
                        dialog.dismiss();
                    }, "取消", (dialog, which) -> dialog.dismiss());
                } else {
                    detailSalesCode = querySalesCode;
                    showDetails(data);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BackDetailContainer.class);
    }

    private void showDetails(BackDetailContainer data) {
        // An existing application keeps its own bill date.
        if (!isUpdate) initBillDate(data.CompanyId);

        // The contents are replaced in place because both lists hold this same list object.
        List<BackDetail> list = data.getRows();
        salesBackApplyDetailList.clear();
        salesBackApplyDetailList.addAll(list);
        refreshRecyclerView();
    }

    public void initBillDate(String companyId) {
        // A company id of zero or less skips the server date lookup and leaves the bill date as it
        // is.
        if (Integer.parseInt(companyId) <= 0) return;
        CommonApi.getServerDateByCompnay(companyId, new MVPApiListener<CommonApi.ServerDateV2>() {
            @Override
            public void onSuccess(CommonApi.ServerDateV2 data) {
                // Sets both the shown text and ParameterValue, since create reads ParameterValue
                // for this condition.
                billDateCondition.BindTextView.setText(data.getData());
                billDateCondition.ParameterValue = data.getData();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // This layout must contain the container and cv views used by convertRightRvItem.
        return R.layout.activity_create_update_in_back;
    }
}
