/*
 * Base fragment that injects its views with xUtils and loads its content lazily. The first time
 * the view is created, it runs initMVP once. Then initData, afterBind and initView run once, as
 * soon as the view exists and the user visible hint is true. onDestroyView clears those flags, so
 * a recreated view goes through the whole sequence again. The class also offers toast, progress
 * dialog and confirm dialog helpers, all bound to the attached activity, plus string resource and
 * Rx lifecycle helpers.
 */
package com.seldetia.application.base.fragment

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.seldetia.application.R
import com.seldetia.application.util.JumpUtil
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle2.LifecycleTransformer

import org.xutils.x

/**
 * @description：
 * 描述  fragment 基类
 **/

abstract class BaseFragment : Fragment(), JumpUtil.JumpInterface {

    /**
     * Set by either onAttach overload and used to build dialogs and post them to the UI thread;
     * stays null before attach.
     */
    private var mActivity: Activity? = null

    /**
     * True from onViewCreated until onDestroyView; isLoad marks that the load sequence has already
     * run for the current view.
     */
    private var isInit: Boolean = false
    private var isLoad: Boolean = false
    /**
     * Set in onCreateView so onViewCreated does not inject a second time; it is never reset.
     */
    private var injected: Boolean = false
    private var progressDialog: MaterialDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        injected = true
        return x.view().inject(this, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injects into the existing view when a subclass overrides onCreateView without calling
        // this one.
        if (!injected) {
            x.view().inject(this, this.view)
        }
        if (!isInit) {
            initMVP()
            isInit = true
            // Loads right away only if the fragment is already visible to the user; otherwise
            // setUserVisibleHint triggers it later.
            isCanLoad()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both flags makes a recreated view run initMVP and the load sequence again.
        this.isInit = false
        this.isLoad = false
        dismissProgressDialog()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context != null && context is Activity) {
            mActivity = context
        }
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        mActivity = activity
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This hint can arrive before the view exists; isCanLoad then returns early, and
            // onViewCreated retries.
            isCanLoad()
        }
    }

    private fun isCanLoad() {
        if (!isInit) {
            return
        }
        if (userVisibleHint && !isLoad) {
            // Order is fixed: initData, then afterBind, then initView, once per created view.
            initData()
            afterBind()
            initView()
            isLoad = true
        }
    }


    @JvmOverloads
    protected fun msgToast(
        msg: CharSequence?,
        duration: Int = Toast.LENGTH_SHORT
    ) {
        // Every call closes any progress dialog, even when msg is null or empty and no toast is
        // shown.
        dismissProgressDialog()
        if (msg != null && msg.isNotEmpty()) {
            // A short duration gives a short toast; any other value gives a long one.
            if (duration == Toast.LENGTH_SHORT) {
                ToastUtils.showShort(msg)
            } else {
                ToastUtils.showLong(msg)
            }
        }
    }


    @JvmOverloads
    protected fun showProgressDialog(title: CharSequence = "正在执行", content: CharSequence = "请稍后...") {
        // Does nothing when the fragment is not visible, e.g. not added, hidden or without a
        // window.
        if (isVisible) {
            mActivity?.runOnUiThread {
                try {
                    // A dialog that is already showing is reused with the new title and content
                    // instead of stacking a second one.
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog?.setTitle(title)
                        progressDialog?.setContent(content)
                        progressDialog?.show()
                    } else {
                        progressDialog = MaterialDialog.Builder(mActivity!!)
                            .title(title)
                            .content(content)
                            .canceledOnTouchOutside(true)
                            .progress(true, 0)
                            .dismissListener { progressDialog = null }
                            .show()
                    }
                } catch (e: WindowManager.BadTokenException) {
                    // Thrown when the activity window is no longer valid; the dialog is simply not
                    // shown.
                    e.printStackTrace()
                }
            }

        }
    }


    /**
     * 关闭执行框
     */
    fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                // Cancelling dismisses the dialog, which fires the dismiss listener that clears
                // progressDialog.
                mActivity?.runOnUiThread { progressDialog?.cancel() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmOverloads
    protected fun showConfirmDialog(
        content: String,
        title: String = "提示",
        positiveText: String = "确认",
        negativeText: String = "取消",
        onPositiveClickListener: MaterialDialog.SingleButtonCallback
    ) {
        // Only a positive click reaches the callback; the negative button just closes the dialog
        // through autoDismiss.
        if (isVisible) {
            mActivity?.runOnUiThread {
                MaterialDialog.Builder(mActivity!!)
                    .title(title)
                    .titleColorRes(R.color.font_202020)
                    .content(content)
                    .contentColorRes(R.color.font_202020)
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(positiveText)
                    .positiveColorRes(R.color.important_color)
                    .onPositive(onPositiveClickListener)
                    .negativeText(negativeText)
                    .negativeColorRes(R.color.font_202020)
                    .autoDismiss(true)
                    .show()
            }
        }
    }

    open fun onReload(view: View?) {

    }

    abstract fun initView()

    abstract fun initData()

    abstract fun afterBind()

    open fun initMVP() {

    }

    protected fun getStringByRes(strId: Int, vararg obj: Any): String {
        // The arguments are passed to StringUtils, which formats them into the resource string.
        return StringUtils.getString(strId, *obj)
    }

    protected fun <T> getLifecycleProvider(): LifecycleTransformer<T> {
        // Streams using this transformer are ended when this fragment's lifecycle reaches
        // ON_DESTROY.
        return AndroidLifecycle.createLifecycleProvider(this)
            .bindUntilEvent(Lifecycle.Event.ON_DESTROY)
    }

}
