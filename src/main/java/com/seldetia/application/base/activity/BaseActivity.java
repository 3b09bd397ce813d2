/*
 * Base of the app's activities. onCreate sets the layout from getLayoutResID, lets xUtils inject
 * the annotated views, then calls beforeInitView and initView, so views are usable from initView
 * on. A single progress dialog field is reused, and every toast closes the dialog. Confirm and
 * single-button dialogs share one styling and are skipped while the activity is finishing. Rx
 * subscriptions passed to addDisposable are disposed in onDestroy.
 */
package com.seldetia.application.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.JumpUtil;

import org.xutils.x;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of every screen: lays out getLayoutResID(), binds the @ViewInject fields, then runs
 * initView(); gives toasts, progress and confirm dialogs, and drops its subscriptions when destroyed.
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity
        implements JumpUtil.JumpInterface {

    /**
     * clear in onDestroy disposes every member while the container itself stays usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The dialog shown last; its dismiss listener resets this to null.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // Runs after setContentView, so the views to find by id already exist.
        x.view().inject(this);
        beforeInitView();
        initView();
    }

    /**
     * Runs between binding the views and initView().
     */
    void beforeInitView() {
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    public void msgToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void msgToastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private void showToast(String msg, int duration) {
        // Every toast first closes the progress dialog, so reporting a result also ends the wait.
        dismissProgressDialog();
        // A null or empty message shows nothing, but the dialog has still been closed.
        if (msg != null && !msg.isEmpty()) {
            Toast.makeText(this, msg, duration).show();
        }
    }

    public void showProgressDialog() {
        showProgressDialog("正在执行", "请稍后...");
    }

    public void showProgressDialog(String title, String content) {
        // Nothing is shown while finishing; the try below also catches BadTokenException, raised
        // when the window token is no longer valid.
        if (isFinishing()) {
            return;
        }
        try {
            // A dialog that is already showing is relabelled rather than a second one being
            // stacked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setTitle(title);
                progressDialog.setContent(content);
            } else {
                // Indeterminate progress; the dismiss listener clears the field, so the next call
                // builds a new dialog.
                progressDialog = new MaterialDialog.Builder(this)
                        .title(title)
                        .content(content)
                        .canceledOnTouchOutside(true)
                        .progress(true, 0)
                        .dismissListener(dialog -> progressDialog = null)
                        .show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // cancel also dismisses the dialog, which fires the listener that nulls the field.
            progressDialog.cancel();
        }
    }

    public void showConfirmDialog(String title, String content, MaterialDialog.SingleButtonCallback onPositive) {
        showConfirmDialog(title, content, "确认", onPositive, "取消", null);
    }

    public void showConfirmDialog(String title, String content, MaterialDialog.SingleButtonCallback onPositive,
                                  MaterialDialog.SingleButtonCallback onNegative) {
        showConfirmDialog(title, content, "确认", onPositive, "取消", onNegative);
    }

    public void showConfirmDialog(String title, String content, String positiveText, MaterialDialog.SingleButtonCallback onPositive,
                                  String negativeText, MaterialDialog.SingleButtonCallback onNegative) {
        if (isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = dialogBuilder(title, content)
                .positiveText(positiveText)
                .positiveColorRes(R.color.important_color)
                .onPositive(onPositive)
                .negativeText(negativeText)
                .negativeColorRes(R.color.font_202020);
        // Without a negative callback, the negative button only closes the dialog through
        // autoDismiss.
        if (onNegative != null) {
            builder.onNegative(onNegative);
        }
        builder.show();
    }

    public void showSingleBtnDialog(String title, String content, String buttonText) {
        if (!isFinishing()) {
            dialogBuilder(title, content).positiveText(buttonText).positiveColorRes(R.color.important_color).show();
        }
    }

    private MaterialDialog.Builder dialogBuilder(String title, String content) {
        return new MaterialDialog.Builder(this)
                .title(title)
                .titleColorRes(R.color.font_202020)
                .content(content)
                .contentColorRes(R.color.font_202020)
                .contentGravity(GravityEnum.CENTER)
                .autoDismiss(true);
    }

    public String getStringByRes(int id, Object... args) {
        // With no arguments the plain getString is used, so a resource text containing % is not
        // treated as a format.
        return args.length == 0 ? getString(id) : getString(id, args);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed here so it is not left attached to a destroyed activity.
        dismissProgressDialog();
        // Disposes every added subscription, so their callbacks stop reaching this screen.
        disposables.clear();
        super.onDestroy();
    }
}
