/*
 * Screen that creates a new order application by configuring a shared create screen with its
 * endpoint, form conditions and fixed extra parameter. The form holds a server-loaded
 * document-type picker, several shared preset conditions and a local sender-unit picker, and an
 * extra condition adds Code with the value 001. On success it posts an update event carrying the
 * new id and shows the returned content as a toast. It closes itself when AddOrderDetailActivity
 * posts a CREATE_ORDERAPPLY finish event.
 */
package com.seldetia.application.function.in.order.apply;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderApplyActivity extends BaseCreateActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a finish event with the CREATE_ORDERAPPLY flag closes this screen;
        // AddOrderDetailActivity posts it from afterMVPBind.
        RxBus.getInstance().toObservable(CreateOrderApplyActivity.this, FinishAction.class).subscribe(action -> {
            if(action.getFlag()==FinishAction.CREATE_ORDERAPPLY){
                this.finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/SClientStoreIn/OrderForApp/Create";
    }

    @Override
    protected void createSuccess(String content,int id) {
        // The new record's id travels with the update event (flag 9), posted before the toast is
        // shown.
        RxBus.getInstance().post(new UpdateListAction(9,true,id));
        msgToast(content);
    }

    @Override
    protected boolean isNeedUnitView() {
        return true;
    }

    @Override
    protected int createPostModel() {
        return 2;
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> mList = new ArrayList<>();
        CreateConditionItem item = new CreateConditionItem();
        // Document-type picker whose options load from ListInType; the choice is sent under
        // InTypeId.
        item.ConditionTitle = "单据类型:";
        item.URL = "api/v2/SClientStoreIn/OrderForApp/ListInType";
        item.ParameterName = "InTypeId";
        item.TagId = 20;
        mList.add(item);

        // getCommonConditionItem returns shared presets chosen by these negative codes; only the
        // title of this one is overridden here.
        item = CreateConditionItem.getCommonConditionItem(-8);
        item.ConditionTitle = "单据日期:";
        mList.add(item);

        item = CreateConditionItem.getCommonConditionItem(-1);
        item.ConditionTitle = "收货公司:";
        mList.add(item);

        mList.add(CreateConditionItem.getCommonConditionItem(-2));

        item = CreateConditionItem.getCommonConditionItem(-6);
        // Automatic selection of the first option is turned off for this preset only.
        item.isAutoSelectedFirst = false;
        mList.add(item);

        mList.add(CreateConditionItem.getCommonConditionItem(-11));

        item = new CreateConditionItem();
        // The options are the three fixed beans added below, with no URL, and the ids 2, 5 and 99
        // pair with supplier, manufacturer and third-party shipping.
        item.GetDataFromLocal = true;
        item.ParameterName="SenderType";
        item.SpinnerBeanList.add(new BaseBean(2,"供应商"));
        item.SpinnerBeanList.add(new BaseBean(5,"厂家"));
        item.SpinnerBeanList.add(new BaseBean(99,"第三方发货"));
        item.ConditionTitle = "发货单位:";
        item.TagId = 21;
        mList.add(item);

        return mList;
    }

    @Override
    protected List<CreateConditionItem> getExtCreateConditionList() {
        ArrayList<CreateConditionItem> mList = new ArrayList<>();
        CreateConditionItem item = new CreateConditionItem();
        item.ParameterName = "Code";
        // Adds a constant Code of 001 as an extra condition alongside the form's own fields.
        item.ParameterValue = "001";
        mList.add(item);
        return mList;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {

    }
}
