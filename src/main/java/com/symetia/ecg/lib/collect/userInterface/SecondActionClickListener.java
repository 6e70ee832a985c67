/*
 * Click handler that behaves like ActionClickListener: any tap calls KnxFacoryActivity.runAction
 * for the stored activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
    final KnxFacoryActivity activity;

    SecondActionClickListener(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View arg0) {
        KnxFacoryActivity.runAction(activity);
    }
}
