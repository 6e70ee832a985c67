package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

/**
 * 选择静息心电：收起菜单，回到静息采集状态。
 */
final class RestingModeClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    RestingModeClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.switchHolterRestingLayout.setVisibility(View.GONE);
        activity.collectState = 0;
        activity.showCollectDataState();
    }
}
