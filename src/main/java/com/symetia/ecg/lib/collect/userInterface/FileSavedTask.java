/*
 * Reaches the collecting activity through the EcgCollectListener it holds and closes that
 * activity's loading dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

/**
 * 心电文件保存完成后在界面线程上执行：关闭仍在显示的等待框。
 */
final class FileSavedTask implements Runnable {
    final EcgCollectListener listener;

    FileSavedTask(EcgCollectListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The null and visibility checks let the task run harmlessly when no dialog exists or it
        // is already closed.
        if (listener.activity.loadingDialog != null && listener.activity.loadingDialog.isShowing()) {
            listener.activity.loadingDialog.cancel();
        }
    }
}
