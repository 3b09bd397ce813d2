// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map service is remote, so initialising
// it does nothing and touches no network.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
