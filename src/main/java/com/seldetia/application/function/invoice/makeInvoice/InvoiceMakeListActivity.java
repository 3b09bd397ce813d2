/*
 * Loads a filtered list of receivables from the server, shows it in two linked lists, and opens
 * InvoiceMakeDetailActivity with a JSON request built from the rows the user has checked. initView
 * binds the views, subscribes to UpdateListAction and runs the first query through initContent.
 * initData fills the payer spinner, and picking an entry sets hospitalId for the next query.
 * initContent stores each successful response in mInvoiceMakeListBean and hands its rows to
 * setAdapter, which gives the same row list to both ListViews. The detail click handler later
 * reads each row's isChecked flag from that stored response, and the scroll callbacks hide or show
 * the header container.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Token;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.InvoiceSpinnerBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.adapter.MyHorizontalScrollView;
import com.seldetia.application.wiget.adapter.UtilTools;
import com.seldetia.application.wiget.spinner.SearchSpinner;
import com.seldetia.application.wiget.spinner.StringSearchSpinner;
import com.seldetia.application.wiget.spinner.adapter.StringMarkSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing CustomScrollView.OnScrollChangeListener lets initView register this activity, so
 * the three scroll callbacks below receive the outer scroll view's events.
 */
public class InvoiceMakeListActivity extends ToolbarActivity  implements CustomScrollView.OnScrollChangeListener{

    private EditText mEditReceivableCode;
    private EditText mEditOrderCode;
    private RadioButton mRbRevise;
    private RadioButton mRbPno;
    private RadioButton mRbInvoiceDetail;
    private MyHorizontalScrollView mContentHorsv;
    private MyHorizontalScrollView mTitleHorsv;
    private ListView mLvLeftContainer;
    private ListView mLvRightContainer;
    private LinearLayout mLlHeadContainer;
    private StringSearchSpinner mSpPayer;
    /**
     * Zero stands for the spinner's first entry, "全部", and makes initContent leave the hospitalId
     * parameter out. Any other value is the id of the row picked in the spinner.
     */
    private int hospitalId = 0;
    /**
     * These three filters are recomputed from the radio buttons at each query or click, so their
     * stored values only reflect the last time they were read.
     */
    private int creditType = 0;
    private int type = 0;
    private int isOriginType=0;
    private TextView mTv_getDetail;
    /**
     * Null until the first list request succeeds, which is why the click handler checks for null
     * before walking the rows.
     */
    private InvoiceMakeListBean mInvoiceMakeListBean;

