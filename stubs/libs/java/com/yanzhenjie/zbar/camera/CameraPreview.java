// Stand-in for the zbar camera library (com.yanzhenjie.zbar.camera, fork API): the scanner view.
// There is no camera here and no native decoder, so start() and stop() only track whether the
// preview would be running; the view never produces a result by itself. A test that needs a scan
// result calls its ScanCallback (the screen that set it) directly.
package com.yanzhenjie.zbar.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {

    /**
     * Whether a scanner is showing. Static, so it is shared by every screen that holds a preview.
     */
    private static boolean scanIsShowing = false;

    private ScanCallback scanCallback;
    private boolean previewing = false;
    private boolean scanMode = false;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isScanIsShowing() {
        return scanIsShowing;
    }

    public static void setScanIsShowing(boolean showing) {
        scanIsShowing = showing;
    }

    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }

    /**
     * Switches the decoding mode. Kept as state only: without a camera nothing is decoded.
     */
    public void changeScanMode(boolean mode) {
        this.scanMode = mode;
    }

    /**
     * Starts (or restarts) the preview. Returns at once; no camera is opened.
     */
    public void start() {
        previewing = true;
    }

    public void stop() {
        previewing = false;
    }
}
