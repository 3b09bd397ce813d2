// Stand-in for zxingportrait (cn.itguy.zxingportrait): only the decode result listener of the
// capture view is used by the callers.
package cn.itguy.zxingportrait;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public class CaptureView {

    private CaptureView() {
    }

    public interface DecodeResultListener {

        /**
         * Called with the decoded text, the raw zxing result, the captured frame and the scale
         * factor of the barcode in that frame.
         */
        void onGetDecodeResult(String result, Result rawResult, Bitmap compressBitmap, float barcodeScaleFactor);
    }
}
