/*
 * Back button for the help screen that steps back one level at a time: closes a full-screen custom
 * view first, then goes back in web history, and finishes the activity only when neither applies.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class NavBackClickListener implements View.OnClickListener {
    final KnxSDKHelpActivity activity;

    NavBackClickListener(KnxSDKHelpActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        if (activity.customView != null) {
            activity.hideCustomView();
        } else if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