    @Override
    public void initView() {

        // reload the list when another screen posts flag 77
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .subscribe(updateListAction -> {
                    if (updateListAction.getFlag() == 77){
                        initContent();
                    }
                });

        setTitle("制作发票列表");
        setRightItemText("查询");

        mTv_getDetail = findViewById(R.id.tv_getDetail);
        mSpPayer = findViewById(R.id.sp_payer);
        mEditReceivableCode = findViewById(R.id.edit_receivable_code);
        mEditOrderCode = findViewById(R.id.edit_order_code);
        mRbRevise = findViewById(R.id.rb_revise);
        mRbPno = findViewById(R.id.rb_pno);
        mRbInvoiceDetail = findViewById(R.id.rb_invoice_detail);
        mLvLeftContainer = findViewById(R.id.left_container_listview);
        mLvRightContainer = findViewById(R.id.right_container_listview);
        mContentHorsv = findViewById(R.id.content_horsv);
        mTitleHorsv = findViewById(R.id.title_horsv);
        mLlHeadContainer = findViewById(R.id.llHeadContainer);

        CustomScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(this);

        mTv_getDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject=new JSONObject();
                JSONArray jsonArray=new JSONArray();
                try {
                    jsonObject.put("strToken", Token.getNowUsingJwtToken());
                    // Encodes the radio choice as 1 when the revise button is checked and 0
                    // otherwise, the same rule initContent uses for its query.
                    creditType=mRbRevise.isChecked()?1:0;
                    jsonObject.put("searchCreditType",creditType);
                    type=mRbPno.isChecked()?1:0;
                    jsonObject.put("type",type);
                    // This flag is inverted relative to the button: it is 0 when the
                    // invoice-detail button is checked and 1 when it is not.
                    isOriginType=mRbInvoiceDetail.isChecked()?0:1;
                    jsonObject.put("isOriginType",isOriginType);
                    // Only rows whose isChecked flag is true are copied, each as a five-field
                    // object sent under "lstPar".
                    if (mInvoiceMakeListBean != null && mInvoiceMakeListBean.getRows() != null) {
                        for (InvoiceMakeListBean.RowsBean rowsBean:mInvoiceMakeListBean.getRows()){
                            if (rowsBean.isChecked()){
                                JSONObject creditItem =  new JSONObject();
                                creditItem.put("salesItemId",rowsBean.getSalesItemId());
                                creditItem.put("serviceId",rowsBean.getServiceId());
                                // The row's BillCode, not its CreditBillCode, is what goes out as
                                // strCreditCode.
                                creditItem.put("strCreditCode",rowsBean.getBillCode());
                                creditItem.put("payerId",rowsBean.getPayerId());
                                creditItem.put("strCompanyName",rowsBean.getCompanyName());
                                jsonArray.put(creditItem);

                            }
                        }
                    }
                    jsonObject.put("lstPar",jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty selection stops here with a toast, so the detail screen is never opened
                // without at least one row.
                if (jsonArray.length() == 0) {
                    msgToast("请至少选择一个应收单");
                    return;
                }

                Intent intent=new Intent(InvoiceMakeListActivity.this,InvoiceMakeDetailActivity.class);
                // The whole request travels to the next activity as one string extra under the key
                // "json".
                intent.putExtra("json",jsonObject.toString());
                startActivity(intent);
            }
        });
        initContent();
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();
        initContent();
    }

    /**
     * Builds the query from the current inputs on every call. Both code fields are sent even when
     * empty, while hospitalId is sent only when nonzero.
     */
    private void initContent(){
        Parameter parameter = new Parameter();
        if (hospitalId != 0) {
            parameter.addParams("hospitalId", hospitalId);
        }
        parameter.addParams("strCreditBillCode",mEditReceivableCode.getText().toString());
        parameter.addParams("strSalesItemCode",mEditOrderCode.getText().toString());
        creditType=mRbRevise.isChecked()?1:0;
        parameter.addParams("creditType",creditType);
        Api.get("api/v2/Finance/TaxDetailsForApp/GetReInvoiceCreditLst",parameter,new CommonMVPApiListener<InvoiceMakeListBean>() {
            @Override
            public void onSuccess(InvoiceMakeListBean invoiceMakeListBean) {
                // Replacing the stored response also replaces the row objects the click handler
                // reads, so selections made on the previous list no longer count.
                mInvoiceMakeListBean=invoiceMakeListBean;
                setAdapter(mInvoiceMakeListBean);
            }
            @Override
            public void onFail(ErrorResult result) {
                super.onFail(result);
                msgToast(result.getMsg());
            }
        }, InvoiceMakeListBean.class);
    }

    @Override
    protected void initData() {
        super.initData();
        // The spinner gets a leading "全部" entry ahead of the server's rows, so spinner positions
        // are one higher than row positions.
        Api.get("api/v2/Finance/TaxDetailsForApp/GetHospitalsLst", new Parameter(), new CommonMVPApiListener<InvoiceSpinnerBean>() {
            @Override
            public void onSuccess(InvoiceSpinnerBean invoiceSpinnerBean) {
                List<String> invoicePayers = new ArrayList<>();
                invoicePayers.add("全部");
                for (InvoiceSpinnerBean.RowsBean rowsBean : invoiceSpinnerBean.getRows()) {
                    invoicePayers.add(rowsBean.getName());
                }
                StringMarkSpinnerAdapter adapter = new StringMarkSpinnerAdapter();
                mSpPayer.setAdapter(adapter, invoicePayers);
                mSpPayer.setOnSelectedListener(new SearchSpinner.OnSelectedListener<String>() {
                    @Override
                    public void onSelected(SearchSpinner<String> spinner, int index) {
                        Log.e("api----", spinner.getSelectIndex() + "-----" + index);
                        if (index == 0) {
                            hospitalId = 0;
                        } else {
                            // Shifts the spinner position back by one to skip "全部". For example,
                            // index 3 selects getRows().get(2).
                            hospitalId = invoiceSpinnerBean.getRows().get(index - 1).getId();
                        }
                    }
                });
            }

            @Override
            public void onFail(ErrorResult result) {
                super.onFail(result);
                ToastUtils.showShort(result.getMsg());
            }
        }, InvoiceSpinnerBean.class);
    }

    /**
     * Each horizontal scroll view is given the other, linking the title and content areas in both
     * directions. Both ListViews receive adapters over the very same rows list, so a row object is
     * shared between the left and right sides.
     */
    private void setAdapter(InvoiceMakeListBean invoiceMakeListBean) {
        //联动
        mTitleHorsv.setScrollView(mContentHorsv);
        mContentHorsv.setScrollView(mTitleHorsv);
        //右侧竖向listview
        RightInvoiceMakeListAdapter rightInvoiceMakeListAdapter = new RightInvoiceMakeListAdapter(InvoiceMakeListActivity.this, invoiceMakeListBean.getRows());
        mLvRightContainer.setAdapter(rightInvoiceMakeListAdapter);
        UtilTools.setListViewHeightBasedOnChildren(mLvRightContainer);

        //左侧竖向listview
        LeftInvoiceMakeListAdapter leftInvoiceMakeListAdapter = new LeftInvoiceMakeListAdapter(InvoiceMakeListActivity.this, invoiceMakeListBean.getRows());
        mLvLeftContainer.setAdapter(leftInvoiceMakeListAdapter);
        UtilTools.setListViewHeightBasedOnChildren(mLvLeftContainer);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_invoice_make_list;
    }

    @Override
    public void onScrollToStart() {
        // Reaching the top always brings the header back.
        mLlHeadContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollSliding(int y) {
        // Converts y to pixels and back, which gives roughly y again. With density 2 and y = 100,
        // dip2px gives 200 and px2dp gives 100. Movement beyond ±150 hides or shows the header,
        // and anything in between leaves it unchanged.
        int distance=px2dp(this,dip2px(this,y));
        if(distance>150){
            mLlHeadContainer.setVisibility(View.GONE);
        }else if(distance<-150){
            mLlHeadContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollToEnd() {
        mLlHeadContainer.setVisibility(View.GONE);
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating to round. With density 3, 10 dp
     * gives 30.5, which truncates to 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Divides by density and uses the same add-0.5-then-truncate rounding. With density 2, 301 px
     * gives 151.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
