// Stand-in for zxingportrait (cn.itguy.zxingportrait): the QR scanning screen. There is no camera
// here, so the code "scanned" is the text given in the start intent under the string extra
// "scan_text" (CaptureActivity.EXTRA_SCAN_TEXT). The screen finishes at once with RESULT_OK and
// that text in the result extra "RESUTL_BUNLDE_KEY" (the key the callers read). Without the extra
// it finishes with RESULT_CANCELED and no data, as when the user backs out of the scanner.
package cn.itguy.zxingportrait;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /**
     * Start intent extra holding the text to hand back as the scanned code.
     */
    public static final String EXTRA_SCAN_TEXT = "scan_text";

    private static final String RESULT_BUNDLE_KEY = "RESUTL_BUNLDE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(RESULT_BUNDLE_KEY, text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
