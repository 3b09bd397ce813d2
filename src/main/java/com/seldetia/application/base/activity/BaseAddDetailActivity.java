/*
 * Base screen for adding product lines to a bill, built on BaseListToolbarActivity's two lists.
 * The left list shows each product's number; the right list shows the product's columns and an
 * editable quantity. setContentView adds three head conditions: producer and product name pickers
 * and a product number field. initData reads the ids from the intent, and initView loads the
 * picker choices and optionally runs a search. search fills mProductList from getSearchUrl, and
 * the row widgets write product.UsedCount. The right button gathers products with a positive count
 * into subclass-shaped rows and posts them to getAddDetailUrl as JSON or as a form field. Subclass
 * hooks choose the URLs, extra parameters, visible columns and quantity limits.
 */
package com.seldetia.application.base.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds product lines to a bill: pick a producer and a product name, type a product number, search
 * (center button) and set a quantity per product; 添加 (right button) posts one row per product
 * with a quantity above 0. Company, service, hospital, agent, producer and product name come from
 * the extras company_id, service_id, hospital_id, agent_id, producer_id and product_name_id.
 */
public abstract class BaseAddDetailActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, CommonApi.CommonProduct, CommonApi.CommonProduct> {

    /**
     * The product number typed in.
     */
    protected EditText ns_productNo;
    /**
     * Made non-focusable in setContentView, so a tap opens the choice dialog instead of a
     * keyboard.
     */
    private TextView mTvProducer;
    private TextView mTvProductName;
    /**
     * Products of the last search. Both lists show this one list, and its items carry the
     * quantities edited in the rows.
     */
    private final List<CommonApi.CommonProduct> mProductList = new ArrayList<>();
    /**
     * Producer choices, refilled on each load; the list may start with an "all" entry of id 0.
     */
    private final List<BaseBean> mProducers = new ArrayList<>();
    /**
     * Product name choices; once loaded, the list always starts with an "all" entry of id 0.
     */
    private final List<BaseBean> mProductNames = new ArrayList<>();
    /**
     * Ids read from the intent; 0 means unset, and addIfSet leaves it out of the search.
     */
    private int mCompanyId;
    private int mServiceId;
    private int mHospitalId;
    private int mAgentId;
    /**
     * Starts from the intent and then follows the pickers; choosing a producer resets
     * mProductNameId to 0.
     */
    private int mProducerId;
    private int mProductNameId;

    protected abstract String getSearchUrl();

    protected abstract String getAddDetailUrl();

    /**
     * Adds the screen's own parameters to the search.
     */
    protected abstract Parameter getExtSearchParameter(Parameter parameter);

    /**
     * Fills the posted row of one chosen product (its quantity is product.UsedCount); a row left
     * empty is not sent.
     */
    protected abstract JSONObject doInLoopCreateAddDetailParameter(JSONObject row, CommonApi.CommonProduct product);

    /**
     * The body to post around the rows, or null to post the rows alone.
     */
    protected abstract JSONObject addExtAddDetailParameter(JSONArray rows);

    /**
     * Called after a successful post, once the progress dialog is closed.
     */
    protected abstract void doInAddDetailSuccess();

    /**
     * Last look at the search parameters, after getExtSearchParameter().
     */
    protected Parameter searchParameterFilter(Parameter parameter) {
        return parameter;
    }

    /**
     * A URL for the product names (may already carry a query); null asks the common list.
     */
    protected String getProductNameUrl() {
        return null;
    }

    /**
     * The quantity a product gets when a search first returns it; see haveInited in search.
     */
    protected int getInitQuantity(CommonApi.CommonProduct product) {
        return 0;
    }

