/*
 * Base for a toolbar screen showing a two-pane list, a loading layout, three bottom buttons and a
 * barcode scanner. setContentView binds the views and wires the buttons and the scan callback.
 * initView then builds the NestedRecyclerView around a ListHelp, which passes most list calls on
 * to the hooks declared here. refreshRecyclerView re-reads the data and switches between the list
 * and the loading layout through setLoadLayoutStatus. A scanned code goes from onScanResult to
 * onGetDecodeResult and then into the BarCodeChecker, and onGetFullfilCode receives the combined
 * code.
 */
package com.seldetia.application.base.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.zxing.Result;
import com.seldetia.application.R;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.weavey.loading.lib.LoadingLayout;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import cn.itguy.zxingportrait.CaptureView;

/**
 * A toolbar screen around a two-pane list (fixed left column of A, scrolling right columns of B):
 * head, middle and foot containers, a loading layout, a bottom bar of three buttons and a barcode
 * scanner. The list is built in initView(), after initData() and afterMVPBind().
 */
public abstract class BaseListToolbarActivity<T extends BasePresenter, E extends BaseModel, A, B> extends ToolbarActivity<T, E>
        implements LoadingLayout.OnReloadListener, CaptureView.DecodeResultListener, ScanCallback {

    /**
     * Head container, passed with the middle and foot containers to initHeadAndFootContainer at
     * the end of initView.
     */
    protected LinearLayoutCompat mLlHeadContainer;
    protected LinearLayoutCompat mLlMiddleContainer;
    protected LinearLayoutCompat mLlFootContainer;
    /**
     * Stays null until initView runs, so refreshRecyclerView checks it before use.
     */
    protected NestedRecyclerView<A, B> mNestedRecyclerView;
    protected LoadingLayout mLoadingLayout;
    /**
     * The scanner's visibility is what onScanResult, onResume and onDestroy read to tell whether
     * scanning is active.
     */
    protected CameraPreview mQRCodeView;
    protected TextView mLeftButton;
    protected TextView mCenterButton;
    protected TextView mRightButton;
    /**
     * Puts a barcode together from the codes scanned one after the other.
     */
    protected final BarCodeChecker barCodeChecker = new BarCodeChecker();
    /**
     * The list is added to this container in initView rather than being declared in the layout.
     */
    private LinearLayout mLoadingLayoutContainer;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base_list_toolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated first so the findViewById calls below find its views;
        // binding here means every field is set before initView uses them.
        super.setContentView(layoutResID);
        mLlHeadContainer = findViewById(R.id.llHeadContainer);
        mLlMiddleContainer = findViewById(R.id.llMiddleContainer);
        mLlFootContainer = findViewById(R.id.llFootContainer);
        mLoadingLayout = findViewById(R.id.loadinglayout);
        mLoadingLayoutContainer = findViewById(R.id.loadinglayoutcontainer);
        mQRCodeView = findViewById(R.id.zbarView);
        mLeftButton = findViewById(R.id.btnLeft);
        mCenterButton = findViewById(R.id.btnCenter);
        mRightButton = findViewById(R.id.btnRight);
        mLeftButton.setOnClickListener(this::onLeftBtnClick);
        mCenterButton.setOnClickListener(this::onCenterBtnClick);
        mRightButton.setOnClickListener(this::onRightBtnClick);
        // Every decoded code arrives in onScanResult.
        mQRCodeView.setScanCallback(this);
    }

    @Override
    public void initView() {
        mLoadingLayout.setOnReloadListener(this);
        // ListHelp is an inner class, so it calls the subclass's lists and hooks each time the
        // list asks; the lists must be usable here, since getItemCount() is read right after.
        mNestedRecyclerView = new NestedRecyclerView<>(this, new ListHelp());
        mLoadingLayoutContainer.addView(mNestedRecyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty list starts hidden, but the status stays 0; the empty view can only appear
        // later through refreshRecyclerView.
        if (mNestedRecyclerView.getItemCount() <= 0) {
            mNestedRecyclerView.setVisibility(View.INVISIBLE);
        }
        setLoadLayoutStatus(0);
        initHeadAndFootContainer(mLlHeadContainer, mLlMiddleContainer, mLlFootContainer);
    }

    /**
     * Fills the containers above (head, middle) and below (foot) the list; empty by default.
     */
    protected void initHeadAndFootContainer(LinearLayoutCompat head, LinearLayoutCompat middle, LinearLayoutCompat foot) {
    }

    protected abstract List<A> getLeftRvList();

    protected abstract List<B> getRightRvList();

    protected abstract int getLeftRvItemLayoutId();

    protected abstract int getRightRvItemLayoutId();

    protected abstract void initLeftRvHead(View head);

    protected abstract void initRightRvHead(View head);

    protected abstract void convertLeftRvItem(ViewHolder holder, A item, int position);

    protected abstract void convertRightRvItem(ViewHolder holder, B item, int position);

    protected void afterMainViewHolderCreated(ViewHolder holder) {
        // As in BaseListFragment, main rows are never recycled, so each holder stays bound to one
        // row and a refresh builds its cells anew.
        holder.setIsRecyclable(false);
    }

    protected void afterLeftViewHolderCreated(ViewHolder holder) {
    }

    protected void afterInflaterMainHead(View head) {
    }

    protected void afterInflaterLeftHead(View head) {
    }

    protected void afterAutoConvertLeft(ViewHolder holder, A item, int position) {
    }

    protected void afterAutoConvertContent(ViewHolder holder, B item, int position) {
    }

    /**
     * By default a content click does nothing, and a long click returns false so the event is not
     * consumed.
     */
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, B item) {
    }

    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, B item) {
        return false;
    }

    /**
     * Whether an empty list shows the loading layout's empty (or no network) view.
     */
    protected boolean needLoadingLayout() {
        // With the default false, an empty list is only hidden and the loading layout stays at
        // status 0.
        return false;
    }

    @Override
    public void onReload(View view) {
    }

    /**
     * Redraws both panes from getLeftRvList()/getRightRvList(); an empty list is hidden.
     */
    protected void refreshRecyclerView() {
        // Guards calls made before initView has built the list.
        if (mNestedRecyclerView == null) {
            return;
        }
        mNestedRecyclerView.notifyDataSetChanged();
        if (mNestedRecyclerView.getItemCount() <= 0) {
            mNestedRecyclerView.setVisibility(View.INVISIBLE);
            // For example, an empty list with needLoadingLayout() true while offline asks for 1,
            // and setLoadLayoutStatus turns it into 3.
            setLoadLayoutStatus(needLoadingLayout() ? 1 : 0);
        } else {
            mNestedRecyclerView.setVisibility(View.VISIBLE);
            setLoadLayoutStatus(0);
        }
    }

    /**
     * 0 shows the list, 1 empty, 2 error, 3 no network, 4 loading; without a network every state
     * but 0 shows 3.
     */
    public void setLoadLayoutStatus(int status) {
        // For example, setLoadLayoutStatus(2) while disconnected sets 3, while connected it stays
        // 2; 0 always passes through unchanged.
        if (status != 0 && status != 3 && !NetworkUtils.isConnected()) {
            status = 3;
        }
        mLoadingLayout.setStatus(status);
    }

    public void onLeftBtnClick(View view) {
    }

    public void onCenterBtnClick(View view) {
    }

    public void onRightBtnClick(View view) {
    }

    /**
     * The text is set before the button is made visible, so a button hidden in the layout appears
     * with its label.
     */
    private static void showButton(TextView button, String text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    private static void showButton(TextView button, int topDrawableRes, String text) {
        // Only the top slot gets a drawable; the 0s clear the left, right and bottom slots.
        button.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableRes, 0, 0);
        showButton(button, text);
    }

    public void setLeftBtnText(String text) {
        showButton(mLeftButton, text);
    }

    public void setCenterBtnText(String text) {
        showButton(mCenterButton, text);
    }

    public void setRightBtnText(String text) {
        showButton(mRightButton, text);
    }

    public void setLeftBtnTopDrawable(int drawableRes, String text) {
        showButton(mLeftButton, drawableRes, text);
    }

    public void setCenterBtnTopDrawable(int drawableRes, String text) {
        showButton(mCenterButton, drawableRes, text);
    }

    public void setRightBtnTopDrawable(int drawableRes, String text) {
        showButton(mRightButton, drawableRes, text);
    }

    public void setLeftBtnVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    public void setCenterBtnVisibility(int visibility) {
        mCenterButton.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setCenterBtnEnable(boolean enable) {
        mCenterButton.setEnabled(enable);
        // A disabled center button is drawn at half opacity.
        mCenterButton.setAlpha(enable ? 1f : 0.5f);
    }

    public void hideButtons() {
        // GONE rather than INVISIBLE, so the buttons give up their space.
        mLeftButton.setVisibility(View.GONE);
        mCenterButton.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
    }

    /**
     * The text of the right bottom button.
     */
    public String getRightText() {
        return mRightButton.getText().toString();
    }

    /**
     * Adds a condition row (title, value field, drop-down arrow and search icon, both hidden) to
     * parent and returns it; the value field is R.id.etConditionValue.
     */
    protected View addConditionRow(ViewGroup parent, String title, int titleLeftIconRes) {
        // Inflating with the parent but without attaching it gives the row the parent's layout
        // params, and it returns the row itself rather than the parent.
        View row = LayoutInflater.from(this).inflate(R.layout.item_create_condition, parent, false);
        TextView titleView = row.findViewById(R.id.tvConditionTitle);
        titleView.setText(title);
        // A titleLeftIconRes of 0 leaves the title without an icon.
        titleView.setCompoundDrawablesWithIntrinsicBounds(titleLeftIconRes, 0, 0, 0);
        parent.addView(row);
        return row;
    }

    /**
     * Shows the scanner, or closes it when it is already showing.
     */
    protected void showScan() {
        // The showing flag is static on CameraPreview, so it is shared by every screen that uses
        // the scanner, not held per view.
        if (!CameraPreview.isScanIsShowing()) {
            mQRCodeView.setVisibility(View.VISIBLE);
            mQRCodeView.start();
            CameraPreview.setScanIsShowing(true);
        } else {
            dismissScan();
        }
    }

    protected void dismissScan() {
        // Clearing the shared flag first lets the next showScan call open the scanner again.
        CameraPreview.setScanIsShowing(false);
        mQRCodeView.setVisibility(View.GONE);
        mQRCodeView.stop();
    }

    /**
     * Pausing stops the camera but leaves the view visible and the flag set, so restartScan or
     * onResume can start it again.
     */
    protected void pauseScan() {
        mQRCodeView.stop();
    }

    protected void restartScan() {
        mQRCodeView.start();
    }

    @Override
    public void onScanResult(String result) {
        // Results that arrive after dismissScan has hidden the view are dropped; a 200 ms
        // vibration acknowledges each accepted code.
        if (mQRCodeView.getVisibility() == View.VISIBLE) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
            // Only the text is passed on; the raw result and bitmap are null and the scale is 0,
            // so overrides must not rely on them.
            onGetDecodeResult(result, null, null, 0);
        }
    }

    /**
     * A scanned (or typed) code: handed to the barCodeChecker, and onGetFullfilCode() gets the
     * code it puts together.
     */
    @Override
    public void onGetDecodeResult(String result, Result rawResult, Bitmap compressBitmap, float barcodeScaleFactor) {
        // check() joins the goods code and the second code, so the result is empty only when
        // nothing has been scanned since clearGoodsCode.
        String fullCode = barCodeChecker.check(result);
        // This fires after every non-empty scan: scanning "A" gives "A", then "B" gives "AB", then
        // "C" replaces the second code and gives "AC".
        if (!TextUtils.isEmpty(fullCode)) {
            onGetFullfilCode(fullCode);
        }
    }

    /**
     * A complete barcode from the scanner or typed in.
     */
    public void onGetFullfilCode(String fullCode) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped whenever the activity leaves the foreground, even while the
        // scanner stays visible.
        mQRCodeView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A visible scanner was open when the screen paused, so the camera is started again.
        if (mQRCodeView.getVisibility() == View.VISIBLE) {
            mQRCodeView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing clears the static showing flag, so another screen does not find the scanner
        // marked as shown.
        if (mQRCodeView.getVisibility() == View.VISIBLE) {
            dismissScan();
        }
        super.onDestroy();
    }

    /**
     * A code printed in two barcodes: the first code scanned after a clear is the goods code, the
     * next one the second code, and the full code is the two joined.
     */
    public static class BarCodeChecker {

        /**
         * Empty strings rather than null, so the joined code never contains "null" and isEmpty()
         * can tell whether a goods code exists.
         */
        private String mGoodsCode = "";
        private String mSecondBarCode = "";

        /**
         * Takes a scanned code and returns the full code put together so far.
         */
        public String check(String code) {
            if (TextUtils.isEmpty(code)) {
                // A null or empty code changes nothing and returns the current combination.
                return mGoodsCode + mSecondBarCode;
            }
            // Trimming keeps surrounding spaces or line breaks from the scanner or typing out of
            // the stored codes.
            code = code.trim();
            if (mGoodsCode.isEmpty()) {
                mGoodsCode = code;
            } else {
                // Every scan after the first overwrites the second code; the goods code only
                // changes after clearGoodsCode.
                mSecondBarCode = code;
            }
            return mGoodsCode + mSecondBarCode;
        }

        /**
         * Drops the second code, so the next scan is taken as the second code again.
         */
        public void clearSecondBarCode() {
            mSecondBarCode = "";
        }

        /**
         * Starts over: the next scan is a new goods code.
         */
        public void clearGoodsCode() {
            mGoodsCode = "";
            mSecondBarCode = "";
        }
    }

    /**
     * The value field of a condition row; getValue() is its text.
     */
    public static class ConditionTextView extends AppCompatEditText {

        public ConditionTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public String getValue() {
            // getText() can be null, in which case "" is returned.
            return getText() == null ? "" : getText().toString();
        }
    }

    /**
     * The list's InitHelp, handing each call to this screen's protected hooks.
     */
    private class ListHelp implements InitHelp<A, B> {

        @Override
        public int getLeftRvItemLayoutId() {
            return BaseListToolbarActivity.this.getLeftRvItemLayoutId();
        }

        @Override
        public int getRightRvItemLayoutId() {
            return BaseListToolbarActivity.this.getRightRvItemLayoutId();
        }

        @Override
        public void initLeftRvHead(View view) {
            BaseListToolbarActivity.this.initLeftRvHead(view);
        }

        @Override
        public void initRightRvHead(View view) {
            BaseListToolbarActivity.this.initRightRvHead(view);
        }

        @Override
        public List<A> getLeftRvList() {
            return BaseListToolbarActivity.this.getLeftRvList();
        }

        @Override
        public List<B> getRightRvList() {
            return BaseListToolbarActivity.this.getRightRvList();
        }

        @Override
        public void convertLeftRvItem(ViewHolder holder, A item, int position) {
            BaseListToolbarActivity.this.convertLeftRvItem(holder, item, position);
        }

        @Override
        public void convertRightRvItem(ViewHolder holder, B item, int position) {
            BaseListToolbarActivity.this.convertRightRvItem(holder, item, position);
        }

        @Override
        public ArrayList<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
            // No column views and a left pane that is never dismissed are the fixed settings for
            // this screen's list.
            return null;
        }

        @Override
        public boolean needDismissLeftRv() {
            return false;
        }

        @Override
        public void afterMainViewHolderCreated(ViewHolder holder) {
            BaseListToolbarActivity.this.afterMainViewHolderCreated(holder);
        }

        @Override
        public void afterLeftViewHolderCreated(ViewHolder holder) {
            BaseListToolbarActivity.this.afterLeftViewHolderCreated(holder);
        }

        @Override
        public void afterInflaterMainHead(View view) {
            BaseListToolbarActivity.this.afterInflaterMainHead(view);
        }

        @Override
        public void afterInflaterLeftHead(View view) {
            BaseListToolbarActivity.this.afterInflaterLeftHead(view);
        }

        @Override
        public void afterAutoConvertLeft(ViewHolder holder, A item, int position) {
            BaseListToolbarActivity.this.afterAutoConvertLeft(holder, item, position);
        }

        @Override
        public void afterAutoConvertContent(ViewHolder holder, B item, int position) {
            BaseListToolbarActivity.this.afterAutoConvertContent(holder, item, position);
        }

        /**
         * Clicks on the left column are not passed on; only content clicks reach this screen's
         * hooks.
         */
        @Override
        public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, A item) {
        }

        @Override
        public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, A item) {
            return false;
        }

        @Override
        public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, B item) {
            BaseListToolbarActivity.this.onContentItemClick(view, holder, position, item);
        }

        @Override
        public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, B item) {
            return BaseListToolbarActivity.this.onContentItemLongClick(view, holder, position, item);
        }

        @Override
        public boolean forbidAutoSetContentListColor() {
            // Returning false leaves the list's automatic content colouring on.
            return false;
        }
    }
}
