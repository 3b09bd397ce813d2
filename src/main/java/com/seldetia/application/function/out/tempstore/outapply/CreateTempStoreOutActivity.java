/*
 * Creates a temp-store out-apply bill from a fixed list of condition items and posts it to the
 * Create endpoint through BaseCreateActivity. The left and center buttons both submit through
 * onFinishButtonClick and differ only in the isQuickOut flag they set first. createSuccess reads
 * that flag to tag the UpdateListAction it posts with code 13 and the new bill id. The activity
 * finishes itself when a FinishAction flagged CREATE_TEMPSTOREOUTAPPLY arrives on RxBus.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

public class CreateTempStoreOutActivity extends BaseCreateActivity<BasePresenter, BaseModel, Object, Object> {

    /**
     * A button handler must set this before calling onFinishButtonClick, because createSuccess
     * reads it afterwards to choose the outMode.
     */
    private boolean isQuickOut = true;

    @Override
    public void initView() {
        super.initView();

        setTitle(getStringByRes(R.string.create_apply_bill));
        // The left and center buttons are the two submit paths, and the right button is hidden.
        setLeftBtnText(getStringByRes(R.string.quick_delivery));
        setCenterBtnText(getStringByRes(R.string.suggest_delivery));
        setRightBtnVisibility(View.GONE);

        setLoadLayoutStatus(0);
    }

    @Override
    protected void afterMVPBind() {
        // Passes this activity to toObservable and keeps only FinishActions whose flag is
        // CREATE_TEMPSTOREOUTAPPLY; any other flag leaves the screen open.
        RxBus.getInstance()
                .toObservable(this,FinishAction.class)
                .filter(action -> action.getFlag() == FinishAction.CREATE_TEMPSTOREOUTAPPLY)
                .subscribe(finishAction -> {
                    finish();
                });
    }

    @Override
    protected List<CreateConditionItem> initCreateConditionList() {
        List<CreateConditionItem> conditionItemList = new ArrayList<>();

        conditionItemList.add(CreateConditionItem.getCommonConditionItem(-8));
        conditionItemList.add(CreateConditionItem.getCommonConditionItem(-10));
        conditionItemList.add(CreateConditionItem.getCommonConditionItem(-1));
        conditionItemList.add(CreateConditionItem.getCommonConditionItem(-2));
        // Only the temp-store unit condition gets its own label and an extra online=1 parameter in
        // ExtParameter; the other items use the common defaults.
        CreateConditionItem createConditionItem = CreateConditionItem.getCommonConditionItem(-4, "暂存单位:");
        createConditionItem.ExtParameter = new Parameter()
                .addParams("online", 1);
        conditionItemList.add(createConditionItem);
        conditionItemList.add(CreateConditionItem.getCommonConditionItem(-5, "暂  存  人:"));
        conditionItemList.add(CreateConditionItem.getCommonConditionItem(-15));

        return conditionItemList;
    }

    @Override
    public void onLeftBtnClick(View view) {
        isQuickOut = true;
        onFinishButtonClick();
    }

    @Override
    public void onCenterBtnClick(View view) {
        isQuickOut = false;
        onFinishButtonClick();
    }

    @Override
    protected void onNeedGetDataFromLocal(CreateConditionItem createConditionItem) {

    }

    @Override
    protected void createSuccess(String msg, int createId) {
        // The posted action carries code 13, the true flag and the id of the new bill, so
        // subscribers receive the bill that was just created.
        UpdateListAction updateListAction = new UpdateListAction(13, true, createId);
        // outMode is 1 after quick delivery and 2 after suggested delivery.
        updateListAction.setOutMode(isQuickOut ? 1 : 2);
        RxBus.getInstance().post(updateListAction);

        msgToast(msg);
    }

    @Override
    protected int createPostModel() {
        return 2;
    }

    @Override
    protected String getCreateUrl() {
        return "api/v2/SClientStoreOut/TempOutApplyForApp/Create";
    }

    @Override
    protected boolean needCreateButton() {
        return false;
    }


}
