/*
 * Initialises the app's third-party SDKs and local utilities in one pass. IntentService runs
 * onHandleIntent on a worker thread, so this startup work stays off the main thread, and the
 * service stops itself once the intent is handled. The network base path is set only after
 * Preferences.init, because that step reads the saved address from Preferences.
 */
package com.seldetia.application.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.baidu.mapapi.SDKInitializer
import com.seldetia.application.R
import com.seldetia.application.api.Api
import com.seldetia.application.util.JumpUtil
import com.seldetia.application.util.common.CacheUtil
import com.seldetia.application.util.common.Preferences
import com.seldetia.application.util.crash.CustomCrashHandler
import com.tencent.bugly.crashreport.CrashReport

/**
 * 在后台初始化各个SDK
 */
class InitService : IntentService("init sdk") {

    override fun onHandleIntent(intent: Intent?) { // 运行在子线程中
        // 腾讯bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", getString(R.string.app_name).contains("测试"))
        // 设置是否为开发者模式，release发布版本为关闭
        JPushInterface.setDebugMode(false); // 关闭日志
        JPushInterface.init(this); //初始化极光推送
        //初始化 - 页面管理
        JumpUtil.init(applicationContext)
        //初始化缓存
        CacheUtil.init(applicationContext)
        //初始化缓存环境
        Preferences.init(applicationContext)

        // 初始化 网络
        var urlPath = Preferences.getNowIP()
        // Uses Api.BASEPATH when no address has been saved, so a blank stored value never becomes
        // the base path.
        Api.changeBasePath(if (TextUtils.isEmpty(urlPath)) Api.BASEPATH else urlPath)
        SDKInitializer.initialize(applicationContext)
        // 异常捕获
        CustomCrashHandler.getInstance().init(applicationContext);
    }

    companion object {

        @JvmStatic
        fun startInitService(context: Context) {
            context.startService(Intent(context, InitService::class.java))
        }
    }
}
