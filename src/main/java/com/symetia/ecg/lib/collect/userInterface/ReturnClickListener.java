/*
 * Click handler holding its UserDetailsActivity; any click finishes that activity, so the user
 * returns to the screen below it on the back stack.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * 返回：不带结果关闭用户信息页面。
 */
final class ReturnClickListener implements View.OnClickListener {
    final UserDetailsActivity activity;

    ReturnClickListener(UserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
