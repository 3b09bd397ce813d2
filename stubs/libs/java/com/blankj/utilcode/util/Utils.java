// Stand-in for AndroidUtilCode (com.blankj:utilcode, support-library era): Utils, the holder of the
// application Context that the other utilities use. The app never initialises it, so the
// Application is found through the framework (ActivityThread.currentApplication(), which also
// works under Robolectric).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Utils {

    private static Application sApp;

    /**
     * Activities of sApp, oldest first; the last one was created or resumed most recently.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private Utils() {
    }

    /**
     * The running Application. It is looked up on each call, so a new Application (a new
     * Robolectric test) replaces the old one and its activity list.
     */
    public static Application getApp() {
        Application app = currentApplication();
        if (app == null) {
            app = sApp;
        }
        if (app == null) {
            throw new NullPointerException("No Application is running");
        }
        if (app != sApp) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.clear();
            }
            sApp = app;
            app.registerActivityLifecycleCallbacks(new Tracker(app));
        }
        return app;
    }

    /**
     * The activity in front: the last tracked one that is not finishing, otherwise the resumed
     * activity the framework holds. Null when there is none.
     */
    static Activity getTopActivity() {
        getApp();
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return resumedActivityOfThread();
    }

    private static Application currentApplication() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method method = threadClass.getMethod("currentApplication");
            Object app = method.invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
            Class<?> globals = Class.forName("android.app.AppGlobals");
            app = globals.getMethod("getInitialApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Activity resumedActivityOfThread() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            if (thread == null) {
                return null;
            }
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) activitiesField.get(thread);
            Activity found = null;
            for (Object record : records.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                found = activity;
            }
            return found;
        } catch (Exception e) {
            return null;
        }
    }

    private static final class Tracker implements Application.ActivityLifecycleCallbacks {

        private final Application mApp;

        Tracker(Application app) {
            mApp = app;
        }

        private void toFront(Activity activity) {
            synchronized (ACTIVITIES) {
                if (sApp != mApp) {
                    return;
                }
                ACTIVITIES.remove(activity);
                ACTIVITIES.add(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            toFront(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            toFront(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.remove(activity);
            }
        }
    }
}
