/*
 * Yes-click handler that posts ScheduledCloseRunnable with a 500 ms delay on the activity's
 * handler. The click itself closes nothing and returns at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 点击确定，延时退出界面
     */
    final class ScheduledCloseYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectCallback holder;

        ScheduledCloseYesListener(EcgCollectCallback holder) {
            this.holder = holder;
        }

        @Override
        public void onYesClick() {
            holder.collectActivity.handler.postDelayed(new ScheduledCloseRunnable(this), 500);
        }
    }
