/*
 * Builds the form for adding an exchange or extra-goods line to a bill, or for editing such a
 * line. In add mode the form has a required product picker, loaded from the server for this bill
 * with its first entry preselected, plus typed quantity and price. Edit mode drops the picker and
 * prefills quantity and price from the line. Hidden items always add the bill id and the type, and
 * in edit mode also the line id. getCreateUrl picks the edit or the create endpoint. createSuccess
 * toasts, broadcasts flag 44 and closes.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a line to the bill in "parcelable_bean" while it is audited: jump_type 2 exchanges (换货),
 * 3 adds goods (另增). With "is_edit" it changes the quantity and price of the line in
 * "parcelable_bean_temp_sales_detail" instead. The audit details reload (flag 44).
 */
public class VerificationExchangeAndMakeUpGoodsActivity extends BaseCreateActivity<BasePresenter, BaseModel, Object, Object> {

    private TempSales mTempSales;
    private TempSalesDetail mDetail;
    private int mJumpType;
    private boolean mIsEdit;

    @Override
    protected void initData() {
        mTempSales = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        // A missing jump type falls back to 3, so the title reads 另增 and Type is sent as "3".
        mJumpType = getIntent().getIntExtra(IntentConstant.JUMP_TYPE, 3);
        mIsEdit = getIntent().getBooleanExtra(IntentConstant.IS_EDIT, false);
        // Read in both modes but used only in edit mode, where a missing extra makes the form
        // building throw a NullPointerException.
        mDetail = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN_TEMP_SALES_DETAIL);
    }

    @Override
    public void initView() {
        super.initView();
        // For example, edit mode with jump type 2 gives "编辑换货". Any type other than 2 is titled
        // 另增, while Type still carries the actual value.
        setTitle((mIsEdit ? "编辑" : "") + (mJumpType == 2 ? "换货" : "另增"));
        setLoadLayoutStatus(0);
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        // The product of an existing line is not offered for change, so edit mode has no picker.
        if (!mIsEdit) {
            CreateConditionItem product = new CreateConditionItem();
            product.ConditionTitle = "货号:";
            product.ParameterName = "ProductId";
            product.URL = "api/v2/SClientSell/ClientTempSalesAuditApi/ListProductOnly";
            // Limits the product choices to this bill.
            product.ExtParameter = new Parameter().addParams("Id", mTempSales.Id);
            product.isAutoSelectedFirst = true;
            product.isNecessary = true;
            list.add(product);
        }
        // In add mode a null value leaves the field for the user to type; in edit mode it starts
        // with the line's quantity as text.
        list.add(typed("数量:", "Quantity", mIsEdit ? String.valueOf(mDetail.Quantity) : null));
        list.add(typed("单价:", "Price", mIsEdit ? mDetail.Price : null));
        return list;
    }

    private static CreateConditionItem typed(String title, String name, String value) {
        CreateConditionItem item = new CreateConditionItem();
        item.ConditionTitle = title;
        item.ParameterName = name;
        item.ParameterValue = value;
        // These flags make the item a required plain text field whose value is read from what was
        // typed, with no spinner and no data to fetch.
        item.TextViewCanEdit = true;
        item.NeedGetData = false;
        item.ShowSpinner = false;
        item.GetParameterValueFromEditText = true;
        item.isNecessary = true;
        return item;
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        // The bill id travels as SalesApplyItemId, and the jump type travels as Type.
        list.add(fixed("SalesApplyItemId", String.valueOf(mTempSales.Id)));
        list.add(fixed("Type", String.valueOf(mJumpType)));
        if (mIsEdit) {
            // Only an edit names the line it changes.
            list.add(fixed("Id", String.valueOf(mDetail.Id)));
        }
        return list;
    }

    private static CreateConditionItem fixed(String name, String value) {
        CreateConditionItem item = new CreateConditionItem();
        item.ParameterName = name;
        item.ParameterValue = value;
        return item;
    }

    @Override
    protected boolean isNeedNoteView() {
        return false;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
    }

    @Override
    protected String getCreateUrl() {
        // The mode alone picks the endpoint; the form items differ to match.
        return mIsEdit ? "api/v2/SClientSell/ClientTempSalesAuditApi/EditDetail"
                : "api/v2/SClientSell/ClientTempSalesAuditApi/CreateChangeDetail";
    }

    @Override
    protected void createSuccess(String okMsg, int newId) {
        msgToast(okMsg);
        // Listeners on UpdateListAction get flag 44 so the audit details reload.
        RxBus.getInstance().post(new UpdateListAction(44));
        finish();
    }
}
