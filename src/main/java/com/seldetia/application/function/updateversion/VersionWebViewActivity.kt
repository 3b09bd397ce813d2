/*
 * Shows an update page in a WebView and, when that page starts a download, saves the APK to the
 * external cache and hands it to the system installer. The WebView's DownloadListener checks free
 * disk space and Wi‑Fi, then calls startDownload. Its FileCallBack writes the file in saveFile,
 * drives a progress dialog and calls installApk on success. isDownloading is set in onBefore and
 * cleared in onAfter, and while it is true both back navigation and new downloads are refused. A
 * force-update launch hides the back button and stops the user leaving once WebView history is
 * used up.
 */
package com.seldetia.application.function.updateversion

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.seldetia.application.R
import com.seldetia.application.base.activity.BaseActivity
import com.seldetia.application.base.mvp.BaseModel
import com.seldetia.application.base.mvp.BasePresenter
import com.seldetia.application.base.mvp.BaseView
import com.seldetia.application.common.IntentConstant
import com.seldetia.application.util.FileUtils
import com.seldetia.application.util.common.WebViewUtil
import com.seldetia.application.util.crash.ExceptionUpload
import com.seldetia.application.util.okhttp.OkHttpUtil
import com.seldetia.application.util.rxjava.RxJavaUtil
import com.seldetia.application.util.rxjava.bean.UITask
import com.blankj.utilcode.util.NetworkUtils
import com.jakewharton.rxbinding2.view.RxView
import com.zhy.http.okhttp.callback.FileCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.NumberFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_webview.*

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

import org.xutils.common.util.FileUtil
import org.xutils.common.util.LogUtil

class VersionWebViewActivity : BaseActivity<BasePresenter<BaseModel, BaseView>, BaseModel>() {

    /**
     * Written by the download callbacks and read by back handling and the download listener;
     * volatile so a read on any thread sees the latest write.
     */
    @Volatile
    var isDownloading = false

    /**
     * At most one dialog is kept, because onBefore dismisses and drops any previous one before
     * building a new one.
     */
    var mDownLoadProgressDialog: MaterialDialog? = null

    /**
     * Set when a download succeeds; installApk reads it again after the user returns from the
     * unknown-sources settings screen.
     */
    @Volatile
    var mApkFile: File? = null

    private var mClickBackDisposable: Disposable? = null

    private var mUrl: String? = null

    /**
     * Comes from the launching intent; when true, back cannot close the page once WebView history
     * runs out.
     */
    private var mForceUpdate: Boolean = false

    override fun onRestart() {
        super.onRestart()
        // Reloads the page each time the activity comes back from the stopped state.
        webView?.reload()
    }

