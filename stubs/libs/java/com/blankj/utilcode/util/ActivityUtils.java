// Stand-in for AndroidUtilCode (com.blankj:utilcode): ActivityUtils, starting screens with extras
// from the activity in front (or from the application when there is none).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Starts clz with the extras, from the activity in front so it joins that task.
     */
    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        Activity top = Utils.getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts clz with the extras from activity; the result comes back to its onActivityResult.
     */
    public static void startActivityForResult(Bundle extras, Activity activity,
                                              Class<? extends Activity> clz, int requestCode) {
        Intent intent = new Intent(activity, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
