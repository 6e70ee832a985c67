/*
 * Toggles the activity's switchHolterRestingLayout on each click.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * 模式切换按钮：展开或收起模式菜单。
 */
final class HolterRestingClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    HolterRestingClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE. VISIBLE becomes
        // GONE, so the hidden menu takes no layout space.
        activity.switchHolterRestingLayout.setVisibility(
                activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
