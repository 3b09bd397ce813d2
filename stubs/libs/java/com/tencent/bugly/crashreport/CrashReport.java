// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport): crash reporting is a remote
// service, so initialising it does nothing and nothing is sent anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
