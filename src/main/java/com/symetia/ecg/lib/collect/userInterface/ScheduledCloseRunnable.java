/*
 * Closing step posted by ScheduledCloseYesListener. It stores "1" under the HolterTag preference,
 * cancels the Holter wait dialog if it is showing, and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.binding.prefs.PrefsStore;

    /**
     * 退出界面
     */
    final class ScheduledCloseRunnable implements Runnable {
        final ScheduledCloseYesListener parent;

        ScheduledCloseRunnable(ScheduledCloseYesListener parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            PrefsStore.putString(parent.holder.collectActivity, "HolterTag", "1");
            if (parent.holder.collectActivity.holterWaitDialog != null && parent.holder.collectActivity.holterWaitDialog.isShowing()) {
                parent.holder.collectActivity.holterWaitDialog.cancel();
            }
            // This runs 500 ms after the click, so the activity may already be destroyed; finish
            // is skipped then, though the preference has still been written.
            if (!parent.holder.collectActivity.isDestroyed()) {
                parent.holder.collectActivity.finish();
            }
        }
    }
