/*
 * Opens screens through JumpInterface, so Activities and Fragments share one path. Intents are
 * built against the context stored by init, which must have run before any jump.
 */
package com.seldetia.application.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens from an Activity or a Fragment.
 */
public class JumpUtil {

    private static Context appContext;

    /**
     * What an Activity or a Fragment already has.
     */
    public interface JumpInterface {
        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int requestCode);
    }

    public static void init(Context context) {
        // Only the application context is kept, so this static field never holds an Activity.
        appContext = context.getApplicationContext();
    }

    public static void GotoActivity(JumpInterface from, Class<?> to) {
        GotoActivity(from, null, to);
    }

    public static void GotoActivity(JumpInterface from, Bundle bundle, Class<?> to) {
        from.startActivity(intentOf(to, bundle));
    }

    public static void GotoActivityForResult(JumpInterface from, Class<?> to, Bundle bundle, int requestCode) {
        from.startActivityForResult(intentOf(to, bundle), requestCode);
    }

    private static Intent intentOf(Class<?> to, Bundle bundle) {
        Intent intent = new Intent(appContext, to);
        // With a null bundle the intent is started with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
