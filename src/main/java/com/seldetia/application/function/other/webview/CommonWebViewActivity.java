package com.seldetia.application.function.other.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.common.WebViewUtil;

/**
 * Shows the page of the extra "url" under the title of the extra "title". Pages may read local
 * files (the PDF viewer page in the assets opens a downloaded file).
 */
public class CommonWebViewActivity extends ToolbarActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra(IntentConstant.TITLE));
        WebView webView = findViewById(R.id.webView);
        WebViewUtil.initWebViewSetting(webView, true);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        webView.loadUrl(getIntent().getStringExtra(IntentConstant.URL));
    }
}
