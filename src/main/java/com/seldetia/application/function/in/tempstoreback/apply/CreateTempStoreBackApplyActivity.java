/*
 * Defines the create form for a temp-store-back apply bill on top of BaseCreateActivity. This
 * class supplies the create URL and the condition fields, and on success it posts an
 * UpdateListAction carrying the new Id. In onCreate it subscribes to FinishAction, so screens
 * opened later can close this form.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import android.os.Bundle;

import com.seldetia.application.R;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for creating a temp-store-back apply bill (the bill type decides own or third-party temp
 * store). The list opens the new bill on flag 27, and the add screens it leads to close this form
 * with CREATE_TEMPSTOREBACKAPPLY.
 */
public class CreateTempStoreBackApplyActivity extends BaseCreateActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a FinishAction with the CREATE_TEMPSTOREBACKAPPLY flag finishes this activity.
        // Actions with other flags are filtered out.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_TEMPSTOREBACKAPPLY)
                .subscribe(action -> finish());
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.create_apply_bill));
    }

    @Override
    protected String getCreateUrl() {
        return Urls.TEMPSTORE_BACK.APPLY.ITEM_CREATE;
    }

    @Override
    protected void createSuccess(String okMsg, int newId) {
        // Flag 27 is the flag the list reloads on. true and newId let the list open the new bill.
        RxBus.getInstance().post(new UpdateListAction(27, true, newId));
        msgToast(okMsg);
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> list = new ArrayList<>();
        CreateConditionItem item = new CreateConditionItem();
        // The bill type comes first and is required. Its choices are loaded from BILLTYPE_LIST,
        // and the chosen value is sent as InTypeId.
        item.ConditionTitle = "单据类型:";
        item.URL = Urls.TEMPSTORE_BACK.APPLY.BILLTYPE_LIST;
        item.ParameterName = "InTypeId";
        item.TagId = 20;
        item.isNecessary = true;
        list.add(item);
        // The negative numbers select shared condition items from getCommonConditionItem. Items
        // -8, -1 and -2 are added as returned.
        list.add(CreateConditionItem.getCommonConditionItem(-8));
        list.add(CreateConditionItem.getCommonConditionItem(-1));
        list.add(CreateConditionItem.getCommonConditionItem(-2));
        // Item -4 is fetched into item and then marked required before it is added.
        item = CreateConditionItem.getCommonConditionItem(-4);
        item.isNecessary = true;
        list.add(item);
        return list;
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem item) {
    }
}
