/*
 * Fills a BaseListTabFragment with order-apply bills. getRows returns the model's cached list, and
 * loadRows asks the model to fetch it again, reporting to the base class's listener. The columns
 * pair each visible title with an OrderApply field name. A tap leads to gotoDetailActivity, and so
 * does the base class's jump for a new bill. That method opens the bill's lines screen with the
 * bill's code and creation date.
 */
package com.seldetia.application.function.in.order.apply;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of order apply bills; a tapped bill opens its lines. Reloads on flag 9, and with its
 * needJump opens the bill of that Id with the right item clicked (the add screen of a new bill).
 */
public class ShowOrderApplyListFragment extends BaseListTabFragment<OrderPresenter, OrderModel, OrderApply>
        implements OrderContract.View {

    public ShowOrderApplyListFragment() {
        super(R.string.in_order_code, true, 9);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // columns takes title and field-name pairs in turn. Each string after a title names the
        // OrderApply field shown in that column.
        return columns(getStringByRes(R.string.bill_date), "BillDate",
                getStringByRes(R.string.bill_status), "WfStatusName",
                getStringByRes(R.string.company), "CompanyName",
                getStringByRes(R.string.service), "ServiceName",
                getStringByRes(R.string.creator), "Operator",
                getStringByRes(R.string.note), "Note");
    }

    @Override
    protected List<OrderApply> getRows() {
        return mModel.getOrderApplyList();
    }

    @Override
    protected void loadRows(MVPApiListener<List<OrderApply>> listener) {
        // The base list supplies the listener, so the fetched rows go back to it and not to this
        // fragment.
        mModel.getOrderApplyListFromServer(listener);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, OrderApply orderApply) {
        // A normal tap passes false, so the right-hand item is not clicked automatically.
        gotoDetailActivity(orderApply, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean is_auto_click_right_item) {
        // The lines screen receives the bill's Code and BillDate fields, each with the label given
        // here.
        openBillLines(parcelable, is_auto_click_right_item, ShowOrderApplyDetailActivity.class,
                new SingleStringMap("Code", "申请单号:", 1, true), new SingleStringMap("BillDate", "建单日期:", 1, true));
    }

    @Override
    public void showToast(String toast) {
        // The view contract's toast is routed to the fragment's own msgToast.
        msgToast(toast);
    }
}
