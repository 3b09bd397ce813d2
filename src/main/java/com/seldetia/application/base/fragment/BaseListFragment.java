/*
 * Abstract fragment base for list screens: it shows a two-pane NestedRecyclerView inside a
 * LoadingLayout, with a ZBar camera preview for scanning, a per-user column order kept in
 * Preferences, an optional spinner-and-text filter over the right-hand list, and an optional
 * totals line computed by reflection. onCreateView injects and caches the view once, onViewCreated
 * builds the presenter and model, and isCanLoad then runs initData, afterBind and initView a
 * single time once the fragment is visible. Later changes such as data updates, column edits,
 * filtering and configuration changes all go through refreshRecyclerView, which updates the list,
 * the loading state and the totals on the main thread. Every Rx subscription is collected by
 * addDisposed into one CompositeDisposable, which onDestroy clears.
 */
package com.seldetia.application.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.zxing.Result;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.listitem.AdjustColumnOrderActivity;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.TUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.wiget.recyclerview.InitHelp;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.weavey.loading.lib.LoadingLayout;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A is the item type of the left (title) column and B the item type of the right (content) rows; T
 * and E are the presenter and model types that initMVP creates.
 */
@ContentView(value = R.layout.fragment_base_list)
public abstract class BaseListFragment<T extends BasePresenter, E extends BaseModel, A, B> extends BaseFragment implements LoadingLayout.OnReloadListener
        , InitHelp<A, B>, CaptureView.DecodeResultListener, ScanCallback, NestedRecyclerView.OnLoadMoreListener {

    /**
     * Status 0 hides this layout; setLoadLayoutStatus turns any other code except 3 into 3 when
     * there is no network.
     */
    @ViewInject(R.id.loadinglayout)
    protected LoadingLayout loadinglayout;
    //隐藏的底部按钮组的容器
    @ViewInject(R.id.bottom_layout)
    protected LinearLayout bottom_layout;
    /**
     * Set only in onCreateView; showScan, dismissScan and stopScan use it without a null check, so
     * they rely on onCreateView having run first.
     */
    protected CameraPreview mQRCodeView;
    protected E mModel;
    /**
     * Stays null unless the subclass implements BaseView, because initMVP only fills it in that
     * case.
     */
    public T mPresenter;
    //已经注入标志
    private boolean injected = false;
    //资源是否已经初始化标志
    private boolean isInit = false;
    //只初始化一次数据标志
    private boolean isLoad = false;
    /**
     * Cached so that repeated onCreateView calls return the same inflated view instead of
     * injecting again.
     */
    private View view;
    //加载loadinglayout的容器
    @ViewInject(R.id.loadinglayoutcontainer)
    protected LinearLayout loadingLayoutContainer;
    //列表控件
    private NestedRecyclerView<A, B> nestedRecyclerView;
    //左右两列的适配器,列表创建后可用
    protected NestedRecyclerView.RvAdapter<A> mLeftRvAdapter;
    protected NestedRecyclerView.RvAdapter<B> mRightRvAdapter;
    /**
     * Receives the text built by getCountedString when needShowTotalCount returns true.
     */
    @ViewInject(R.id.totalView)
    private AppCompatTextView showCountResultView;
    //每行的数量,用于计算金额
    private SparseIntArray quantitySA = new SparseIntArray();
    /**
     * Created in onViewCreated; until then addDisposed does not track the subscriptions it is
     * given.
     */
    private CompositeDisposable mCompositeDisposable;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before injecting so that onViewCreated skips its own inject call.
        injected = true;
        if (view == null) {
            // Inflates the layout named in @ContentView and binds the @ViewInject fields of this
            // fragment.
            view = x.view().inject(this, inflater, container);
            if (view != null) {
                mQRCodeView = view.findViewById(R.id.zbarView);
                // Decoded scans come back through onScanResult on this fragment.
                mQRCodeView.setScanCallback(this);
                mQRCodeView.changeScanMode(false);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        // Fallback for the case where onCreateView did not inject, so the @ViewInject fields are
        // still bound.
        if (!injected) {
            x.view().inject(this, this.getView());
        }
        // Setup runs only once per lifecycle; onDestroy resets isInit so a later view creation
        // repeats it.
        if (isInit) {
            return;
        }
        isInit = true;
        mCompositeDisposable = new CompositeDisposable();
        //初始化MVP
        initMVP();
        //判断是否可以加载数据
        isCanLoad();

    }

    @Override
    public void onPause() {
        // Stops the camera preview whenever the fragment is paused, before the superclass handles
        // the pause.
        stopScan();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every tracked subscription, including the RxBus, filter and refresh
        // subscriptions.
        clearDisposed();
        // Drops the unfiltered data snapshot so it is not held after destruction.
        if (mAllData != null) {
            if (!mAllData.isEmpty()) {
                mAllData.clear();
            }
            mAllData = null;
        }
        // Resetting both flags lets onViewCreated and isCanLoad run their setup again if the
        // fragment is reused.
        isInit = false;
        isLoad = false;
    }

    /**
     * 实现viewPager切换时的懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before onViewCreated; isCanLoad then returns early, and
        // onViewCreated calls it again later.
        if (isVisibleToUser) {
            //判断是否可以加载数据
            isCanLoad();
        }
    }

    /**
     * 实现viewPager切换时的懒加载
     */
    private void isCanLoad() {
        // Nothing can load until onViewCreated has built the MVP objects and set isInit.
        if (!isInit) {
            return;
        }
        // Loads only while visible and only once, so ViewPager swipes back to this page do not
        // reload it.
        if (getUserVisibleHint() && !isLoad) {
            // A FinishAction posted on the RxBus closes the scanner view for this fragment.
            addDisposed(RxBus.getInstance().toObservable(this, FinishAction.class).subscribe(action -> dismissScan()));
            //初始化数据资源
            initData();
            //绑定后的操作
            afterBind();
            //初始化布局和控件
            initView();
            // Set only after initView, so the whole chain runs at most once until onDestroy resets
            // the flag.
            isLoad = true;
        }
    }

    //跳转到调整列顺序的页面
    protected final void changeListOrder() {
        Bundle extras = new Bundle();
        // Both the current and the default column lists are sent, so the adjust screen can offer a
        // reset; the edited list comes back in onActivityResult.
        extras.putParcelableArrayList(IntentConstant.ITEM_COLUMN_VIEWS, getItemColumnViews());
        extras.putParcelableArrayList(IntentConstant.DEFAULT_ITEM_COLUMN_VIEWS, getDefaultItemColumnViews());
        JumpUtil.GotoActivityForResult(this, AdjustColumnOrderActivity.class, extras, AdjustColumnOrderActivity.REQUEST_CODE_ADJUSTCOLUMNORDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code together with the matching result code means the column order
        // changed; other results are ignored.
        if (requestCode == AdjustColumnOrderActivity.REQUEST_CODE_ADJUSTCOLUMNORDER
                && resultCode == AdjustColumnOrderActivity.RESULT_CODE_ADJUSTCOLUMNORDER) {//此时返回了有变更
            if (data != null) {
                ArrayList<NestedRecyclerView.ItemColumnView> lists = data.getParcelableArrayListExtra(IntentConstant.ITEM_COLUMN_VIEWS);
                if (lists != null && !lists.isEmpty()) {
                    try {
                        // Builds the storage key: an empty prefix falls back to
                        // StringUtil.getSPColumnStrKey, and otherwise "_" plus the user name is
                        // appended unless already present, e.g. prefix "orderCols" with user "u1"
                        // gives "orderCols_u1".
                        String formulateColumnStrKey = getSPColumnStrKeyName();
                        if (TextUtils.isEmpty(formulateColumnStrKey)) {
                            formulateColumnStrKey = StringUtil.getSPColumnStrKey(this);
                        } else {
                            String currUserName = Preferences.getUserName();
                            if (!formulateColumnStrKey.contains(currUserName)) {
                                formulateColumnStrKey = formulateColumnStrKey + "_" + currUserName;
                            }
                        }
                        // Saved as a JSON string that getItemColumnViews parses back; if saving
                        // fails the error is uploaded and the list still refreshes.
                        Preferences.put(formulateColumnStrKey, JSON.toJSONString(lists));
                    } catch (Exception e) {
                        ExceptionUpload.uploadException(e);
                    }
                    refreshRecyclerView();
                    // Rebuilds the filter spinner so it lists only the columns that are now
                    // visible.
                    initSpinnerData();
                } else {
                    //如果调整后的列字段集合为空.表示删除了保存的字段设置
                    String formulateColumnStrKey = getSPColumnStrKeyName();
                    if (TextUtils.isEmpty(formulateColumnStrKey)) {
                        formulateColumnStrKey = StringUtil.getSPColumnStrKey(this);
                    } else {
                        String currUserName = Preferences.getUserName();
                        if (!formulateColumnStrKey.contains(currUserName)) {
                            formulateColumnStrKey = formulateColumnStrKey + "_" + currUserName;
                        }
                    }
                    // Removing the entry makes getItemColumnViews fall back to
                    // getDefaultItemColumnViews.
                    Preferences.remove(formulateColumnStrKey);
                    refreshRecyclerView();
                    initSpinnerData();
                }
            }
        }

    }

    @Override
    public void initMVP() {
        //创建P层
        if (this instanceof BaseView) {
            // The presenter and model are created and linked to this view before isCanLoad runs
            // initData, so data loading can use them.
            mPresenter = TUtil.getT(this, 0);
            mModel = TUtil.getT(this, 1);
            mPresenter.setVM((BaseView) this, mModel);
        }
    }

    @Override
    public void initView() {
        // Starts at status 4; refreshRecyclerView later moves it to 0, or to 1 or 3, depending on
        // whether the list has rows.
        loadinglayout.setStatus(4);
        loadinglayout.setOnReloadListener(this);
        // The list is built in code with this fragment as its InitHelp callback and added to the
        // container inside the loading layout.
        nestedRecyclerView = new NestedRecyclerView<>(getContext(), this);
        nestedRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayoutContainer.addView(nestedRecyclerView);
        nestedRecyclerView.setOnLoadMoreListener(this);
        // Both adapters stay null until this point, so subclasses must not use them before
        // initView.
        mLeftRvAdapter = nestedRecyclerView.getLeftRvAdapter();
        mRightRvAdapter = nestedRecyclerView.getRightRvAdapter();
        // Must come after the list exists, because the spinner reads the same column
        // configuration.
        initSpinnerData();
    }


    @Override
    public ArrayList<NestedRecyclerView.ItemColumnView> getItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = null;

        //首先去sp中查找 这里根据用户名进行区分
        try {
            // Same key rule as in onActivityResult, so reading and writing always use the same
            // per-user entry.
            String formulateColumnStrKey = getSPColumnStrKeyName();
            if (TextUtils.isEmpty(formulateColumnStrKey)) {
                formulateColumnStrKey = StringUtil.getSPColumnStrKey(this);
            } else {
                String currUserName = Preferences.getUserName();
                if (!formulateColumnStrKey.contains(currUserName)) {
                    formulateColumnStrKey = formulateColumnStrKey + "_" + currUserName;
                }
            }
            String viewsStr = Preferences.getStringValue(formulateColumnStrKey, "");
            if (!TextUtils.isEmpty(viewsStr)) {
                // A parse failure is logged and uploaded, and the method falls through to the
                // defaults.
                itemColumnViews = (ArrayList<NestedRecyclerView.ItemColumnView>) JSON.parseArray(viewsStr, NestedRecyclerView.ItemColumnView.class);
            }
        } catch (Exception e) {
            LogUtil.e("获取个性化列表出错", e);
            ExceptionUpload.uploadException(e);
        }

        // An empty saved list counts as missing; the result can still be null, because the default
        // method returns null.
        return itemColumnViews == null || itemColumnViews.isEmpty() ? getDefaultItemColumnViews() : itemColumnViews;
    }

    @Override
    public boolean needDismissLeftRv() {
        return false;
    }

    protected void refreshAndAutoJump(boolean autoJump, int endNumber) {

    }



    public void refreshRecyclerView() {

        // Observable.just is used only to move onto the main thread, so callers on any thread get
        // their view updates on the UI thread.
        addDisposed(Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (null != nestedRecyclerView) {
                        nestedRecyclerView.notifyDataSetChanged();
                        // With no rows the list is hidden and status 1 is requested, which
                        // setLoadLayoutStatus turns into 3 when offline.
                        if (nestedRecyclerView.getItemCount() <= 0) {
                            nestedRecyclerView.setVisibility(View.INVISIBLE);
                            if (needLoadingLayout()) {
                                setLoadLayoutStatus(1);
                            } else {
                                //隐藏loadinglayout
                                setLoadLayoutStatus(0);
                            }
                        } else {
                            if (nestedRecyclerView.getVisibility() != View.VISIBLE) {
                                nestedRecyclerView.setVisibility(View.VISIBLE);
                            }
                            //隐藏loadinglayout
                            setLoadLayoutStatus(0);
                        }
                    }
                    //是否展示 本地计算的合计数量
                    if (needShowTotalCount()) {
                        // Totals are recalculated on every refresh, so they always match the rows
                        // currently listed, filtered or not.
                        refreshShowTotalCountView();
                    }
                }, Throwable::printStackTrace));
    }

    protected void setLoadLayoutStatus(int statusCode) {
        // Codes 0 and 3 are applied as given; any other code becomes 3 when offline, e.g. 1 stays
        // 1 online and becomes 3 offline.
        if (statusCode == 0) {
            loadinglayout.setStatus(0);
        } else if (statusCode == 3) {
            loadinglayout.setStatus(3);
        } else {
            //无网络时统一展示状态3
            if (!NetworkUtils.isConnected()) {
                statusCode = 3;
            }
            loadinglayout.setStatus(statusCode);
        }
    }

    //当前页面是否需要加载重联控件 默认需要重载
    private boolean needLoadingLayout() {
        return true;
    }

    @Override
    public void afterMainViewHolderCreated(ViewHolder holder) {
        // Main-area holders are marked not recyclable, so the RecyclerView does not reuse them for
        // other rows.
        holder.setIsRecyclable(false);
    }

    @Override
    public void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, A titleObject) {

    }

    @Override
    public boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, A titleObject) {
        return false;
    }

    @Override
    public void afterInflaterMainHead(View view) {

    }

    @Override
    public void afterInflaterLeftHead(View view) {
        // The left header view is tagged "Code".
        view.setTag("Code");
    }

    @Override
    public void afterLeftViewHolderCreated(ViewHolder holder) {
        // Every left-column item view gets the same "Code" tag as the left header.
        holder.getConvertView().setTag("Code");
    }

    @Override
    public void afterAutoConvertLeft(ViewHolder holder, A leftItem, int Position) {

    }

    @Override
    public void afterAutoConvertContent(ViewHolder holder, B rightItem, int Position) {

    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, B contentObject) {

    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, B contentObject) {
        return false;
    }

    @Override
    public boolean forbidAutoSetContentListColor() {
        return false;
    }



    @Override
    public void onGetDecodeResult(String result, Result rawResult, Bitmap compressBitmap, float barcodeScaleFactor) {
        // The base version only logs; onScanResult calls it with a null raw result, a null bitmap
        // and a scale factor of 0.
        LogUtil.i("扫码数据:" + result);
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置变化时刷新列表
        refreshRecyclerView();
    }

    private void vibrate() {
        // Uses the application context; a missing vibrator service is skipped, and a 200 ms pulse
        // is played otherwise.
        Vibrator vibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    protected void showScan() {
        // The showing flag is static on CameraPreview, so it is shared by all screens; calling
        // this while the scanner is open closes it instead.
        if (!CameraPreview.isScanIsShowing()) {
            mQRCodeView.setVisibility(View.VISIBLE);
            mQRCodeView.start();
            CameraPreview.setScanIsShowing(true);
        } else {
            dismissScan();
        }
    }

    protected void dismissScan() {
        // The flag is cleared first so that onScanResult ignores any result that arrives while the
        // preview is stopping.
        CameraPreview.setScanIsShowing(false);
        mQRCodeView.setVisibility(View.GONE);
        stopScan();
    }

    @Override
    public void onScanResult(String result) {
        // Results are handled only while the scanner is open; each one vibrates, is passed to
        // onGetDecodeResult, and then restarts the preview so scanning continues.
        if (CameraPreview.isScanIsShowing()) {
            vibrate();
            onGetDecodeResult(result, null, null, 0);
            //继续扫码
            mQRCodeView.start();
        }
    }

    /**
     * 防重复触发绑定按钮监听
     */
    protected final void bindLifecycleClick(View view, Consumer<Object> action) {
        // throttleFirst lets the first click through and drops others for 2 seconds; taps at 0 s,
        // 1 s and 2.5 s run the action at 0 s and 2.5 s.
        addDisposed(RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS,  AndroidSchedulers.mainThread())//每2s削减到1
                .compose(getLifecycleProvider())
                .subscribe(action));
    }

    private void stopScan() {
        mQRCodeView.stop();
    }

    /**
     * 获取子类重写得需要合计的字段名称
     * 注意:获取到的字段,字段值需要能转换为数值。
     * 比如:
     * 要合计数量的 添加
     * result.add(new SingleStringMap("Quantity","合计总数:",false,true,false));
     * 要合计总金额的 添加
     * result.add(new SingleStringMap("Total","总金额:",true,false,false));
     */
    protected List<SingleStringMap> getNeedCountFiledList() {
        // By default only a field named "Quantity" is totalled; subclasses add price entries after
        // it.
        List<SingleStringMap> result = new ArrayList<>();
        result.add(getTotalQuantitySingleStringMap("Quantity"));
        return result;
    }

    protected SingleStringMap getTotalQuantitySingleStringMap(String Key) {
        return new SingleStringMap(Key, "合计总数:", false, true, false);
    }

    protected SingleStringMap getTotalPriceSingleStringMap(String Key, boolean IsCurrOrder) {
        return new SingleStringMap(Key, "总金额:", true, false, IsCurrOrder);
    }

    //获取计算出来的字符串
    protected String getCountedString() {
        // Entries are processed in list order, so a quantity entry must come before any entry that
        // multiplies by the quantity.
        StringBuilder result = new StringBuilder();
        // Clears the quantities from the previous refresh so rows that were removed or filtered
        // out do not carry over.
        quantitySA.clear();
        List<SingleStringMap> needCountFiledList = getNeedCountFiledList();
        for (SingleStringMap keyName : needCountFiledList
        ) {
            double sum = 0;
            for (int counter = 0; counter < getRightRvList().size(); counter++) {
                B itemObj = getRightRvList().get(counter);
                Class<?> currentClass = itemObj.getClass();
                // getFields returns only public fields, including inherited ones, so non-public
                // fields never match a key.
                Field[] fields = currentClass.getFields();
                for (Field field : fields
                ) {
                    String name = field.getName();
                    if (keyName.key.equals(name)) {
                        boolean oldAccessibleValue = field.isAccessible();
                        field.setAccessible(true);
                        try {
                            Object value = field.get(itemObj);
                            if (value == null) {
                                field.setAccessible(oldAccessibleValue);
                                // A null value contributes nothing for this row; the loop then
                                // checks the remaining fields.
                                continue;
                            }
                            String valueStr = value.toString();
                            //数值可能会存在逗号
                            valueStr = valueStr.replace(",", "");
                            double v = Double.valueOf(valueStr);
                            if (keyName.extBoolean1) {//<-----------------记录该行数量
                                // The quantity is truncated to an int, e.g. "12.7" is stored as
                                // 12.
                                quantitySA.put(counter, ((int) v));
                            }
                            if (keyName.extBoolean2) {//<-----------------需要乘以该行数量
                                // A row with no recorded quantity reads 0, so its value adds
                                // nothing; for example quantity "3" and price "1,250.5" add
                                // 3751.5.
                                v = v * quantitySA.get(counter);
                            }
                            sum += v;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        field.setAccessible(oldAccessibleValue);
                        break;
                    }
                }
            }
            result.append(keyName.Value);
            if (keyName.extBoolean) {//<-----------------精确到小数点后2位-
                // Pattern "######0.00" prints two decimals, e.g. 3751.5 becomes "3751.50"; the
                // other branch truncates, e.g. 42.9 becomes "42".
                DecimalFormat df = new DecimalFormat("######0.00");
                result.append(df.format(sum));
            } else {
                int resultInt = (int) sum;
                result.append(resultInt);
            }
            // A tab separates the labelled totals on the single text line.
            result.append("\t");
        }
        return result.toString();
    }

    //刷新本地合计统计数据
    private void refreshShowTotalCountView() {
        // Called only from refreshRecyclerView, when needShowTotalCount returns true.
        showCountResultView.setText(getCountedString());
    }


    protected float getCaptureViewHeight() {
        return 200;
    }

    //获取拍摄框到屏幕顶部自定义的高度
    protected int getCaptureScanHeight() {
        return 100;
    }

    protected void gotoDetailActivity(Parcelable parcelable, Boolean bool) {

    }




    protected boolean needShowTotalCount() {
        return false;
    }

    protected boolean needShowCaptureView() {
        return false;
    }

    protected boolean isSearchFilterVisible() {
        return false;
    }

    /**
     * 获取默认的 item 列配置
     */
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Returning null means getItemColumnViews can yield null; initSpinnerData checks for that
        // before building the spinner.
        return null;
    }

    /**
     * 获取存储item 列的 SP key 值 前缀
     */
    protected String getSPColumnStrKeyName() {
        // An empty prefix makes every key lookup fall back to StringUtil.getSPColumnStrKey.
        return "";
    }

    private void initSpinnerData() {
        //首先获取到可供筛选的字段数据
        ArrayList<NestedRecyclerView.ItemColumnView> tempSearchTagList = getItemColumnViews();
        //字段集合不为空且需要展示筛选时才初始化筛选控件
        if (tempSearchTagList != null && !tempSearchTagList.isEmpty() && isSearchFilterVisible()) {
            // Only columns marked visible are offered as filter fields.
            final List<NestedRecyclerView.ItemColumnView> spinnerItemColumnViews = new ArrayList<>(tempSearchTagList.size());
            //将真实需要展示的字段加入到 最终条目数据的集合中
            for (NestedRecyclerView.ItemColumnView itemColumnView : tempSearchTagList) {
                if (!itemColumnView.isVisible()) {
                    continue;
                }
                spinnerItemColumnViews.add(itemColumnView);
            }
            // The first call inflates the ViewStub and wires the text watcher; later calls reuse
            // those views and only replace the adapter and listener.
            if (mSpinScreen == null) {//首次初始化
                mVsSelectAndSearch.inflate();
                mSpinScreen = view.findViewById(R.id.spinScreen);
                //开启搜索筛选条件
                mEtScreenContent = view.findViewById(R.id.etScreenContent);
                // Text events are debounced by 500 ms on the main thread, so only a pause in
                // typing starts a filter.
                addDisposed(RxTextView
                        .afterTextChangeEvents(mEtScreenContent)
                        .filter(textViewAfterTextChangeEvent -> textViewAfterTextChangeEvent != null && textViewAfterTextChangeEvent.editable() != null)
                        .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(textViewAfterTextChangeEvent -> {
                            if (TextUtils.isEmpty(textViewAfterTextChangeEvent.editable().toString())) {
                                // Clearing the text restores the full snapshot, but only when the
                                // list currently holds a different number of rows.
                                if (mAllData != null && !mAllData.isEmpty() && getRightRvList().size() != mAllData.size()) {
                                    LogUtil.d("筛选文字清空了");
                                    getRightRvList().clear();
                                    getRightRvList().addAll(mAllData);
                                    refreshRecyclerView();
                                }
                            } else {
                                filterContent(textViewAfterTextChangeEvent.editable().toString());
                            }
                        }));
            }

            // The adapter is rebuilt on each call so it matches the columns that are currently
            // visible.
            ArrayAdapter<NestedRecyclerView.ItemColumnView> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_item, spinnerItemColumnViews);
            spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_item);
            mSpinScreen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    //当选择条目更新时,改变存储的筛选字段 并置空编辑框里面的值
                    mSearchTag = spinnerItemColumnViews.get(position).getTag();
                    if (mEtScreenContent != null) {
                        if (!TextUtils.isEmpty(mEtScreenContent.getText().toString())) {
                            mEtScreenContent.setText("");
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mSpinScreen.setAdapter(spinnerAdapter);
        }
    }

    protected final void clickChangeColumnOrder(TextView changeSearchTagListView) {
        if (changeSearchTagListView == null) {
            return;
        }
        // Styled as an underlined link; FastClickUtils skips rapid repeat taps before opening the
        // column editor.
        changeSearchTagListView.setTextColor(ContextCompat.getColor(changeSearchTagListView.getContext(), R.color.important_color));
        changeSearchTagListView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeSearchTagListView.setOnClickListener(view -> {
            if (FastClickUtils.checkFastClick()) {
                return;
            }
            changeListOrder();
        });
    }

    protected void hideBottomLayout() {
        setBottomLayoutVisible(View.GONE);
    }

    private void setBottomLayoutVisible(int bottomLayoutVisible) {
        bottom_layout.setVisibility(bottomLayoutVisible);
    }

    protected void showBottomLayout() {
        setBottomLayoutVisible(View.VISIBLE);
    }

    private AppCompatEditText mEtScreenContent;
    private AppCompatSpinner mSpinScreen;
    /**
     * Field name on B used for filtering, set from the spinner selection.
     */
    private String mSearchTag;
    @ViewInject(R.id.vsSelectAndSearch)
    private ViewStub mVsSelectAndSearch;

    /**
     * Unfiltered copy of the right-hand rows; filtering narrows getRightRvList, and clearing the
     * filter text restores from this copy.
     */
    private List<B> mAllData;

    protected void resetAllData(List<B> data) {
        // Null or empty input is ignored and keeps the previous snapshot; otherwise the rows are
        // copied in.
        if (data != null && !data.isEmpty()) {
            if (mAllData == null) {
                mAllData = new ArrayList<>(data);
            } else {
                mAllData.clear();
                mAllData.addAll(data);
            }
            if (mEtScreenContent != null) {
                // Clearing the filter text makes the debounced watcher restore the full list when
                // a filter was active.
                mEtScreenContent.setText("");
            }
        }
    }


    private void filterContent(final String filterText) {

        // The filter step runs on a computation thread; the map and subscribe steps run on the
        // main thread because observeOn comes before them.
        addDisposed(Observable.just(filterText)
                .filter(s -> mAllData != null && !mAllData.isEmpty())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(s -> {
                    // Filters the current rows rather than mAllData, so successive searches narrow
                    // an already filtered list until the text is cleared.
                    List<B> contentList = getRightRvList();
                    List<B> matchList = new ArrayList<>();
                    String fieldValue;
                    for (B currentObject : contentList
                    ) {
                        fieldValue = Objects.toString(ReflectUtils.reflect(currentObject).field(mSearchTag).get(), "");
                        // Case-insensitive substring match; rows whose field is null or empty
                        // never match.
                        if (!TextUtils.isEmpty(fieldValue) && fieldValue.toLowerCase().contains(filterText.toLowerCase())) {
                            matchList.add(currentObject);
                        }
                    }
                    // Returns -1 when every row matches (list unchanged), 0 when none match (list
                    // unchanged) and 1 when the list was replaced by a smaller subset.
                    if (!matchList.isEmpty()) {
                        if (contentList.size() == matchList.size()) {
                            return -1;
                        } else {
                            contentList.clear();
                            contentList.addAll(matchList);
                        }
                    }
                    return matchList.isEmpty() ? 0 : 1;
                })
                .subscribe(result -> {
                    // Only a real narrowing hides the keyboard and refreshes; no match shows a
                    // toast and leaves the rows as they were.
                    if (result == 1) {
                        KeyboardUtils.hideSoftInput(getActivity());
                        refreshRecyclerView();
                    } else if (result == 0) {
                        msgToast("暂无匹配的数据");
                    }
                    //相等时什么都不操作
                }));

    }

    protected void addDisposed(Disposable d) {
        // A subscription passed in before onViewCreated still runs but is not tracked, so
        // onDestroy will not dispose it.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(d);
        }
    }

    protected void clearDisposed() {
        if (mCompositeDisposable != null) {
            // clear disposes the tracked subscriptions but keeps the container, so addDisposed can
            // be used again afterwards.
            mCompositeDisposable.clear();
        }
    }

}
