/*
 * Yes-click handler that schedules ScheduledCloseSecondRunnable on the activity's handler 500 ms
 * later. Nothing is closed at click time, and the click returns at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

    /**
     * 点击确定，延时退出界面
     */
    final class ScheduledCloseSecondYesListener implements SelfDialogs.onYesOnclickListener {
        final EcgCollectCallback holder;

        ScheduledCloseSecondYesListener(EcgCollectCallback holder) {
            this.holder = holder;
        }

        @Override
        public void onYesClick() {
            holder.collectActivity.handler.postDelayed(new ScheduledCloseSecondRunnable(this), 500);
        }
    }
