// Stand-in for the z2wenfa permission request library (com.z2wenfa.permissionrequestlibary):
// under the host every permission is already granted, so a request is granted at once and
// nothing is shown.
package com.z2wenfa.permissionrequestlibary.permission;

import android.app.Activity;

public class PermissionRequest {

    private PermissionRequest() {
    }

    /**
     * Asks for the permissions with the given codes. They are granted already, so this returns
     * at once.
     */
    public static void requestPermission(Activity activity, int... permissionCodes) {
    }
}