    override fun onDestroy() {
        webView?.apply {
            // Blanks the content, clears history and detaches the view from its parent before
            // destroy; an exception from destroy is only printed.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            (parent as? ViewGroup)?.removeView(this)
            try {
                destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Disposes the throttled back-button subscription, which exists only when the update is
        // not forced.
        mClickBackDisposable?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Checked first, so leaving is blocked mid-download even if the WebView could still go
        // back.
        if (isDownloading) {
            msgToast("正在下载当中，请稍后")
            return
        }
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            // With no history left, a forced update only shows a toast and never calls the default
            // back behaviour.
            if (mForceUpdate) {
                msgToast("当前新版本为强制更新，请点击下载新版本升级")
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun initView() {
        // Must run first, because the URL check and the force-update branch read the fields it
        // fills.
        initData()

        if (mUrl.isNullOrEmpty()) {
            msgToast("URL地址为空")
            finish()
            return
        }
        if (mForceUpdate) {
            ivBack.visibility = View.GONE
        } else {
            // throttleFirst lets one tap through per 2 seconds: taps at 0 s, 1 s and 2.5 s call
            // onBackPressed at 0 s and 2.5 s only.
            mClickBackDisposable = RxView.clicks(ivBack).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                onBackPressed()
            }
        }

        WebViewUtil.initWebViewSetting(webView, true)
        webView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
                // Ignores a second download request while one is running.
                if (isDownloading) {
                    msgToast("正在下载中，请稍后")
                    return
                }
                val formatSize = FileUtils.formatByteSize(contentLength)
                val availableSize = FileUtil.getDiskAvailableSize()
                val availableFormatSize = FileUtils.formatByteSize(availableSize)
                // For example, 50 MB needed and 30 MB free: the page is reloaded, a dialog
                // explains the shortfall, and nothing is downloaded.
                if (availableSize < contentLength) {
                    webView?.reload()
                    val describe = "下载新版本需要约 $formatSize 空间，当前设备剩余磁盘空间为 $availableFormatSize ，无法进行下载，建议清理您的磁盘空间。"
                    showSingleBtnDialog("设备内存不足", describe, "知道了")
                    return
                }
                // 判断wifi状态
                if (!NetworkUtils.isWifiConnected()) {
                    // On mobile data the download starts only on confirm; cancel just reloads the
                    // page.
                    showConfirmDialog("提示", "当前是移动网络，需消耗约 $formatSize 流量，是否继续下载？", "继续下载", MaterialDialog.SingleButtonCallback { _, _ -> startDownload(url, contentLength) }, "取消", MaterialDialog.SingleButtonCallback { _, _ -> webView?.reload() })
                } else {
                    startDownload(url, contentLength)
                }
            }
        })
        // Returning true consumes long presses, so the WebView does not handle them.
        webView.setOnLongClickListener { true }
        webView.isVerticalScrollBarEnabled = false
        // The dialog closes only when the page reports progress 100.
        showProgressDialog("提示", "页面加载中")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    dismissProgressDialog()
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        webView.loadUrl(mUrl)
    }

