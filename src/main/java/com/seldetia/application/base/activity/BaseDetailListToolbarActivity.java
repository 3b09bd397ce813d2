package com.seldetia.application.base.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.IntentConstant;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail lines of one bill: the bill's head (from wrapShowHeadObjBundle) above the list, an
 * edit mode toggled by the left button, and a line of totals below it. With the extra
 * is_auto_click_right_item true the toolbar's right item is clicked once after opening.
 */
public abstract class BaseDetailListToolbarActivity<T extends BasePresenter, E extends BaseModel, A, B> extends BaseListToolbarActivity<T, E, A, B> {

    private static final String HEAD_OBJ = "head_obj";
    private static final String HEAD_FIELDS = "head_fields";
    private static final String HEAD_COMPANY_FIELDS = "head_company_fields";

    protected TextView mTvLookPhotoTitle;
    private TextView mTvTotalCount;
    private boolean mIsEditMode = false;
    private final List<A> mLeftList = new ArrayList<>();
    private final List<B> mRightList = new ArrayList<>();
    //每行的数量,用于计算金额
    private final SparseIntArray quantitySA = new SparseIntArray();

    /**
     * Puts a bill into the extras of its detail screen: headFields make the head's first block
     * (an extInt of 0 shows the value alone as the title, the others "label value", extBoolean
     * ones highlighted), companyFields one "label value" line each. Keys are public fields of
     * headObj.
     */
    public static void wrapShowHeadObjBundle(Bundle bundle, Parcelable headObj, ArrayList<SingleStringMap> headFields,
                                             ArrayList<SingleStringMap> companyFields) {
        bundle.putParcelable(HEAD_OBJ, headObj);
        bundle.putParcelableArrayList(HEAD_FIELDS, headFields);
        bundle.putParcelableArrayList(HEAD_COMPANY_FIELDS, companyFields);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mTvLookPhotoTitle = findViewById(R.id.tvLookPhotoTitle);
        mTvTotalCount = findViewById(R.id.totalView);
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent().getBooleanExtra(IntentConstant.IS_AUTO_CLICK_RIGHT_ITEM, false)) {
            getIntent().removeExtra("is_auto_click_right_item");
            // posted, so that the subclass has set up its right item first
            mTvRightItem.post(this::onRightItemClick);
        }
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat head, LinearLayoutCompat middle, LinearLayoutCompat foot) {
        super.initHeadAndFootContainer(head, middle, foot);
        Bundle extras = getIntent().getExtras();
        Parcelable headObj = extras == null ? null : extras.getParcelable(HEAD_OBJ);
        if (headObj == null) {
            return;
        }
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_detail_head, head, false);
        TextView title = headView.findViewById(R.id.tvHeadTitle);
        ViewGroup firstBlock = headView.findViewById(R.id.llHeadFields);
        ViewGroup lines = headView.findViewById(R.id.llHeadLines);
        ArrayList<SingleStringMap> headFields = extras.getParcelableArrayList(HEAD_FIELDS);
        if (headFields != null) {
            for (SingleStringMap field : headFields) {
                String value = readField(headObj, field.key);
                if (field.extInt == 0) {
                    title.setText(value);
                    title.setVisibility(View.VISIBLE);
                } else {
                    TextView tv = addHeadLine(firstBlock, field.Value + " " + value);
                    if (field.extBoolean) {
                        tv.setTextColor(ContextCompat.getColor(this, R.color.important_color));
                    }
                }
            }
        }
        ArrayList<SingleStringMap> companyFields = extras.getParcelableArrayList(HEAD_COMPANY_FIELDS);
        if (companyFields != null) {
            for (SingleStringMap field : companyFields) {
                addHeadLine(lines, field.Value + " " + readField(headObj, field.key));
            }
        }
        head.addView(headView);
    }

    private TextView addHeadLine(ViewGroup parent, String text) {
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_detail_head_line, parent, false);
        tv.setText(text);
        parent.addView(tv);
        return tv;
    }

    private static String readField(Object obj, String key) {
        try {
            Object value = obj.getClass().getField(key).get(obj);
            return value == null ? "" : String.valueOf(value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return "";
        }
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected List<A> getLeftRvList() {
        return mLeftList;
    }

    @Override
    protected List<B> getRightRvList() {
        return mRightList;
    }

    @Override
    protected void refreshRecyclerView() {
        super.refreshRecyclerView();
        updateTotalCountView();
    }

    protected boolean isDetailCanEdit() {
        return mIsEditMode;
    }

    /**
     * Switches edit mode: the left button reads 保存 while editing and 编辑 otherwise, and leaving
     * edit mode saves (onSaveButtonClick()).
     */
    protected void updateLeftButton() {
        mIsEditMode = !mIsEditMode;
        mLeftButton.setText(getString(mIsEditMode ? R.string.list_save : R.string.list_edit));
        if (!mIsEditMode) {
            onSaveButtonClick();
        }
        refreshRecyclerView();
    }

    protected void onSaveButtonClick() {
        updateDetailList(null);
    }

    /**
     * Sends the edited lines; the listener (may be null) hears of success.
     */
    protected void updateDetailList(MVPApiListener mvpApiListener) {
    }

    protected void deleteDetailItem(int detailId) {
    }

    protected boolean needShowTotalCount() {
        return false;
    }

    /**
     * The fields summed in the totals line (public fields of B whose values are numbers).
     */
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> result = new ArrayList<>();
        result.add(getTotalQuantitySingleStringMap("Quantity"));
        return result;
    }

    protected SingleStringMap getTotalQuantitySingleStringMap(String key) {
        return new SingleStringMap(key, "合计总数:", false, true, false);
    }

    protected SingleStringMap getTotalPriceSingleStringMap(String key, boolean isCurrOrder) {
        return new SingleStringMap(key, "总金额:", true, false, isCurrOrder);
    }

    /**
     * "label total\t" per counted field: extBoolean shows two decimals (else the integer part),
     * extBoolean1 remembers each row's quantity, extBoolean2 multiplies by it.
     */
    protected String getCountedString() {
        StringBuilder result = new StringBuilder();
        quantitySA.clear();
        List<B> rows = getRightRvList();
        for (SingleStringMap keyName : getNeedCountFiledList()) {
            double total = 0;
            for (int counter = 0; counter < rows.size(); counter++) {
                B row = rows.get(counter);
                try {
                    Field field = row.getClass().getField(keyName.key);
                    Object value = field.get(row);
                    if (value == null) {
                        continue;
                    }
                    double v = Double.parseDouble(value.toString().replace(",", ""));
                    if (keyName.extBoolean1) {
                        quantitySA.put(counter, (int) v);
                    }
                    if (keyName.extBoolean2) {
                        v = v * quantitySA.get(counter);
                    }
                    total += v;
                } catch (NoSuchFieldException | IllegalAccessException | NumberFormatException e) {
                    // not a counted number on this row
                }
            }
            result.append(keyName.Value);
            if (keyName.extBoolean) {
                result.append(new DecimalFormat("######0.00").format(total));
            } else {
                result.append((int) total);
            }
            result.append("\t");
        }
        return result.toString();
    }

    protected void updateTotalCountView() {
        if (needShowTotalCount()) {
            mTvTotalCount.setText(getCountedString());
            mTvTotalCount.setVisibility(View.VISIBLE);
        } else {
            mTvTotalCount.setVisibility(View.GONE);
        }
    }
}
