/*
 * Lists return-goods-in apply bills. The base list is given the item-list URL and SalesBackApply
 * as the row class, so, unlike the order list, this fragment has no getRows or loadRows overrides.
 * The columns name the SalesBackApply fields to show, including the original sale code and the
 * return reason. A tap leads to gotoDetailActivity, which packs the bill into a bundle for the
 * create/edit activity.
 */
package com.seldetia.application.function.in.returngoods.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.ArrayList;

/**
 * List of return-goods-in apply bills; a tapped bill opens in NewCreateReturnGoodsApplyActivity's
 * edit mode. Reloads on flag 31 (edited) and 30 (created), opening the new bill of 30's Id.
 */
public class ShowReturnGoodsApplyListFragment extends BaseListTabFragment<BasePresenter, BaseModel, SalesBackApply> {

    public ShowReturnGoodsApplyListFragment() {
        // The URL and the row class stand in for the getRows and loadRows overrides that the order
        // list needs. 30 and 31 are the reload flags named in the class comment.
        super(Urls.IN_RETURNGOODS.APPLY.ITEM_LIST, SalesBackApply.class, R.string.in_bill_code, true, 30, 31);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Two of the titles are literal strings and the rest come from resources. Each title is
        // followed by the SalesBackApply field shown under it.
        return columns(getStringByRes(R.string.bill_date), "BillDate",
                getStringByRes(R.string.bill_status), "WfStatusName",
                "销售单号", "OriginalSaleCode",
                "退货原因", "ReturnedReason",
                getStringByRes(R.string.company), "CompanyName",
                getStringByRes(R.string.creator), "Operator",
                getStringByRes(R.string.note), "Note");
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, SalesBackApply salesBackApply) {
        gotoDetailActivity(salesBackApply, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean bool) {
        Bundle bd = new Bundle();
        // The tapped bill goes to the activity as a Parcelable under PARCELABLE_BEAN.
        bd.putParcelable(IntentConstant.PARCELABLE_BEAN, parcelable);
        // JUMP_TYPE 2 is the value passed for the edit mode.
        bd.putInt(IntentConstant.JUMP_TYPE, 2);
        JumpUtil.GotoActivity(this, bd, NewCreateReturnGoodsApplyActivity.class);
    }
}
