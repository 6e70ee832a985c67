/*
 * Click handler that passes any tap on its view to KnxFacoryActivity.runAction for the activity it
 * was built with.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    ActionClickListener(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View arg0) {
        KnxFacoryActivity.runAction(activity);
    }
}
