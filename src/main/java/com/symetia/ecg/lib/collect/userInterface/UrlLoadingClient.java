/*
 * WebViewClient that loads every requested URL in the help activity's own web view and returns
 * true, so the web view does not handle the navigation itself.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadingClient extends WebViewClient {
    final KnxSDKHelpActivity activity;

    UrlLoadingClient(KnxSDKHelpActivity activity) { this.activity = activity; }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
