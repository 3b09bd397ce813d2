/*
 * Collects the condition values for a new temp-storage write-off bill and then either creates the
 * bill or hands the values to the batch-create screen. The condition list is built from common
 * CreateConditionItem entries; the unit and person entries are required, and the person defaults
 * to the first option. The left button calls the base class's onFinishButtonClick, and
 * createSuccess posts flag 5 with the new bill's id. The center button checks the required
 * conditions itself and passes every set value on as a map.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.os.Bundle;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Creates a temp-storage write-off bill (the head of CreateSalesApplyItemPara). The left button
 * creates it: the bill list opens the new bill and its "+" (used stock), which closes this screen
 * (FinishAction CREATE_TEMPSTOREVERIFY). The center button searches the stock of these conditions
 * to create lines in one go (BatchCreateTemporaryWriteOffDetailActivity).
 */
public class CreateTempSalesActivity extends BaseCreateActivity<BasePresenter, BaseModel, Object, Object> {

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
        setLeftBtnText(getStringByRes(R.string.create_apply_bill));
        setCenterBtnText("批量创建");
        // The content state is set at once, because this screen has nothing to load.
        setLoadLayoutStatus(0);
    }

    @Override
    protected void afterMVPBind() {
        // Another screen closes this one by posting this flag once the new bill has been opened.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_TEMPSTOREVERIFY)
                .subscribe(action -> finish());
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        list.add(CreateConditionItem.getCommonConditionItem(-8));
        list.add(CreateConditionItem.getCommonConditionItem(-1));
        list.add(CreateConditionItem.getCommonConditionItem(-2));
        CreateConditionItem hospital = CreateConditionItem.getCommonConditionItem(-4, "暂存单位:");
        // The request behind the unit picker carries online=1.
        hospital.ExtParameter = new Parameter().addParams("online", 1);
        hospital.isNecessary = true;
        list.add(hospital);
        CreateConditionItem person = CreateConditionItem.getCommonConditionItem(-5, "暂  存  人:");
        // The first person is selected automatically, so this required condition is usually
        // already filled in.
        person.isAutoSelectedFirst = true;
        person.isNecessary = true;
        list.add(person);
        return list;
    }

    @Override
    public void onLeftBtnClick(View view) {
        onFinishButtonClick();
    }

    @Override
    public void onCenterBtnClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        // Conditions are checked in list order, and the first required one without a value stops
        // the search. For example, with no unit chosen the toast names "暂存单位:" and nothing is
        // opened. Optional conditions that are unset are left out of the map.
        for (CreateConditionItem item : getCreateConditionList()) {
            if (item.isNecessary && item.ParameterValue == null) {
                msgToast(getString(R.string.list_condition_necessary, item.ConditionTitle));
                return;
            }
            if (item.ParameterValue != null) {
                params.put(item.ParameterName, item.ParameterValue);
            }
        }
        // the stock used up to the bill date
        params.put("UsedDateE", params.get("BillDate"));
        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the map can travel in the bundle as it is.
        bundle.putSerializable(IntentConstant.HASH_MAP, params);
        JumpUtil.GotoActivity(this, bundle, BatchCreateTemporaryWriteOffDetailActivity.class);
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
    }

    @Override
    protected boolean needCreateButton() {
        return false;
    }

    @Override
    protected int createPostModel() {
        return 2;
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/SClientSell/ClientTempSalesApi/Create";
    }

    @Override
    protected void createSuccess(String okMsg, int newId) {
        msgToast(okMsg);
        // the bill list reloads and opens the new bill, clicking its "+"
        RxBus.getInstance().post(new UpdateListAction(5, true, newId));
    }
}
