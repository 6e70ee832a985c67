/*
 * WebChromeClient for the help page that routes the web view's full-screen custom view requests to
 * KnxSDKHelpActivity: showCustomView on show and hideCustomView on hide.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

final class FullscreenChromeClient extends WebChromeClient {
    final KnxSDKHelpActivity activity;

    FullscreenChromeClient(KnxSDKHelpActivity activity) { this.activity = activity; }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is an empty frame filling its parent, since -1 is MATCH_PARENT for both
        // width and height.
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return frameLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        KnxSDKHelpActivity.showCustomView(activity, view, callback);
    }

    @Override
    public void onHideCustomView() {
        activity.hideCustomView();
    }
}
