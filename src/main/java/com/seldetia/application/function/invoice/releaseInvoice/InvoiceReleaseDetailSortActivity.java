/*
 * Shows invoice release detail rows passed in through the intent and lets the user reorder them by
 * dragging, then posts them in their new order as a JSON array. initView finds the views and calls
 * getContent, which loads the rows and hands them to setAdapter; setAdapter wires an
 * ItemTouchHelper so that drags move entries within that same list. The release button calls save,
 * which walks mRows from first to last, so the posted order is the on-screen order at the moment
 * of the click.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//开票单明细排序
public class InvoiceReleaseDetailSortActivity extends ToolbarActivity {
    private RecyclerView mRecyclerView;
    private TextView mTvRelease;
    /**
     * Both this field and IsPublish are read from the intent in initData, but save() sends each
     * row's own GuidString and IsPublish values, not these fields.
     */
    private String mStrGuidString;
    private String IsPublish;

    //画面上展示数据的集合
    private ArrayList<InvoiceReleaseDetailBean.RowsBean> mRows;
    private InvoiceReleaseDetailSortAdapter mAdapter;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    public void initView() {
        setTitle("开票单明细排序");
        mRecyclerView = findViewById(R.id.rcv_content);
        mTvRelease = findViewById(R.id.tv_release);
        // Must come after the findViewById calls above, because setAdapter configures
        // mRecyclerView.
        getContent();
        mTvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mStrGuidString = getIntent().getStringExtra("strGuidString");
        IsPublish = getIntent().getStringExtra("IsPublish");
    }


    /**
     * The intent list is kept as mRows and is also given to the adapter.
     * save() sends this field in its current order, so it must stay the same list the adapter
     * reorders while rows are dragged. Replacing either one on its own would post the original
     * order.
     */
    public void getContent() {
        mRows =
                (ArrayList<InvoiceReleaseDetailBean.RowsBean>)getIntent().getSerializableExtra("mInvoiceReleaseDetailBean");
        setAdapter(mRows);
    }

    //设置recyclerview
    private void setAdapter(final ArrayList<InvoiceReleaseDetailBean.RowsBean> datas) {
        mAdapter = new InvoiceReleaseDetailSortAdapter(datas,this);
        // The callback passes each move to the adapter, which swaps entries in the list it was
        // built with; here that list is datas, which is mRows.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);

        //拖拽排序设置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Given no toggle view id, the library lets a long press anywhere on a row start the drag.
        mAdapter.enableDragItem(mItemTouchHelper);

        //添加拖动回调
        mAdapter.setOnItemDragListener(listener);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * This is a field initializer, so the listener is built when the activity is constructed and
     * is already non-null when setAdapter registers it during initView.
     */
    OnItemDragListener listener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("api---", "drag start");
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            // Logs the live adapter positions of both holders; the from and to arguments are not
            // used.
            Log.d("api---", "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            Log.d("api---", "drag end");

            // The list has already been reordered move by move during the drag; this rebinds every
            // row from it once the drop is finished.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     *     将排序后的明细转成JSON字符串，提交服务端保存
     */
    private void save() {
        // Each element mirrors one row of mRows, in list order; after the third row is dragged to
        // the top, the array's first object is that row.
        JSONArray jsonArray = new JSONArray();
        try {
            for (InvoiceReleaseDetailBean.RowsBean item : mRows) {
                JSONObject jsonObject = new JSONObject();
                // Every row is written with the same fixed set of keys, so the server gets each
                // complete row, not only its new position.
                jsonObject.put("Id", item.getId());
                jsonObject.put("SaleItemId", item.getSaleItemId());
                jsonObject.put("SaleItemCode", item.getSaleItemCode());
                jsonObject.put("CreditBillCode", item.getCreditBillCode());
                jsonObject.put("OriginProductName", item.getOriginProductName());
                jsonObject.put("ProductName", item.getProductName());
                jsonObject.put("PackUnit", item.getPackUnit());
                jsonObject.put("Specification", item.getSpecification());
                jsonObject.put("Quantity", item.getQuantity());
                jsonObject.put("Amount", item.getAmount());
                jsonObject.put("TaxRate", item.getTaxRate());
                jsonObject.put("TaxItem", item.getTaxItem());
                jsonObject.put("DiscountAmount", item.getDiscountAmount());
                jsonObject.put("TaxAmount", item.getTaxAmount());
                jsonObject.put("DiscountTaxAmount", item.getDiscountTaxAmount());
                jsonObject.put("DiscountRate", item.getDiscountRate());
                jsonObject.put("Price", item.getPrice());
                jsonObject.put("PriceKind", item.getPriceKind());
                jsonObject.put("TaxClassNoVer", item.getTaxClassNoVer());
                jsonObject.put("TaxClassNo", item.getTaxClassNo());
                jsonObject.put("ClientGoodsNo", item.getClientGoodsNo());
                jsonObject.put("SpecialOfferIdentity", item.getSpecialOfferIdentity());
                jsonObject.put("ZeroTaxIdentity", item.getZeroTaxIdentity());
                jsonObject.put("SpecialOfferIRemark", item.getSpecialOfferIRemark());
                jsonObject.put("OilIdentity", item.getOilIdentity());
                jsonObject.put("PayerName", item.getPayerName());
                jsonObject.put("GuidString", item.getGuidString());
                jsonObject.put("TaxProductName", item.getTaxProductName());
                jsonObject.put("CompanyId", item.getCompanyId());
                jsonObject.put("ServiceId", item.getServiceId());
                jsonObject.put("HospitalId", item.getHospitalId());
                jsonObject.put("IsChecked", item.isIsChecked());
                jsonObject.put("IsPublish", item.getIsPublish());
                jsonObject.put("IsDownload", item.getIsDownload());
                jsonObject.put("IsAccountSales", item.getIsAccountSales());
                jsonObject.put("OriginId", item.getOriginId());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            // The try wraps the whole loop, so if a put throws, the remaining rows are skipped and
            // only the rows already added are checked and posted below.
            e.printStackTrace();
        }

        // An empty mRows, or a put failing on the first row, leaves the array empty, and then
        // nothing is posted.
        if(jsonArray.length()==0){
            msgToast("没有任何可合并的明细，请至少选中两条明细！");
            return;
        }
        // The body is the whole array as one JSON string, and the response is parsed into an
        // InvoiceReleaseDetailBean.
        Api.postJsonStrForBean("api/v2/Finance/TaxDetailsForApp/SaveTaxDetailForPublish", jsonArray.toString(),
                new MVPApiListener<InvoiceReleaseDetailBean>() {
                    @Override
                    public void onSuccess(InvoiceReleaseDetailBean data) {
                        // Status 0 marks a rejected save: the server message is shown and the
                        // screen stays open, while any other status closes the activity.
                        if (data.getStatus() == 0) {
                            msgToast(data.getMsg().toString());
                        } else {//成功
                            finish();
                        }
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        // On failure the error text is shown and the activity stays open with the
                        // current order, so the button can be pressed again.
                        msgToast(error.getErrorMsg());
                    }
                }
                , InvoiceReleaseDetailBean.class);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.act_invoice_release_detail_sort;
    }



}