    /**
     * Upper bound given to each row's quantity widget; the lower bound is always 0.
     */
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        return Integer.MAX_VALUE;
    }

    /**
     * 0 posts the body as the form field jsonDetails, anything else as JSON.
     */
    protected int getPostModel() {
        // Defaults to 1, which posts JSON.
        return 1;
    }

    /**
     * Search once the screen opens and whenever the producer or product name changes.
     */
    protected boolean isAutoSearch() {
        return false;
    }

    /**
     * true puts an "all" producer with id 0 at the top of the producer choices.
     */
    protected boolean needAddProducerAllBaseBean() {
        return false;
    }

    /**
     * true loads producers through getProducerListForOperation instead of getProducerList.
     */
    protected boolean needAddProducerForOperation() {
        return false;
    }

    /**
     * Each needShow flag switches one column in the right list's head and in every row, through
     * showColumns.
     */
    protected boolean needShowPrice() {
        return true;
    }

    protected boolean needShowSpecification() {
        return true;
    }

    protected boolean needShowStoreCount() {
        return false;
    }

    protected boolean needShowTempStoreCount() {
        return false;
    }

    protected boolean needShowApplyQty() {
        return false;
    }

    protected boolean needShowLockQty() {
        return false;
    }

    protected boolean needShowMarkType() {
        return false;
    }

    protected boolean needShowAdviseCount() {
        return false;
    }

    protected boolean needShowBaseQty() {
        return false;
    }

    protected boolean needShowOperationQty() {
        return false;
    }

    protected boolean needShowServiceName() {
        return false;
    }

    protected boolean needShowAgentName() {
        return false;
    }

    /**
     * The tag methods give the names that showColumns sets as the tags of the count columns; a
     * subclass can return another name for the same column.
     */
    protected String getStoreCountTag() {
        return "StoreCount";
    }

    protected String getTempStoreCountTag() {
        return "TempStoreCount";
    }

    protected String getApplyQtyTag() {
        return "ApplyQty";
    }

    protected String getLockQtyTag() {
        return "LockQty";
    }

    protected String getAdviseCountTag() {
        return "AdviseBookedCount";
    }

    @Override
    public void setContentView(int layoutResID) {
        // BaseActivity.onCreate calls this before injection and initView, so the three head fields
        // exist when init and search run.
        super.setContentView(layoutResID);
        // Each condition row holds a value view etConditionValue; the first two rows become
        // pickers and the third stays an editable text field.
        mTvProducer = addConditionRow(mLlHeadContainer, getString(R.string.list_producer), 0).findViewById(R.id.etConditionValue);
        mTvProductName = addConditionRow(mLlHeadContainer, getString(R.string.list_product_name), 0).findViewById(R.id.etConditionValue);
        ns_productNo = addConditionRow(mLlHeadContainer, getString(R.string.list_product_no), 0).findViewById(R.id.etConditionValue);
        for (TextView pick : new TextView[]{mTvProducer, mTvProductName}) {
            // Without focus the text views act as buttons, and each row's arrow icon marks it as a
            // picker.
            pick.setFocusable(false);
            ((View) pick.getParent()).findViewById(R.id.ivConditionArrow).setVisibility(View.VISIBLE);
        }
        mTvProducer.setOnClickListener(v -> choose(R.string.list_producer, mProducers, bean -> {
            // A new producer clears the product name, because the name choices are reloaded for
            // that producer.
            mProducerId = bean.Id;
            mTvProducer.setText(bean.toString());
            mProductNameId = 0;
            mTvProductName.setText("");
            loadProductNames();
            autoSearch();
        }));
        mTvProductName.setOnClickListener(v -> choose(R.string.list_product_name, mProductNames, bean -> {
            mProductNameId = bean.Id;
            mTvProductName.setText(bean.toString());
            autoSearch();
        }));
        ns_productNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // screens that filter their rows by the typed number show the new filter
                refreshRecyclerView();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // An extra that is not present defaults to 0, which means unset everywhere below.
        mCompanyId = intent.getIntExtra(IntentConstant.COMPANY_ID, 0);
        mServiceId = intent.getIntExtra(IntentConstant.SERVICE_ID, 0);
        mHospitalId = intent.getIntExtra(IntentConstant.HOSPITAL_ID, 0);
        mAgentId = intent.getIntExtra(IntentConstant.AGENT_ID, 0);
        mProducerId = intent.getIntExtra(IntentConstant.PRODUCER_ID, 0);
        mProductNameId = intent.getIntExtra(IntentConstant.PRODUCT_NAME_ID, 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.list_add_detail));
        // No left button; the center button searches and the right button posts the chosen lines.
        setLeftBtnVisibility(View.GONE);
        setCenterBtnText(getString(R.string.list_search));
        setRightBtnText(getString(R.string.list_add));
        // Loads the choices before the optional first search; both are asynchronous, and the
        // search does not wait for the choices.
        init();
        if (isAutoSearch()) {
            search();
        }
    }

    /**
     * Loads the producers and product names to choose from.
     */
    protected void init() {
        // The loaded list replaces the old choices, and showChosen labels the picker if the
        // current producer id is among them.
        MVPApiListener<List<BaseBean>> producers = new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> list) {
                mProducers.clear();
                if (needAddProducerAllBaseBean()) {
                    mProducers.add(new BaseBean(0, getString(R.string.list_all)));
                }
                mProducers.addAll(list);
                showChosen(mTvProducer, mProducers, mProducerId);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
        if (needAddProducerForOperation()) {
            // The agent id is sent as text, and as "0" when unset.
            CommonApi.getProducerListForOperation(mCompanyId, mServiceId, String.valueOf(mAgentId), producers);
        } else {
            CommonApi.getProducerList(mCompanyId, mServiceId, String.valueOf(mAgentId), producers);
        }
        // Product names load alongside producers, filtered by the producer id known at this point.
        loadProductNames();
    }

    private void loadProductNames() {
        MVPApiListener<List<BaseBean>> names = new MVPApiListener<List<BaseBean>>() {
            @Override
            public void onSuccess(List<BaseBean> list) {
                mProductNames.clear();
                // The "all" entry of id 0 comes first, so choosing it clears the name filter.
                mProductNames.add(new BaseBean(0, getString(R.string.list_all)));
                mProductNames.addAll(list);
                showChosen(mTvProductName, mProductNames, mProductNameId);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
        // Producer and agent are passed as null while 0.
        String producerId = mProducerId > 0 ? String.valueOf(mProducerId) : null;
        String url = getProductNameUrl();
        if (url == null) {
            CommonApi.getProductNameList(String.valueOf(mCompanyId), String.valueOf(mServiceId), producerId,
                    mAgentId > 0 ? String.valueOf(mAgentId) : null, names);
        } else {
            // A custom URL always gets CompanyId and ServiceId, even when they are 0, and gets
            // ProducerId only once one is chosen; the agent is not sent.
            Parameter parameter = new Parameter().addParams("CompanyId", mCompanyId).addParams("ServiceId", mServiceId);
            if (producerId != null) {
                parameter.addParams("ProducerId", producerId);
            }
            Api.getDataList(url, parameter, names, BaseBean.class);
        }
    }

    /**
     * Shows the first bean with a matching id; with no match the text stays as it is, as for id 0
     * when no "all" entry was added.
     */
    private static void showChosen(TextView view, List<BaseBean> beans, int id) {
        for (BaseBean bean : beans) {
            if (bean.Id == id) {
                view.setText(bean.toString());
                return;
            }
        }
    }

    private interface OnChosen {
        void chosen(BaseBean bean);
    }

    private void choose(int titleRes, List<BaseBean> beans, OnChosen onChosen) {
        // An empty list, whether before loading ends, after a failure or when the server returned
        // none, shows a toast naming the field instead of an empty dialog.
        if (beans.isEmpty()) {
            msgToast(getString(R.string.list_no_choice, getString(titleRes)));
            return;
        }
        // Items are labelled with toString, and "which" indexes the same list, so the bean picked
        // is the line tapped.
        new MaterialDialog.Builder(this).title(titleRes).items(beans)
                .itemsCallback((dialog, view, which, text) -> onChosen.chosen(beans.get(which))).show();
    }

    private void autoSearch() {
        if (isAutoSearch()) {
            search();
        }
    }

    /**
     * Asks getSearchUrl() for the products of the chosen producer, product name and number.
     */
    protected void search() {
        Parameter parameter = new Parameter();
        // Unset ids (0) are left out, so ProducerId 0, or the "all" choice, searches across all
        // producers.
        addIfSet(parameter, "CompanyId", mCompanyId);
        addIfSet(parameter, "ServiceId", mServiceId);
        addIfSet(parameter, "HospitalId", mHospitalId);
        addIfSet(parameter, "AgentId", mAgentId);
        addIfSet(parameter, "ProducerId", mProducerId);
        addIfSet(parameter, "ProductNameId", mProductNameId);
        // The typed number is trimmed and sent only when it is not empty.
        String productNo = ns_productNo.getText() == null ? "" : ns_productNo.getText().toString().trim();
        if (!productNo.isEmpty()) {
            parameter.addParams("ProductNo", productNo);
        }
        // The subclass adds its parameters first; searchParameterFilter then sees, and may
        // replace, the whole set.
        parameter = searchParameterFilter(getExtSearchParameter(parameter));
        showProgressDialog();
        Api.getDataList(getSearchUrl(), parameter, new MVPApiListener<List<CommonApi.CommonProduct>>() {
            @Override
            public void onSuccess(List<CommonApi.CommonProduct> products) {
                dismissProgressDialog();
                for (CommonApi.CommonProduct product : products) {
                    // haveInited lets getInitQuantity apply once per product object, so a product
                    // already marked keeps its count.
                    if (!product.haveInited) {
                        product.UsedCount = getInitQuantity(product);
                        product.haveInited = true;
                    }
                }
                // The results replace the list in place, dropping quantities typed for earlier
                // results; both lists share this object.
                mProductList.clear();
                mProductList.addAll(products);
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // msgToast also closes the progress dialog on failure.
                msgToast(errorResult.getErrorMsg());
            }
        }, CommonApi.CommonProduct.class);
    }

    private static void addIfSet(Parameter parameter, String name, int value) {
        if (value > 0) {
            parameter.addParams(name, value);
        }
    }

    @Override
    public void onCenterBtnClick(View view) {
        search();
    }

    @Override
    public void onRightBtnClick(View view) {
        JSONArray rows = new JSONArray();
        for (CommonApi.CommonProduct product : mProductList) {
            // Only counts above 0 become rows.
            if (product.UsedCount <= 0) {
                continue;
            }
            JSONObject row = doInLoopCreateAddDetailParameter(new JSONObject(), product);
            // A null or empty row is dropped, so a subclass can skip a product by leaving its row
            // empty.
            if (row != null && !row.isEmpty()) {
                rows.add(row);
            }
        }
        // With no rows, nothing is posted and the list_no_quantity toast is shown.
        if (rows.isEmpty()) {
            msgToast(getString(R.string.list_no_quantity));
            return;
        }
        JSONObject ext = addExtAddDetailParameter(rows);
        // The posted text is either the bare array of rows or the subclass's object around it.
        String body = ext == null ? rows.toJSONString() : ext.toJSONString();
        MVPApiListener<BaseSuccessResult> listener = new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                dismissProgressDialog();
                doInAddDetailSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // The screen stays open on failure, and msgToast closes the dialog first.
                msgToast(errorResult.getErrorMsg());
            }
        };
        showProgressDialog();
        // Mode 0 sends the JSON text in the form field jsonDetails; any other value sends the JSON
        // as the request body.
        if (getPostModel() == 0) {
            Api.post(getAddDetailUrl(), new Parameter().addParams("jsonDetails", body), listener, BaseSuccessResult.class);
        } else {
            Api.postJsonStr(getAddDetailUrl(), body, listener, BaseSuccessResult.class);
        }
    }

    /**
     * All products of the last search.
     */
    @Override
    protected List<CommonApi.CommonProduct> getLeftRvList() {
        // Both lists return mProductList, so the left and right rows at the same position show the
        // same product.
        return mProductList;
    }

    @Override
    protected List<CommonApi.CommonProduct> getRightRvList() {
        return mProductList;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_add_detail;
    }

    @Override
    protected void initLeftRvHead(View head) {
        ((TextView) head.findViewById(R.id.tv)).setText(getString(R.string.list_product_no));
    }

    @Override
    protected void initRightRvHead(View head) {
        showColumns(head);
        // In the head the quantity widget is only a caption: its change icons are hidden and it is
        // disabled.
        ClickChangeQuantityView quantity = head.findViewById(R.id.cv);
        if (quantity != null) {
            quantity.setText(getString(R.string.list_quantity));
            quantity.dismissChangeIcon();
            quantity.setEnabled(false);
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, CommonApi.CommonProduct product, int position) {
        holder.setText(R.id.tv, product.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, CommonApi.CommonProduct product, int position) {
        // Columns are set on every bind because row views can be reused for other positions.
        showColumns(holder.getConvertView());
        // Runs after showColumns has set the cell tags.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, product);
        ClickChangeQuantityView quantity = holder.getView(R.id.cv);
        if (quantity != null) {
            // The count is written straight into the product, so onRightBtnClick sees it; text
            // that is not a number counts as 0.
            quantity.setOnQuantityChangedListener(count -> {
                try {
                    product.UsedCount = Integer.parseInt(count);
                } catch (NumberFormatException e) {
                    product.UsedCount = 0;
                }
            });
            // Range is 0 to getMaxQuantity; the text shows the product's current count, such as
            // its getInitQuantity value after a search.
            quantity.setMinQuantity(0);
            quantity.setMaxQuantity(getMaxQuantity(product));
            quantity.setText(String.valueOf(product.UsedCount));
        }
    }

    /**
     * Shows the columns asked for and tags each with the product field it shows.
     */
    private void showColumns(View row) {
        column(row, R.id.Specification, needShowSpecification(), "Specification");
        column(row, R.id.Price, needShowPrice(), "Price");
        column(row, R.id.storecount, needShowStoreCount(), getStoreCountTag());
        column(row, R.id.tempstorecount, needShowTempStoreCount(), getTempStoreCountTag());
        column(row, R.id.applyqty, needShowApplyQty(), getApplyQtyTag());
        column(row, R.id.lockqty, needShowLockQty(), getLockQtyTag());
        column(row, R.id.MarkType, needShowMarkType(), "MarkType");
        column(row, R.id.adviseBookedCount, needShowAdviseCount(), getAdviseCountTag());
        column(row, R.id.BaseQty, needShowBaseQty(), "Maxnum_Minnum");
        column(row, R.id.operationqty, needShowOperationQty(), "OperationStoreCount");
        column(row, R.id.ServiceName, needShowServiceName(), "ServiceName");
        column(row, R.id.AgentName, needShowAgentName(), "AgentName");
    }

    private static void column(View row, int id, boolean show, String tag) {
        // Cells the layout lacks are skipped, so the head and item layouts need not contain every
        // column.
        View cell = row.findViewById(id);
        if (cell != null) {
            cell.setVisibility(show ? View.VISIBLE : View.GONE);
            cell.setTag(tag);
        }
    }
}
