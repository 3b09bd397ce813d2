package com.seldetia.application.util.common;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {

    /**
     * Pages open inside the view, with JavaScript on when enableJavaScript is.
     */
    public static void initWebViewSetting(WebView webView, boolean enableJavaScript) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(enableJavaScript);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
