// Stand-in for the zbar camera library (com.yanzhenjie.zbar.camera, fork API): the callback that
// CameraPreview hands each decoded code to.
package com.yanzhenjie.zbar.camera;

public interface ScanCallback {

    /**
     * Called with the text of a decoded code.
     */
    void onScanResult(String result);
}
