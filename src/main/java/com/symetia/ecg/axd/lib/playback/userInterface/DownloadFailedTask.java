package com.symetia.ecg.axd.lib.playback.userInterface;

import com.symetia.ecg.axd.lib.settings.ErrorCodes;

/**
 * Runs on the activity handler when the server had no recording: the loading dialog closes and
 * the error shows.
 */
final class DownloadFailedTask implements Runnable {
    final EcgDownloadCallback callback;

    DownloadFailedTask(EcgDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.activity.mLoadingDialog.isShowing()) {
            callback.activity.mLoadingDialog.cancel();
        }
        callback.activity.printPlaybackError(ErrorCodes.NO_SOURCE_ERROR_CODE, ErrorCodes.NO_SOURCE_ERROR_MESSAGE);
    }
}
