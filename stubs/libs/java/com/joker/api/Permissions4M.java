// Stand-in for Permissions4M (com.joker.api): under the host every permission is already granted
// and the callers request none, so there is nothing to forward a permission result to.
package com.joker.api;

import android.app.Activity;

public class Permissions4M {

    private Permissions4M() {
    }

    /**
     * Receives an Activity's permission result. Nothing waits for one, so it is dropped.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
    }
}
