/*
 * Forwards a click on its view straight to TestEcgCollectingActivity.performCollectAction and
 * holds no state of its own.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

class CollectActionClickListener implements View.OnClickListener {
    final TestEcgCollectingActivity collectActivity;

    CollectActionClickListener(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onClick(View view) {
        collectActivity.performCollectAction();
    }
}
