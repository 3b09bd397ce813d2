/*
 * Screen for confirming the products in a temp-store transfer, where the user sets a used quantity
 * on each row and saves it back to the server. It reads the transfer item, product id and mark
 * from the launching intent, then loads rows from the server once the MVP binding is done. Both
 * the left column (holder name) and the right column (row fields and quantity picker) show the
 * same list, so each row lines up across the two panels. A header spinner lists hospital persons
 * for the transfer's source hospital; choosing one filters the reload. Saving posts every row and
 * then reloads.
 */
package com.seldetia.application.function.tempstorage.transfer.verify;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdjustVerifyDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, TempStoreChangeApplyDetail, TempStoreChangeApplyDetail> {
    private TempStoreTransferVerifyItem tempStoreTransferVerifyItem;
    /**
     * This one list backs both columns and is refilled in place by onReload, so the two adapters
     * keep pointing at the same object.
     */
    private List<TempStoreChangeApplyDetail> tempStoreChangeApplyDetailList = new ArrayList<>();//业务层全部数据
    private int productId;
    private int mark;
    /**
     * Zero means no filter. It becomes non-zero only after a spinner selection, and once set,
     * later reloads keep sending it.
     */
    private int hospitalPersonId;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is recycled after the base class finishes its own teardown.
        RecycleUtils.recycleCollection(tempStoreChangeApplyDetailList);
    }


    @Override
    public void initView() {
        super.initView();
        setTitle("转移明细确认");
        setCenterBtnVisibility(View.GONE);
        setRightBtnText("保存");
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // The header setup and onReload dereference this item without a null check, so the
        // launching intent has to supply it.
        tempStoreTransferVerifyItem = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        // If productId or mark is missing from the intent it defaults to 0, and that 0 is still
        // sent as a query parameter.
        productId = intent.getIntExtra(IntentConstant.PRODUCT_ID,0);
        mark = intent.getIntExtra(IntentConstant.MARK,0);

    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // The first load waits until after the MVP binding; onReload is passed a null view because
        // no click started it.
        onReload(null);
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getRightRvList() {
        return tempStoreChangeApplyDetailList;
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getLeftRvList() {
        return tempStoreChangeApplyDetailList;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        holder.setText(R.id.tv, item.FromHospitalPersonName);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        ClickChangeQuantityView view = holder.getView(R.id.used);
        // The picker's upper bound is the unlocked quantity. For example, Count 10 with
        // LockQuantity 3 allows at most 7.
        view.setMaxQuantity(item.Count-item.LockQuantity);
        //耗用量
        view.setOnQuantityChangedListener(new ClickChangeQuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(String quantity) {
                // The row is looked up by the holder's current layout position when the value
                // changes, not by the position it was bound at. The picker's string is parsed into
                // UsedCount.
                tempStoreChangeApplyDetailList.get(holder.getLayoutPosition()).UsedCount = Integer.parseInt(quantity);
            }
        });
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_adjust_verify_detail;
    }

    @Override
    protected void initLeftRvHead(View headView) {
        ((TextView) headView.findViewById(R.id.tv)).setText(getStringByRes(R.string.save_person));
    }

    @Override
    protected void initRightRvHead(View headView) {
        //耗用量
        ((ClickChangeQuantityView)headView.findViewById(R.id.used)).setText(getStringByRes(R.string.quantity));
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        viewHolder.getConvertView().setTag("FromHospitalPersonName");
    }

    @Override
    protected void afterInflaterLeftHead(View headView) {
        //绑定这个特定数据字段,以便左右联动
        headView.setTag("FromHospitalPersonName");
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat headsContainer, LinearLayoutCompat contentHeadContainerWithSub, LinearLayoutCompat footContainer) {
        super.initHeadAndFootContainer(headsContainer, contentHeadContainerWithSub, footContainer);
        //第一级头部条件
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A wrapper container holds the condition row so it can be given its own right margin
        // before it joins the header.
        LinearLayoutCompat container = new LinearLayoutCompat(this);
        container.setLayoutParams(lp);
        View view = LayoutInflater.from(this).inflate(R.layout.item_condition, container, false);
        ((TextView) view.findViewById(R.id.condition_title)).setText("暂存医生:");
        final SpinnerEditText<BaseBean> spinnerEditText = view.findViewById(R.id.spinner_edittext);
        spinnerEditText.setRightCompoundDrawable(R.drawable.vector_drawable_arrowdown);
        spinnerEditText.setOnItemClickListener(new SpinnerEditText.OnItemClickListener<BaseBean>() {
            @Override
            public void onItemClick(BaseBean item, SpinnerEditText<BaseBean> spinnerEditText, View view, int position, long id, String searchStr) {
                // Choosing a person stores that person's Id as the filter and immediately reloads
                // the list.
                hospitalPersonId = item.Id;
                onReload(null);
            }
        });
        LinearLayoutCompat.LayoutParams lp1 = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.rightMargin = SystemUtil.dp2px(10);
        view.setLayoutParams(lp1);
        container.addView(view);
        headsContainer.addView(container);

        // The spinner's options come from the source hospital of the transfer item, so initData
        // must already have read that item. A failure only shows a toast and leaves the spinner
        // empty.
        CommonApi.getCommonHosptialPersonList(tempStoreTransferVerifyItem.FromHospitalId, new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> list) {
                spinnerEditText.setList(list);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
        headsContainer.addView(LayoutInflater.from(this).inflate(R.layout.view_detail_divide, headsContainer, false));
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);

        Parameter parameter = new Parameter();
        // The query always sends the transfer item Id, productId and mark. hospitalpersonId is
        // added only when a person has been chosen.
        parameter.addParams("tempstorechangeItemId",tempStoreTransferVerifyItem.Id).addParams("productId",productId).addParams("mark",mark);
        if(hospitalPersonId!=0){
            parameter.addParams("hospitalpersonId",hospitalPersonId);
        }

        Api.getDataList("api/v2/SClientTempStore/TempStoreChangeServiceApi/GetTempStoreProduct", parameter, new MVPApiListener<List<TempStoreChangeApplyDetail>>() {
            @Override
            public void onSuccess(List<TempStoreChangeApplyDetail> list) {
                // The list is cleared and refilled rather than replaced, so both panels stay bound
                // to the same instance.
                tempStoreChangeApplyDetailList.clear();
                tempStoreChangeApplyDetailList.addAll(list);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, TempStoreChangeApplyDetail.class);
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // The progress dialog is shown before the request is built.
        showProgressDialog();
        adjustVerifyDetail();
    }

    private void adjustVerifyDetail(){
        List<TempStoreChangeApplyDetail> list = getRightRvList();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        for (TempStoreChangeApplyDetail item : list){
            // Each row is serialised with fastjson and parsed back, copying all of its
            // serialisable fields before the explicit overrides are applied.
            JSONObject jb = JSONObject.parseObject(JSON.toJSONString(item));
            jb.put("UsedCount",item.UsedCount);
            // Quantity is overwritten with the used count. A row with UsedCount 4 is sent with
            // both UsedCount and Quantity equal to 4, tagged with the transfer item's Id.
            jb.put("Quantity",item.UsedCount);
            jb.put("ProductId",item.ProductId);
            jb.put("TempStoreChangeItemId",tempStoreTransferVerifyItem.Id);
            jb.put("Mark",item.Mark);
            jsonArray.add(jb);
        }
        jsonObject.put("Details",jsonArray);


        // The whole list is sent, including rows whose used count was never changed.
        Api.postJsonStr("api/v2/SClientTempStore/TempStoreChangeServiceApi/CreateFromDetail", jsonObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // Posts an UpdateListAction with code 18 on RxBus so subscribers can refresh, then
                // shows the server's success message and reloads the rows.
                RxBus.getInstance().post(new UpdateListAction(18));
                msgToast(baseSuccessResult.getOkMsg());
                onReload(null);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

}
