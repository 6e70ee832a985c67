/*
 * Same effect as ScheduledCloseRunnable, but reached through ScheduledCloseSecondYesListener. It
 * writes HolterTag "1", cancels a showing wait dialog and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;

    /**
     * 退出界面
     */
    final class ScheduledCloseSecondRunnable implements Runnable {
        final ScheduledCloseSecondYesListener parent;

        ScheduledCloseSecondRunnable(ScheduledCloseSecondYesListener parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            PrefsStore.putString(parent.holder.collectActivity, "HolterTag", "1");
            if (parent.holder.collectActivity.holterWaitDialog != null && parent.holder.collectActivity.holterWaitDialog.isShowing()) {
                parent.holder.collectActivity.holterWaitDialog.cancel();
            }
            // The isDestroyed check covers the 500 ms gap since the click; the preference write
            // above happens regardless.
            if (!parent.holder.collectActivity.isDestroyed()) {
                parent.holder.collectActivity.finish();
            }
        }
    }
