/*
 * Lists temp-store out apply bills through BaseListTabFragment and opens a bill's product screen.
 * The bundle for that screen carries the bill and its company, service and hospital ids. onJump
 * handles the jump after a create. It first posts a FinishAction for the create screen, then looks
 * up the new bill among the loaded rows by the action's Id. The tap path and the after-create path
 * share openProducts, so both bundles carry the same keys.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.ArrayList;

/**
 * 暂存出库申请一览: a tap opens the bill's products (all products, its quantities filled in).
 * After a create (flag 13) it closes the create screen and opens the new bill's products: all of
 * them after 快速 (outMode 1), the suggested ones after 建议 (outMode 2). Reloads when products are added
 * (flag 14).
 */
public class ShowTempStoreOutApplyListFragment extends BaseListTabFragment<BasePresenter, BaseModel, OutApplyItem> {

    public ShowTempStoreOutApplyListFragment() {
        super("api/v2/SClientStoreOut/TempOutApplyForApp/List", OutApplyItem.class, R.string.out_bill_code, false, 13, 14);
    }

    @Override
    protected void onJump(UpdateListAction jump) {
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREOUTAPPLY));
        // rowOf gives null when the new bill is not among the loaded rows. In that case nothing
        // opens, but the close action for the create screen has already been posted.
        OutApplyItem item = rowOf(jump.Id);
        if (item != null) {
            // outMode 2 picks AddSelectedProductActivity. Any other value picks
            // AddTempStoreOutApplyDetailActivity, so outMode 1 and, say, outMode 3 both open the
            // full product screen.
            openProducts(item, jump.getOutMode() == 2 ? AddSelectedProductActivity.class : AddTempStoreOutApplyDetailActivity.class);
        }
    }

    /**
     * Takes the company, service and hospital ids from the bill itself rather than from the
     * caller.
     */
    private static void openProducts(OutApplyItem item, Class<? extends android.app.Activity> screen) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, item);
        bundle.putInt(IntentConstant.COMPANY_ID, item.CompanyId);
        bundle.putInt(IntentConstant.SERVICE_ID, item.ServiceId);
        bundle.putInt(IntentConstant.HOSPITAL_ID, item.HospitalId);
        ActivityUtils.startActivity(bundle, screen);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutApplyItem item) {
        // A tap opens the full product screen no matter which mode created the bill.
        openProducts(item, AddTempStoreOutApplyDetailActivity.class);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Alternating label and field-name pairs, nine of them, read from OutApplyItem.
        return columns(getStringByRes(R.string.bill_status), "WfStatusName",
                getStringByRes(R.string.bill_date), "BillDate",
                getStringByRes(R.string.out_temp_store_unit), "HospitalName",
                getStringByRes(R.string.out_temp_store_person), "HospitalPersonName",
                getStringByRes(R.string.company), "CompanyName",
                getStringByRes(R.string.service), "ServiceName",
                getStringByRes(R.string.out_quantity), "Quantity",
                getStringByRes(R.string.out_urgent), "UrgentName",
                getStringByRes(R.string.note), "Note");
    }
}