    private fun startDownload(url: String, contentLength: Long) {
        // Returns silently when external cache storage is unavailable.
        val externalCacheDir = externalCacheDir ?: return
        // A fixed file name is used, so a leftover APK from an earlier download is deleted first.
        val newFileApk = File(externalCacheDir.absolutePath + "/new_version_apk_name" + ".apk")
        if (newFileApk.exists()) {
            newFileApk.delete()
        }
        OkHttpUtil.downLoadFile(url, object : FileCallBack(externalCacheDir.absolutePath, "new_version_apk_name" + ".apk") {
            override fun onBefore(request: Request?, id: Int) {
                mDownLoadProgressDialog?.apply {
                    setProgress(0)
                    dismiss()
                }
                mDownLoadProgressDialog = null
                if (!isFinishing) {
                    // The maximum is the content length, so progress counts bytes; with the
                    // percent format, 1 MB of 4 MB shows as 25%. No dialog is built if the
                    // activity is finishing, but the flag below is still set.
                    mDownLoadProgressDialog = MaterialDialog.Builder(this@VersionWebViewActivity)
                            .title("下载进度")
                            .titleColorRes(R.color.font_202020)
                            .titleGravity(GravityEnum.START)
                            .progress(false, contentLength.toInt(), true)
                            .progressPercentFormat(mNumberFormat)
                            .widgetColorRes(R.color.toolbar_bg)
                            .canceledOnTouchOutside(false)
                            .cancelable(false)
                            .show()
                }
                // Set here instead of in onDownloadStart, so it covers the span of the request
                // itself.
                isDownloading = true
            }

            override fun onAfter(id: Int) {
                mDownLoadProgressDialog?.apply {

                    // Dismisses only a visible dialog of a live activity; the flag is cleared
                    // either way, which lets a new download start.
                    if (this.isShowing && !isFinishing) {
                        this.dismiss()
                    }
                }

                isDownloading = false
            }

            override fun saveFile(response: Response, id: Int): File {
                // Copies in 2 KB chunks.
                val bs = ByteArray(1024 * 2)
                var len = 0
                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                var file: File? = null
                try {
                    inputStream = response.body()?.byteStream()
                    val dir = File(destFileDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    file = File(dir, destFileName)
                    fos = FileOutputStream(file)
                    // The run block stores the byte count in len and yields it, so the loop stops
                    // when read returns -1 at end of stream.
                    while (inputStream?.run {
                                len = this.read(bs)
                                len
                            } != -1) {
                        fos.write(bs, 0, len)
                        // Progress is updated directly on the main thread; from any other thread
                        // the update is posted to the UI thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            if (mDownLoadProgressDialog != null && !this@VersionWebViewActivity.isFinishing && mDownLoadProgressDialog!!.isShowing) {
                                mDownLoadProgressDialog!!.incrementProgress(len)
                            }
                        } else {
                            // Copies len, because the loop reassigns it before the posted task
                            // runs.
                            val read = len
                            RxJavaUtil.doInUIThread(object : UITask<Any>() {
                                override fun doInUIThread() {
                                    if (mDownLoadProgressDialog != null && !this@VersionWebViewActivity.isFinishing && mDownLoadProgressDialog!!.isShowing) {
                                        mDownLoadProgressDialog!!.incrementProgress(read)
                                    }
                                }
                            })
                        }
                    }
                    fos.flush()
                } catch (e: Exception) {
                    LogUtil.e("下载新版本APK包异常", e)
                    ExceptionUpload.uploadException(e.localizedMessage)
                    // Clearing file on failure makes the return below fall back to the parent's
                    // saveFile.
                    file = null
                } finally {
                    // Each close has its own try, so a failure closing the input stream does not
                    // skip closing the body and output stream.
                    try {
                        inputStream?.close()
                    } catch (e: Exception) {
                        LogUtil.e("下载新版本APK包异常", e)
                    }

                    try {
                        response.body()?.close()
                        fos?.close()
                    } catch (e: Exception) {
                        LogUtil.e("下载新版本APK包异常", e)
                    }

                }
                // 下载出错时交给父类处理
                return file ?: super.saveFile(response, id)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                msgToast("安装失败，请重试")
            }

            override fun onResponse(response: File?, id: Int) {
                mDownLoadProgressDialog?.apply {
                    if (this.isShowing && !isFinishing) {
                        this.dismiss()
                    }
                }
                // Stores the file before installing, so a later retry from onActivityResult can
                // find it.
                mApkFile = response!!
                installApk()
            }
        })
    }

    /* 安装应用 */
    private fun installApk() {
        // A missing or deleted file is reported by toast, log and upload instead of being
        // installed.
        if (mApkFile == null || !mApkFile!!.exists()) {
            msgToast("安装出错")
            LogUtil.e("安装包文件为空，file:${mApkFile?.absolutePath}")
            ExceptionUpload.uploadException("安装包文件为空，file:${mApkFile?.absolutePath}")
            return
        }
        // From Android 8, installing needs the unknown-sources permission; request code 1 is
        // matched in onActivityResult, which calls installApk again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this.packageManager.canRequestPackageInstalls()) {
            val packageURI = Uri.parse("package:${this.packageName}")
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
            startActivityForResult(intent, 1)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive")
        } else { //Android 7.0之后获取uri要用contentProvider
            val uri = FileProvider.getUriForFile(this, "com.seldetia.application.yeyuyuan.fileProvider", mApkFile!!)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // Grants the installer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Needed when starting the installer, as in this call, with a new-task flag so it runs as
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // back from the unknown-sources settings: installs only once they are allowed
        if (requestCode == 1 && packageManager.canRequestPackageInstalls()) {
            installApk()
        }
    }

    private fun initData() {
        intent.apply {
            // Reads the literal keys "url" and "is_force_update"; a missing flag defaults to not
            // forced.
            mUrl = getStringExtra("url")
            mForceUpdate = getBooleanExtra("is_force_update", false)
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_webview

    /**
     * Percent formatter for the download dialog, created on first use.
     */
    private val mNumberFormat: NumberFormat by lazy {
        NumberFormat.getPercentInstance()
    }

    companion object {
        /**
         * Opens this page for the given URL and returns silently when the context is null.
         */
        @JvmStatic
        fun gotoVersionWebViewPage(context: Context?, url: String, canBack: Boolean) {
            if (context == null) {
                return
            }
            val intent = Intent(context, VersionWebViewActivity::class.java)
            intent.putExtra(IntentConstant.URL, url)
            // Force update is the inverse of canBack: canBack = false launches a page the user
            // cannot leave by back.
            intent.putExtra(IntentConstant.IS_FORCE_UPDATE, !canBack)
            context.startActivity(intent)
        }
    }
}
