/*
 * Runnable posted to the UI thread by sendBlock; it sets the upgrade progress bar to the share of
 * firmwareData already sent and logs the same value.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.util.Log;

final class ProgressUpdater implements Runnable {
    final UpgradeTool tool;

    ProgressUpdater(UpgradeTool tool) {
        this.tool = tool;
    }

    @Override
    public final void run() {
        // Sent bytes are blockIndex times 128, so 10 blocks of a 2560-byte image with a maximum of
        // 100 give 50; after a padded last block the value can pass the maximum, e.g. 3 blocks of
        // a 300-byte image give 128.
        tool.progressBar.setProgress((int) (tool.blockIndex * 128.0 / tool.firmwareData.length * tool.progressBar.getMax()));
        Log.i("blb", "progress value:" + (tool.blockIndex * 128.0 / tool.firmwareData.length * tool.progressBar.getMax()));
    }
}
