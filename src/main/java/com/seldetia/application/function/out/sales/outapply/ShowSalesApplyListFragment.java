/*
 * Lists sales-out apply bills from the ClientSalesApi List endpoint through BaseListTabFragment.
 * The constructor supplies the row type, the code-column title and the two update flags. A tap
 * bundles the bill with two field lists for the detail screen's header and opens
 * ShowSalesDetailListActivity. getDefaultItemColumnViews names the labelled fields shown for each
 * bill.
 */
package com.seldetia.application.function.out.sales.outapply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.ArrayList;

/**
 * 销售出库申请一览: the bill code on the left, the other fields on the right; a tap opens the
 * bill's lines. Reloads when a bill is submitted (flag 11) or its lines change (flag 12).
 */
public class ShowSalesApplyListFragment extends BaseListTabFragment<BasePresenter, BaseModel, OutApplyItem> {

    public ShowSalesApplyListFragment() {
        super("api/v2/SClientSell/ClientSalesApi/List", OutApplyItem.class, R.string.out_bill_code, false, 11, 12);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutApplyItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, item);
        // Each SingleStringMap pairs an OutApplyItem field name with a label. Code gets an empty
        // label; the trailing numbers and flag are passed through as given.
        ArrayList<SingleStringMap> headFields = new ArrayList<>();
        headFields.add(new SingleStringMap("Code", "", 0));
        headFields.add(new SingleStringMap("BillDate", getStringByRes(R.string.bill_date), 1));
        headFields.add(new SingleStringMap("WfStatusName", getStringByRes(R.string.bill_status), 1, true));
        // The second list pairs the company, service and hospital names with their labels, with no
        // extra arguments.
        ArrayList<SingleStringMap> companyFields = new ArrayList<>();
        companyFields.add(new SingleStringMap("CompanyName", getStringByRes(R.string.company)));
        companyFields.add(new SingleStringMap("ServiceName", getStringByRes(R.string.service)));
        companyFields.add(new SingleStringMap("HospitalName", getStringByRes(R.string.out_hospital)));
        // Adds the bill and both field lists to the same bundle that already holds
        // PARCELABLE_BEAN, so everything travels in one jump.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, item, headFields, companyFields);
        JumpUtil.GotoActivity(this, bundle, ShowSalesDetailListActivity.class);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // columns takes alternating label and field-name arguments, nine pairs here, each field
        // read from OutApplyItem.
        return columns(getStringByRes(R.string.bill_status), "WfStatusName",
                getStringByRes(R.string.bill_date), "BillDate",
                getStringByRes(R.string.out_hospital), "HospitalName",
                getStringByRes(R.string.company), "CompanyName",
                getStringByRes(R.string.service), "ServiceName",
                getStringByRes(R.string.out_quantity), "Quantity",
                getStringByRes(R.string.out_total_price), "TotalPrice",
                getStringByRes(R.string.creator), "Operator",
                getStringByRes(R.string.note), "Note");
    }
}
