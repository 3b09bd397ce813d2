// Stand-in for JPush (cn.jpush.android.api): push messaging is a remote service, so these calls
// do nothing, register nowhere and touch no network.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
