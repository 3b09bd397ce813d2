/*
 * Shows the invoices under one bill passed in the intent as a two-pane list: invoice numbers with
 * checkboxes on the left, details on the right. Both panes are backed by one shared list, so a
 * row's position and checked flag are the same in each pane. The bill's IsNoHandle value picks the
 * mode. With 1 (send mode), the center button sends the checked invoices and the toolbar item
 * hides or shows abolished rows; with any other value (photo mode), both start a batch photo
 * re-upload. The right button uploads settlement proof in either mode. initView reads the bill
 * that initData stores, styles the buttons and calls onReload to fetch rows, which later RxBus
 * events can reload or close.
 */
package com.seldetia.application.function.invoice.dispatching;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.InvoiceBill;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.DateUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.z2wenfa.permissionrequestlibary.permission.PermissionRequest;
import com.z2wenfa.photolib.SendPhotoActivity;
import com.z2wenfa.photoviewuselib.ImageFile;
import com.z2wenfa.photoviewuselib.ShowPhotoWithPhotoViewActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Both row types are InvoiceBill because the two panes draw the very same objects from one list.
 */
public class ShowInvoiceBillDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel,
        InvoiceBill, InvoiceBill> {


    //这个列表用来做左右列表联动数据
    private List<InvoiceBill> invoiceList = new ArrayList<>();
    /**
     * Header bill from the intent. Its IsNoHandle picks send mode (1) or photo mode, and its Id
     * keys the fetch and every upload screen.
     */
    private InvoiceBill invoiceBill;
    /**
     * Payer name copied from the header bill and handed to each photo or upload screen.
     */
    private String mPayerName;
    /**
     * True while send mode hides abolished rows. It starts false, and the toolbar label text swaps
     * each time it flips.
     */
    private boolean isValid = false;
    /**
     * All rows from the last successful fetch. The abolished filter rebuilds the shown list from
     * here, so hidden rows come back without a refetch.
     */
    private List<InvoiceBill> invoicesCache = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes this screen only when a FinishAction carries the SENDBILLPANDECTLIST flag; any
        // other flag is ignored.
        RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(finishAction -> {
            if(finishAction.getFlag() == FinishAction.SENDBILLPANDECTLIST)
                finish();
        });
        // Reloads when the photo screen it opened (flag 3) has uploaded.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 3).subscribe(action -> onReload(null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both the shown list and the cache when the screen goes away.
        RecycleUtils.recycleCollection(invoiceList, invoicesCache);
    }

    @Override
    protected void initData() {
        super.initData();
        // The bill must be in the intent under PARCELABLE_BEAN; if it is absent, invoiceBill is
        // null and the PayerName read below throws.
        invoiceBill = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        mPayerName = invoiceBill.PayerName;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("发票列表");
        // Photo mode. hideButtons runs only in this branch, and the left button is made visible
        // again after it; the photo title is shown only here.
        if (invoiceBill.IsNoHandle != 1) {
            hideButtons();
            mCenterButton.setBackgroundResource(R.drawable.button_button_normal_main_color_radius50);
            mCenterButton.setTextColor(Color.WHITE);
            mRightButton.setBackgroundResource(R.drawable.selector_button_bg_white_stroke_main_15radius);
            mRightButton.setTextColor(Color.RED);
            mTvLookPhotoTitle.setVisibility(View.VISIBLE);
            setRightBtnText("上传结算证明");
            setLeftBtnVisibility(View.VISIBLE);
            setLeftBtnText("全选");
            setCenterBtnText("修改照片");
        } else {
            // Send mode. The toolbar item gets the filter label and the photo title stays hidden.
            mCenterButton.setBackgroundResource(R.drawable.button_button_normal_main_color_radius50);
            mCenterButton.setTextColor(Color.WHITE);
            mRightButton.setBackgroundResource(R.drawable.selector_button_bg_white_stroke_main_15radius);
            mRightButton.setTextColor(Color.RED);
            setRightItemText("不含作废");
            mTvLookPhotoTitle.setVisibility(View.GONE);
            setLeftBtnVisibility(View.VISIBLE);
            setRightBtnText("上传结算证明");
            setLeftBtnText("全选");
            setCenterBtnText("送票");
        }
        // Rows are fetched only after the buttons are styled; the results fill the shared list.
        onReload(null);
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        // In photo mode the toolbar item does the same batch re-upload as the center button, for
        // every checked row.
        if (invoiceBill.IsNoHandle != 1) {
            String content = "本签名仅供示例公司发票签收使用!" + "\n" + "发票号:" + invoiceBill.InvoiceNo + "\n" + "签收日期:" + DateUtil.getDateStr(new Date());
            final List<String> idList = new ArrayList<String>();
            // The left and right lists are the same object, so a check made in either pane counts
            // here.
            for (InvoiceBill bill : getLeftRvList()) {
                if (bill.isChecked) {
                    idList.add(String.valueOf(bill.Id));
                }
            }
            // With no row checked, a toast is shown and no screen opens.
            if (idList.size() == 0) {
                msgToast("至少选择一张发票号！！！");
                return;
            }

            SendPhotoActivity.jumpModificationInvoicePhoto(App.getAppContext(),
                    invoiceBill.InvoiceNo, invoiceBill.Value, mPayerName, invoiceBill.Id,
                    idList, "api/v2/SClientFinance/OutNew/ReBatchUploadInvoicePhoto",3, content,9);
        } else {
            // Send mode toggles the abolished filter by clearing the shown list and refilling it
            // from the cache. Example: 5 cached rows with 2 abolished show 3 when hidden and 5
            // again on the next toggle. Checked flags survive because the same objects are reused.
            getRightRvList().clear();
            if (isValid) {
                isValid = false;
                setRightItemText("不含作废");
                getRightRvList().addAll(invoicesCache);
            } else {
                isValid = true;
                setRightItemText("含作废");
                for (InvoiceBill bill : invoicesCache) {
                    if (bill.IsAbolish != 1) {
                        getRightRvList().add(bill);
                    }
                }
            }
            refreshRecyclerView();
        }
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.activity_invoicedispatchingbill_list;
    }

    @Override
    public void convertLeftRvItem(final ViewHolder holder, InvoiceBill invoiceBill, int position) {
        CheckBoxTextView checkBox = holder.getView(R.id.checkbox);
        checkBox.setText(invoiceBill.InvoiceNo);
        checkBox.setChecked(invoiceBill.isChecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Writes the new state into the shared list at the holder's current position,
                // which is the same object this left row shows.
                getRightRvList().get(holder.getLayoutPosition()).isChecked = isChecked;
                //这段逻辑和这个送票主界面的左右联动相关  只有送票时需要进行此操作
                List<String> idList = new ArrayList<String>();
                // Counts checked rows whose WfStatus is not 2, abolished ones included. In send
                // mode, any such row disables the center button, so it stays usable only when no
                // row is checked or every checked row has WfStatus 2. Example: checked rows with
                // WfStatus 2 and 1 give a count of 1 and disable it.
                for (InvoiceBill bill : getLeftRvList()) {
                    if (bill.isChecked) {
                        if (bill.WfStatus != 2) {
                            idList.add(String.valueOf(bill.Id));
                        }
                    }
                }

                // The outer class is named because the parameter invoiceBill shadows the
                // header-bill field.
                if (ShowInvoiceBillDetailActivity.this.invoiceBill.IsNoHandle == 1) {
                    if (idList.size() > 0) {
                        setCenterBtnEnable(false);
                        mCenterButton.setText("送票");
                        mCenterButton.setTextColor(Color.WHITE);
                        mCenterButton.setBackgroundResource(R.drawable.button_button_disable_main_color_radius50);
                    } else {
                        setCenterBtnEnable(true);
                        mCenterButton.setBackgroundResource(R.drawable.button_button_normal_main_color_radius50);
                    }
                }
            }
        });

        // Abolished rows hide their checkbox. Outside send mode every checkbox is shown,
        // abolished rows included.
        if (invoiceBill.IsAbolish == 1) {
            checkBox.dismissCheckBox();
        } else {
            checkBox.showCheckBox();
        }
        // this.invoiceBill is the header bill, not the row passed in, so this forces the checkbox
        // on for every row in photo mode.
        if (this.invoiceBill.IsNoHandle != 1) {
            checkBox.showCheckBox();
        }
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, InvoiceBill invoiceBill, int position) {
        super.afterAutoConvertLeft(holder, invoiceBill, position);
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, final InvoiceBill invoiceBill, int position) {
        super.afterAutoConvertContent(holder, invoiceBill, position);
        // Clicking the money, status or time cell opens that row's photo through gotoPhotoView,
        // which ignores the click unless opensPhoto holds for the row.
        TextView moneyTxt = holder.getView(R.id.Money);
        TextView stateTxt = holder.getView(R.id.IsNoHandle);
        TextView invoiceTimeTxt = holder.getView(R.id.InvoiceTime);

        moneyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPhotoView(invoiceBill);
            }
        });
        invoiceTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPhotoView(invoiceBill);
            }
        });
        stateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPhotoView(invoiceBill);
            }
        });
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, InvoiceBill invoiceBill, int position) {
        // Hides the same four columns that initRightRvHead hides, so rows line up with the header.
        holder.setVisible(R.id.Estimate, false);
        holder.setVisible(R.id.Operator, false);
        holder.setVisible(R.id.CompanyName, false);
        holder.setVisible(R.id.PayerName, false);
        ViewUtil.viewAutoBindData(holder.getConvertView(),R.id.container,invoiceBill);
        changeTextColor(holder,invoiceBill);
        // Set after the auto-binding, so the status cell shows WfStatusName whatever text was
        // bound there.
        holder.setText(R.id.IsNoHandle,invoiceBill.WfStatusName);
    }

    private void changeTextColor(ViewHolder holder, InvoiceBill invoiceBill) {
        // IsAbolish 0 gives gray; any other value, 1 included, gives list_head. The colour reaches
        // ViewUtil wrapped in a one-item Observable.
        ViewUtil.changeTextColorByIsException(holder, Observable.just(invoiceBill)
                .flatMap((Function<InvoiceBill, ObservableSource<Integer>>) bill -> {
                    if (bill.IsAbolish == 0) {
                        return Observable.just(R.color.gray);
                    } else {
                        return Observable.just(R.color.list_head);
                    }
                }));
    }

    @Override
    public void initLeftRvHead(View itemView) {
        CheckBoxTextView checkBox = itemView.findViewById(R.id.checkbox);
        // The header cell keeps the column title but shows no checkbox.
        checkBox.dismissCheckBox();
        checkBox.setText("发票号");
    }

    @Override
    protected void initRightRvHead(View itemView) {
        // Matches the columns that convertRightRvItem hides in each row.
        itemView.findViewById(R.id.Estimate).setVisibility(View.GONE);
        itemView.findViewById(R.id.Operator).setVisibility(View.GONE);
        itemView.findViewById(R.id.CompanyName).setVisibility(View.GONE);
        itemView.findViewById(R.id.PayerName).setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.IsNoHandle)).setText("发票状态");
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, InvoiceBill data) {
        super.onContentItemClick(view, holder, position, data);
        // Toggles the row's checked state. A permission request follows only for a WfStatus 0 row
        // for which opensPhoto holds.
        data.isChecked = !data.isChecked;
        refreshRecyclerView();
        if (opensPhoto(data) && data.WfStatus == 0) {
            PermissionRequest.requestPermission(this, 1, 9, 4);
        }
    }


    /**
     * True for an abolished bill, and for every bill outside send mode.
     */
    private boolean opensPhoto(InvoiceBill bill) {
        return bill.IsAbolish == 1 || invoiceBill.IsNoHandle != 1;
    }

    /**
     * Does nothing unless opensPhoto holds for the bill. Without a stored photo it shows a toast and
     * goes to modificationInvoicePhoto instead.
     */
    private void gotoPhotoView(InvoiceBill invoiceBill) {
        if (opensPhoto(invoiceBill)) {
            Bundle bundle = new Bundle();
            List<ImageFile> imageFiles = new ArrayList<ImageFile>();
            // A null or empty Photo counts as no photo.
            if (invoiceBill.Photo != null && !"".equals(invoiceBill.Photo)) {
                imageFiles.add(new ImageFile(invoiceBill.Photo));
                // The viewer gets the single photo, the bill, its Id, the single-photo re-upload
                // endpoint, a title and the payer name.
                bundle.putParcelableArrayList(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST, (ArrayList<? extends Parcelable>)
                        imageFiles);
                bundle.putParcelable(IntentConstant.INVOICE_BILL, invoiceBill);
                bundle.putInt(IntentConstant.ID, invoiceBill.Id);
                bundle.putString(IntentConstant.END_URL, "api/v2/SClientFinance/OutNew/ReUploadInvoicePhoto");
                bundle.putString(IntentConstant.TITLE, "送票");
                bundle.putString(IntentConstant.PAYERNAME, mPayerName);
                JumpUtil.GotoActivity(ShowInvoiceBillDetailActivity.this, bundle, ShowPhotoWithPhotoViewActivity.class);
            } else {
                msgToast("没有拍照图片");
                // modificationInvoicePhoto does nothing for a bill whose WfStatus is 0, so such a
                // bill gets only the toast.
                modificationInvoicePhoto(invoiceBill);
            }
        }

    }

    @Override
    public void onCenterBtnClick(View view) {
        super.onCenterBtnClick(view);
        // Photo mode repeats the toolbar item's batch re-upload of all checked rows.
        if (invoiceBill.IsNoHandle != 1) {
            String content = "本签名仅供示例公司发票签收使用!" + "\n" + "发票号:" +
                    invoiceBill.InvoiceNo + "\n" + "签收日期:" + DateUtil.getDateStr(new Date());
            final List<String> idList = new ArrayList<String>();
            for (InvoiceBill bill : getLeftRvList()) {
                if (bill.isChecked) {
                    idList.add(String.valueOf(bill.Id));
                }
            }
            if (idList.size() == 0) {
                msgToast("至少选择一张发票号！！！");
                return;
            }
            SendPhotoActivity.jumpModificationInvoicePhoto(App.getAppContext(),
                    invoiceBill.InvoiceNo, invoiceBill.Value, mPayerName, invoiceBill.Id,
                    idList, "api/v2/SClientFinance/OutNew/ReBatchUploadInvoicePhoto", 3, content,9);
        } else {
            // Send mode acts on the header bill, so nothing happens unless its WfStatus is 0.
            gotoSendActivity(invoiceBill);
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        // Runs in both modes. It uploads settlement proof through updateInvoiceProver for every
        // checked row, with no status or abolished filter.
        String content = "本签名仅供示例公司发票签收使用!" +
                "\n" +
                "发票号:" + invoiceBill.InvoiceNo +
                "\n" +
                "签收日期:" + DateUtil.getDateStr(new Date());
        final List<String> idList = new ArrayList<String>();
        for (InvoiceBill bill : getLeftRvList()) {
            if (bill.isChecked) {
                idList.add(String.valueOf(bill.Id));
            }
        }
        if (idList.size() == 0) {
            msgToast("至少选择一张发票号！！！");
            return;
        }
        SendPhotoActivity.updateInvoiceProver(App.getAppContext(),
                invoiceBill.InvoiceNo, invoiceBill.Value, mPayerName, invoiceBill.Id,
                idList, "api/v2/SClientFinance/OutNew/BatchUploadHospitalSettlementPhoto", 3, content,9);


    }

    @Override
    public void onLeftBtnClick(View view) {
        super.onLeftBtnClick(view);
        // checkAll becomes true when any row is unchecked. One press then checks every row,
        // and a press when all are already checked clears them all. With an empty list nothing
        // changes.
        boolean checkAll = false;
        for (InvoiceBill instance : getRightRvList()) {
            if (!instance.isChecked) {
                checkAll = true;
                break;
            }
        }
        for (InvoiceBill item : getRightRvList()) {
            item.isChecked = checkAll;
        }
        refreshRecyclerView();
    }

    private void gotoSendActivity(InvoiceBill invoiceBill) {
        // Only a header bill with WfStatus 0 can start sending; any other value returns silently.
        if (invoiceBill.WfStatus == 0) {
            String content = "本签名仅供示例公司发票签收使用!" +
                    "\n" +
                    "发票号:" + invoiceBill.InvoiceNo +
                    "\n" +
                    "签收日期:" + DateUtil.getDateStr(new Date());

            final List<String> idList = new ArrayList<String>();
            // Only checked, non-abolished rows with WfStatus 2 are sent. Example: checked rows
            // (WfStatus 2, live), (WfStatus 2, abolished) and (WfStatus 1) yield one id.
            for (InvoiceBill bill : getRightRvList()) {
                if (bill.isChecked
                        && bill.WfStatus == 2
                        && bill.IsAbolish != 1) {
                    idList.add(String.valueOf(bill.Id));
                }
            }
            if (idList.isEmpty()) {
                msgToast("请先选中要送达的发票!");
                return;
            }
            // Hands the ids to the send screen together with the express send, plain send and
            // receiver lookup endpoints.
            SendPhotoActivity.jumpForSendInvoice(ShowInvoiceBillDetailActivity.this,
                    invoiceBill.Id,
                    idList,
                    "api/v2/SClientFinance/OutNew/EndSendInvoiceForExpress",
                    "api/v2/SClientFinance/OutNew/EndSendInvoice",
                    "api/v2/SClientFinance/OutNew/GetTakeOverUser",3,
                    content);
        }
    }

    private void modificationInvoicePhoto(final InvoiceBill invoiceBill) {
        // Acts only on a bill whose WfStatus is not 0.
        if (invoiceBill.WfStatus != 0) {
            String content = "本签名仅供示例公司发票签收使用!" +
                    "\n" +
                    "发票号:" + invoiceBill.InvoiceNo +
                    "\n" +
                    "签收日期:" + DateUtil.getDateStr(new Date());
            final List<String> idList = new ArrayList<String>();
            // Uses the same filter as gotoSendActivity, but an empty id list is not rejected here
            // and the screen still opens.
            for (InvoiceBill bill : getRightRvList()) {
                if (bill.isChecked
                        && bill.WfStatus == 2
                        && bill.IsAbolish != 1) {
                    idList.add(String.valueOf(bill.Id));
                }
            }
            // Single-photo re-upload endpoint, with 1 as the last argument where the batch calls
            // pass 9.
            SendPhotoActivity.jumpModificationInvoicePhoto(App.getAppContext(),
                    invoiceBill.InvoiceNo, invoiceBill.Value, mPayerName, invoiceBill.Id,
                    idList, "api/v2/SClientFinance/OutNew/ReUploadInvoicePhoto", 3, content, 1);
        }
    }

    @Override
    protected List<InvoiceBill> getLeftRvList() {
        // Both panes return this one list, which keeps positions and checked flags in step;
        // clearing or filling one pane changes the other.
        return invoiceList;
    }

    @Override
    protected List<InvoiceBill> getRightRvList() {
        return invoiceList;
    }

    @Override
    public void onReload(View v) {
        super.onReload(v);
        // Fetches the rows for the header bill's Id.
        Api.getDataList("api/v2/SClientFinance/OutNew/GetLeftSendInvoiceDetail",
                new Parameter().addParams("Id", invoiceBill.Id),
                new MVPApiListener<List<InvoiceBill>>() {
                    @Override
                    public void onSuccess(List<InvoiceBill> list) {
                        // Success replaces the cache and the shown list with the full response, so
                        // every fetched row is shown whatever isValid is, while the toolbar label
                        // keeps its last text.
                        invoicesCache.clear();
                        invoicesCache.addAll(list);
                        getRightRvList().clear();
                        getRightRvList().addAll(list);
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // On failure the error message is toasted and both lists stay as they
                        // were.
                        msgToast(errorResult.getErrorMsg());
                    }
                },
                InvoiceBill.class);

    }

}
