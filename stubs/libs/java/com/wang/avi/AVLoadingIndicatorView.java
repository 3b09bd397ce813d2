// Stand-in for AVLoadingIndicatorView (com.wang.avi): the loading indicator of the loading dialog.
// It draws nothing of its own; smoothToShow fades it in.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the indicator visible with a short fade-in.
     */
    public void smoothToShow() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(300).start();
    }
}
