/*
 * Hosts a subclass's screen inside a frame and adds an end-side drawer with a grid of checkable
 * tags, a select-all box, reset and confirm buttons. Each Tag keeps a live isCheck and a
 * preIsCheckStatus snapshot of the last confirmed state. Confirm copies every live state into the
 * snapshot, passes the checked tags to onConfirmClick and closes the drawer. Closing the drawer
 * any other way rolls tags back to the snapshot. The select-all listener is detached whenever the
 * box is set from tag data, so syncing the box never rewrites the tags.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.stream.Collectors;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseTagDrawerLayoutActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.tvTitle)
    private AppCompatTextView mTvDrawerLayoutTitle;
    @ViewInject(R.id.cbSelect)
    private AppCompatCheckBox mCbSelectAll;
    @ViewInject(R.id.btnReset)
    private AppCompatTextView mBtnReset;
    @ViewInject(R.id.btnConfirm)
    private AppCompatTextView mBtnConfirm;
    @ViewInject(R.id.rvTagList)
    private RecyclerView mRvTagList;
    @ViewInject(R.id.drawerLayout)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.flContent)
    private FrameLayout mFlContent;


    private FixBugGridLayoutManager mFixBugGridLayoutManager;
    private TagAdapter mTagAdapter;

    private CompoundButton.OnCheckedChangeListener mOnAllCheckedChangeListener;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_base_tag_drawer_layout;
    }

    @Override
    protected void initView() {
        // The subclass layout goes into mFlContent before injection, so its views are attached
        // when the injected fields are bound.
        View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        mFlContent.addView(contentView);

        x.view().inject(this);

        // The grid starts with the subclass's span count; setSpanCount and setTagDataAndSpanCount
        // can change it later.
        mFixBugGridLayoutManager = new FixBugGridLayoutManager(this, initGridSpanCount());
        mRvTagList.setLayoutManager(mFixBugGridLayoutManager);
        mRvTagList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));


        // The adapter starts with no data, so the drawer is empty until setTagData is called.
        mTagAdapter = new TagAdapter(null);
        mRvTagList.setAdapter(mTagAdapter);

        if (!isNeedShowDrawerLayoutResetButton()) {
            setDrawerLayoutResetBtnVisibility(View.GONE);
        }

        if (!isNeedShowCheckAllCheckBox()) {
            mCbSelectAll.setVisibility(View.GONE);
        }

        // The toolbar's right item toggles the drawer through onRightItemClick.
        setRightItemText("筛选");


        // Subclass hooks run after the tag list and buttons are set up, with initEvent after the
        // private drawer events.
        afterInjectView();


        initPrivateEvent();
        initEvent();
    }


    private void initPrivateEvent() {
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {

                //标签数据没有更新，恢复关闭前的标签状态
                if (mTagAdapter != null) {
                    AtomicBoolean changed = new AtomicBoolean(false);
                    mTagAdapter.getData().stream()
                            .filter(tag -> tag.preIsCheckStatus != tag.isCheck)
                            .forEach(tag -> {
                                changed.set(true);
                                tag.isCheck = tag.preIsCheckStatus;
                            });
                    if (changed.get()) {
                        mTagAdapter.notifyDataSetChanged();
                    }

                    //更新全选
                    if (mCbSelectAll != null) {
                        boolean allMatch = mTagAdapter.getData().stream().allMatch(tag -> tag.isCheck);
                        mCbSelectAll.setOnCheckedChangeListener(null);
                        mCbSelectAll.setChecked(allMatch);
                        mCbSelectAll.setText(allMatch ? "反选" : "全选");
                        mCbSelectAll.setOnCheckedChangeListener(mOnAllCheckedChangeListener);
                    }
                }
            }
        });


        addDisposable(RxView.clicks(mBtnConfirm)
                .compose(new ClickTransformer<>())
                .subscribe(o -> {
                    // peek runs before filter, so every tag's snapshot is updated, not only
                    // checked ones. The later close then finds nothing to restore, and
                    // onConfirmClick gets just the checked tags.
                    onConfirmClick(mTagAdapter.getData().stream()
                            .peek(tag -> tag.preIsCheckStatus = tag.isCheck)
                            .filter(tag -> tag.isCheck)
                            .collect(Collectors.toList()));

                    openOrCloseDrawerLayout();
                })
        );

        if (isNeedShowDrawerLayoutResetButton()) {
            addDisposable(RxView.clicks(mBtnReset)
                    .compose(new ClickTransformer<>())
                    .subscribe(o -> {
                        // Reset clears live states only and leaves preIsCheckStatus alone, so
                        // closing without confirming restores the earlier selection.
                        AtomicBoolean changed = new AtomicBoolean(false);

                        mTagAdapter.getData().stream()
                                .filter(tag -> tag.isCheck)
                                .forEach(tag -> {
                                    changed.set(true);
                                    tag.isCheck = false;
                                });
                        // The select-all listener is attached here, so this call also sets every
                        // tag to false (already done above) and sets the box text to "全选".
                        mCbSelectAll.setChecked(false);
                        if (changed.get()) {
                            mTagAdapter.notifyDataSetChanged();
                        }
                    }));
        }

        // mOnAllCheckedChangeListener has not been assigned yet, so this sync cannot change any
        // tag. allMatch on an empty list is true, so the box starts checked when there are no
        // tags.
        boolean allMatch = mTagAdapter.getData().stream().allMatch(tag -> tag.isCheck);
        mCbSelectAll.setChecked(allMatch);

        // Checking or unchecking the box forces every tag to match it and redraws only if some tag
        // actually changed.
        mOnAllCheckedChangeListener = (buttonView, isChecked) -> {
            AtomicBoolean changed = new AtomicBoolean(false);

            mTagAdapter.getData().stream()
                    .filter(tag -> isChecked != tag.isCheck)
                    .forEach(tag -> {
                        changed.set(true);
                        tag.isCheck = isChecked;
                    });
            if (changed.get()) {
                mTagAdapter.notifyDataSetChanged();
            }

            mCbSelectAll.setText(isChecked ? "反选" : "全选");
        };

        mCbSelectAll.setOnCheckedChangeListener(mOnAllCheckedChangeListener);
    }

    /**
     * A null or whitespace-only title is ignored, so the existing title stays.
     */
    protected void setDrawerLayoutTitle(String title) {

        if (!StringUtils.isTrimEmpty(title)) {
            mTvDrawerLayoutTitle.setText(title);
        }
    }

    /**
     * Replaces all tags and syncs the select-all box without firing its listener. The passed tags'
     * preIsCheckStatus values are what a later close restores to.
     */
    protected void setTagData(@NonNull List<Tag> tags) {

        if (mTagAdapter != null) {

            mTagAdapter.setNewData(tags);

            if (mCbSelectAll != null) {
                boolean allMatch = mTagAdapter.getData().stream().allMatch(tag -> tag.isCheck);
                mCbSelectAll.setOnCheckedChangeListener(null);
                mCbSelectAll.setChecked(allMatch);
                mCbSelectAll.setText(allMatch ? "反选" : "全选");
                mCbSelectAll.setOnCheckedChangeListener(mOnAllCheckedChangeListener);
            }
        }
    }

    /**
     * When spanCount is zero or negative, nothing happens, and the tags are not set either.
     */
    protected void setTagDataAndSpanCount(@NonNull List<Tag> tags, int spanCount) {

        if (spanCount > 0) {

            if (mFixBugGridLayoutManager != null) {
                mFixBugGridLayoutManager.setSpanCount(spanCount);
            }

            setTagData(tags);
        }
    }

    /**
     * Non-positive counts are ignored, so the grid keeps its current span count.
     */
    protected void setSpanCount(int spanCount) {


        if (spanCount > 0) {

            if (mFixBugGridLayoutManager != null) {
                mFixBugGridLayoutManager.setSpanCount(spanCount);
            }
        }
    }

    protected abstract int getContentLayoutId();

    protected abstract int initGridSpanCount();

    protected abstract void initEvent();

    /**
     * Runs in initView once the content layout is injected, before the drawer events are set up.
     */
    protected abstract void afterInjectView();


    /**
     * Receives only the tags checked at confirm time, after their snapshots are updated. The
     * default does nothing.
     */
    protected void onConfirmClick(@NonNull List<Tag> tags) {

    }

    /**
     * Return false to hide the reset button; its click handler is then never subscribed.
     */
    protected boolean isNeedShowDrawerLayoutResetButton() {
        return true;
    }

    protected void setDrawerLayoutResetBtnVisibility(int visibility) {

        if (mBtnReset != null) {
            mBtnReset.setVisibility(visibility);
        }
    }

    /**
     * Return false to hide the select-all box. Its listener is still attached and it is still
     * synced.
     */
    protected boolean isNeedShowCheckAllCheckBox() {
        return true;
    }

    /**
     * isCheck is the state shown in the drawer; preIsCheckStatus is the state as of the last
     * confirm. Both start false.
     */
    public static class Tag {
        public String text;
        public boolean isCheck = false;
        public boolean preIsCheckStatus = false;

        public Tag() {
        }

        public Tag(String text) {
            this.text = text;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, which also triggers the rollback in onDrawerClosed,
        // and only leaves the screen when the drawer is shut.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRightItemClick() {
        openOrCloseDrawerLayout();
    }

    protected void openOrCloseDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private static class TagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

        public TagAdapter(@Nullable List<Tag> data) {
            super(R.layout.item_layout_tag_check, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Tag item) {

            AppCompatCheckBox checkBox = helper.getView(R.id.tvTag);

            // The listener is replaced before setChecked, so on a recycled holder setChecked
            // writes to the item now bound rather than to the previous one.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.isCheck = isChecked);

            checkBox.setChecked(item.isCheck);
            // Blank text is shown as "无".
            checkBox.setText(StringUtils.isTrimEmpty(item.text) ? "无" : item.text);
        }
    }
}
