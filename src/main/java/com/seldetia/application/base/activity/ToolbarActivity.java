/*
 * Wraps every subclass layout inside a shared toolbar layout and gives it a back arrow, two
 * right-hand text items and a title that can be swapped for a spinner. setContentView assigns
 * every view field, so the setters and showTitleSpinner work only after it has run; called earlier
 * they would touch null views. beforeInitView calls initData first, then obtains the presenter and
 * model, then calls afterMVPBind, so data prepared in initData is already set when setVM calls the
 * presenter's onStart.
 */
package com.seldetia.application.base.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.fragment.ToolbarFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.util.TUtil;

import java.util.List;

/**
 * A screen under a toolbar with a back arrow, a title (or a title spinner) and up to two right items.
 * Before initView() it runs initData(), binds presenter and model when the screen is a BaseView,
 * then afterMVPBind().
 */
public abstract class ToolbarActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity<T, E> {

    /**
     * Assigned in beforeInitView from TUtil.getT; when it comes back null, no binding happens and
     * afterMVPBind still runs.
     */
    protected T mPresenter;
    protected E mModel;
    /**
     * Assigned in setContentView and shown by the setRightItem methods; each item's click goes to
     * its own overridable hook.
     */
    protected TextView mTvRightItem;
    protected TextView mTvRightItem2;
    private TextView mTvTitle;
    private AppCompatSpinner mTitleSpinner;
    /**
     * Read on each selection rather than captured, so it may be set before or after
     * setSpinnerData.
     */
    private OnSpinnerSelectedListener mSpinnerSelectedListener;

    /**
     * Hears the choice made in the title spinner.
     */
    public interface OnSpinnerSelectedListener {
        void onSelected(SpinnerItem item);
    }

    /**
     * An entry of the title spinner.
     */
    public static class SpinnerItem extends ToolbarFragment.SpinnerItem {
        public SpinnerItem(int id, String name) {
            super(id, name);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The shared toolbar layout replaces the requested one, and the subclass layout is
        // inflated into fl_content with attachToRoot true, so it becomes a child of that frame.
        super.setContentView(R.layout.activity_toolbar);
        getLayoutInflater().inflate(layoutResID, (FrameLayout) findViewById(R.id.fl_content), true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onNavigationIconClick());
        // These lookups need the toolbar layout set above; before this line the fields are null,
        // which is why onTitleChanged checks mTvTitle.
        mTvTitle = findViewById(R.id.tv_title);
        mTitleSpinner = findViewById(R.id.sp_title);
        mTvRightItem = findViewById(R.id.tv_right_item);
        mTvRightItem2 = findViewById(R.id.tv_right_item2);
        mTvRightItem.setOnClickListener(v -> onRightItemClick());
        mTvRightItem2.setOnClickListener(v -> onRightItem2Click());
    }

    @Override
    @SuppressWarnings("unchecked")
    void beforeInitView() {
        // initData runs before the presenter exists, so fields it fills are ready when setVM
        // triggers onStart.
        initData();
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // Binding needs both a presenter and this activity implementing BaseView; otherwise mModel
        // is fetched but never handed to a presenter.
        if (mPresenter != null && this instanceof BaseView) {
            mPresenter.setVM((BaseView) this, mModel);
        }
        afterMVPBind();
    }

    protected void initData() {
    }

    protected void afterMVPBind() {
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The title can change before setContentView has assigned mTvTitle, so the null check
        // avoids a crash.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setRightItemText(String text) {
        // Clears any icon left by setRightItemPlusIcon so the text never shows next to a stale
        // icon.
        mTvRightItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvRightItem.setText(text);
        mTvRightItem.setVisibility(View.VISIBLE);
    }

    public void setRightItem2Text(String text) {
        mTvRightItem2.setText(text);
        mTvRightItem2.setVisibility(View.VISIBLE);
    }

    public void setRightItemPlusIcon(int drawableRes) {
        // Empties the text so that only the left compound drawable shows.
        mTvRightItem.setText("");
        mTvRightItem.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mTvRightItem.setVisibility(View.VISIBLE);
    }

    protected void onRightItemClick() {
    }

    protected void onRightItem2Click() {
    }

    protected void onNavigationIconClick() {
        // Default back behaviour closes the screen; subclasses override to intercept it.
        finish();
    }

    public void setSpinnerData(List<SpinnerItem> items, int selectedIndex) {
        // Entries render through toString, which for SpinnerItem returns the name.
        mTitleSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner_item, items));
        mTitleSpinner.setSelection(selectedIndex);
        mTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mSpinnerSelectedListener != null) {
                    // position indexes items directly because the adapter was built on this same
                    // list.
                    mSpinnerSelectedListener.onSelected(items.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setSpinnerSelectedListener(OnSpinnerSelectedListener listener) {
        mSpinnerSelectedListener = listener;
    }

    public void showTitleSpinner() {
        // GONE rather than INVISIBLE, so the spinner can take over the title's space.
        mTvTitle.setVisibility(View.GONE);
        mTitleSpinner.setVisibility(View.VISIBLE);
    }
}
