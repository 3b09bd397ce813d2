// Stand-in for AndroidUtilCode (com.blankj:utilcode): KeyboardUtils, hiding the soft keyboard and
// reporting its height as the window's visible frame changes.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;
import java.util.WeakHashMap;

public final class KeyboardUtils {

    private static final Map<Window, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Calls listener with the keyboard height (0 when closed) each time it changes. One listener
     * per window; a new one replaces the old.
     */
    public static void registerSoftInputChangedListener(final Window window,
                                                        final OnSoftInputChangedListener listener) {
        unregisterSoftInputChangedListener(window);
        final View contentView = window.findViewById(android.R.id.content);
        final int[] last = {softInputHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = softInputHeight(window);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(window, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Window window) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(window);
        if (layoutListener != null) {
            window.findViewById(android.R.id.content).getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
        }
    }

    // The part of the decor view the visible frame leaves out, less what the system bars take.
    private static int softInputHeight(Window window) {
        View decorView = window.getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int delta = Math.abs(decorView.getBottom() - outRect.bottom);
        // The library remembers a gap no taller than the bars and subtracts it from later heights.
        // This stub returns the whole gap.
        return delta <= systemBarsHeight() ? 0 : delta;
    }

    private static int systemBarsHeight() {
        Resources res = Resources.getSystem();
        int height = 0;
        for (String name : new String[]{"status_bar_height", "navigation_bar_height"}) {
            int id = res.getIdentifier(name, "dimen", "android");
            if (id != 0) {
                height += res.getDimensionPixelSize(id);
            }
        }
        return height;
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
