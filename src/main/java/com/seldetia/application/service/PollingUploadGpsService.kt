/*
 * Runs as a foreground service that reports the device location for groups of ids. Every 60
 * seconds a single scheduler thread advances a tick counter. It collects the ids of every group
 * whose key divides that tick. It then starts a location request on the main thread and posts the
 * longitude, latitude and comma-joined ids to the server. The companion starts the service, using
 * startForegroundService on Android 8.0 and later. It stops the service by cancelling the stored
 * ScheduledFuture and calling stopService, after which onDestroy shuts the executor down.
 */
package com.seldetia.application.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.view.ContextThemeWrapper
import com.alibaba.fastjson.JSONObject
import com.baidu.location.BDLocation
import com.seldetia.application.R
import com.seldetia.application.api.Api
import com.seldetia.application.api.BaseSuccessResult
import com.seldetia.application.api.CommonApi
import com.seldetia.application.api.ErrorResult
import com.seldetia.application.api.apilisteners.MVPApiListener
import com.seldetia.application.base.App
import com.seldetia.application.common.CommonConstant
import com.seldetia.application.util.baidu.LocationUtil
import com.seldetia.application.util.baidu.ReceiveBDLocationListener
import com.seldetia.application.util.crash.ExceptionUpload
import com.seldetia.application.util.okhttp.Parameter
import com.seldetia.application.util.rxjava.RxJavaUtil
import com.seldetia.application.util.rxjava.bean.UITask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.xutils.common.util.LogUtil

/**
 * 轮询上报gps
 */
class PollingUploadGpsService : Service() {
    /**
     * A single thread means two ticks never run at once, so nowPollingPosition is only changed
     * from this thread.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()

    override fun onCreate() {
        super.onCreate()
        checkIsAndroidO()
        PollingUploadGPSEntity.initPollingEntity()
        // The first run comes 60 seconds after creation and later runs follow every 60 seconds.
        // nowPollingPosition therefore counts the minutes since the service was created.
        mScheduledFuture = executor.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                // 分组 获取当前时刻需要上传轨迹的id
                nowPollingPosition++
                val groupedMap = PollingUploadGPSEntity.getGroupedMap()
                val integerList = groupedMap.keys
                var listAll = ArrayList<PollingUploadGPSEntity>()
                for (key in integerList) {
                    // A key of 0 is skipped because nowPollingPosition % 0 would throw
                    // ArithmeticException, and an uncaught exception stops all later runs of a
                    // scheduleAtFixedRate task.
                    if (key == 0) {
                        continue
                    }
                    // A key works as a period counted in ticks. At tick 6 with keys 1, 2 and 4,
                    // groups 1 and 2 are due because 6 % 1 and 6 % 2 are 0. Group 4 is not due
                    // because 6 % 4 is 2.
                    if (nowPollingPosition % key == 0) {
                        val list = groupedMap[key]
                        list?.let {
                            listAll.addAll(it)
                        }
                    }
                }
                // When no group is due, the tick ends without starting a location request.
                if (listAll.isEmpty()) {
                    LogUtil.i("没有需要上传的id! 当前nowPollingPosition:$nowPollingPosition")
                    return
                }
                // 拼接id，以逗号分隔
                val stringBuilder = StringBuilder()
                for (pollingUploadGPSEntity in listAll) {
                    stringBuilder.append(pollingUploadGPSEntity.id).append(",")
                }
                var ids = stringBuilder.toString()
                // This removes the trailing separator, so ids 3 and 7 become 3,7 and not 3,7, with
                // a comma at the end.
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length - 1)
                }
                // 定位并上传数据
                RxJavaUtil.doInUIThread(object : UITask<BDLocation>() {
                    override fun doInUIThread() {
                        val locationer = LocationUtil.getLocationer(App.getApplication())
                        locationer.startLocation(object : ReceiveBDLocationListener {
                            override fun onReceiveBDLocationSuccess(locationStr: String?, bdLocation: BDLocation?) {
                                if (LocationUtil.checkLocationValide(bdLocation)) {
                                    uploadLocationAndIds(bdLocation, ids)
                                }
                            }

                            override fun onReceiveBDLocationFailed(errorMsg: String?) {
                            }
                        })
                    }
                })
            }

        }, 60, 60, TimeUnit.SECONDS) // 启动定时任务,每60秒执行一次
    }

    private fun checkIsAndroidO() {
        // On Android 8.0 and later, a service started with startForegroundService must call
        // startForeground soon afterwards. onCreate does this here on a silent, low-importance
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android8.0处理前台服务 创建Notification Channel
            val channelId = CommonConstant.Notification.CHANNEL_ID_LOCATION
            val channelName = CommonConstant.Notification.CHANNEL_NAME_LOCATION
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setShowBadge(false)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            //前台服务的通知
            val notification = Notification.Builder(this, channelId)
                .setSmallIcon(R.drawable.push)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.push))
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setContentText("服务正在运行").build()
            startForeground(2, notification)
        }
    }

    /**
     * 上传位置和id
     */
    internal fun uploadLocationAndIds(bdLocation: BDLocation?, ids: String?) {
        // When the location is null, nothing is sent.
        if (bdLocation != null) {
            val jsonObject = JSONObject()
            jsonObject["lng"] = bdLocation.longitude
            jsonObject["lat"] = bdLocation.latitude
            val json = jsonObject.toJSONString()
            // The gps parameter is a JSON object with lng and lat keys. The ids parameter is the
            // comma-joined list built in run.
            val parameter = Parameter().addParams("gps", json)
                .addParams("ids", ids)
            // The server response is received but not acted on in either callback.
            Api.post(CommonApi.COMMON_UPLOAD_LOCATION, parameter, object : MVPApiListener<BaseSuccessResult>() {
                override fun onSuccess(t: BaseSuccessResult?) {
                }

                override fun onFail(errorResult: ErrorResult?) {
                }
            }, BaseSuccessResult::class.java)
        }
    }

    /**
     * This counter is incremented once per tick by the scheduled task.
     */
    var nowPollingPosition = 0

    override fun onDestroy() {
        super.onDestroy()
        // Ends the polling thread however the service is stopped.
        executor.shutdownNow()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {

        /**
         * Kept in the companion so stopPollingUploadGPSService can cancel the task without holding
         * a service instance. onCreate assigns it.
         */
        private var mScheduledFuture: ScheduledFuture<*>? = null

        @JvmStatic
        fun startPollingUploadGPSService(contextThemeWrapper: ContextThemeWrapper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                contextThemeWrapper.startForegroundService(Intent(contextThemeWrapper, PollingUploadGpsService::class.java))
            } else {
                contextThemeWrapper.startService(Intent(contextThemeWrapper, PollingUploadGpsService::class.java))
            }
        }

        @JvmStatic
        fun stopPollingUploadGPSService(contextThemeWrapper: ContextThemeWrapper) {
            LogUtil.d("关闭服务 PollingUploadGpsService")
            try {
                // cancel(true) interrupts a tick that is running. stopService then leads to
                // onDestroy, which shuts down the executor.
                mScheduledFuture?.cancel(true)
                mScheduledFuture = null
                contextThemeWrapper.stopService(Intent(contextThemeWrapper, PollingUploadGpsService::class.java))
            } catch (e: Exception) {
                // Any exception raised while stopping is reported through ExceptionUpload and is
                // not rethrown to the caller.
                ExceptionUpload.uploadException(e)
            }

        }
    }

}
