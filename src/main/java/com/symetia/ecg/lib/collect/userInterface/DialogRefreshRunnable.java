/*
 * Swaps dialogs on the collecting activity: it hides the connect dialog and shows the collect
 * dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

    /**
     * 关闭连接提示框，显示采集提示框
     */
    final class DialogRefreshRunnable implements Runnable {
        final EcgCollectCallback holder;

        DialogRefreshRunnable(EcgCollectCallback holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            // Each dialog is null-checked because either may not exist. The isShowing guards keep
            // dismiss and show from acting on a dialog already in the wanted state.
            if (holder.collectActivity.connectDialog != null && holder.collectActivity.connectDialog.isShowing()) {
                holder.collectActivity.connectDialog.dismiss();
            }
            if (holder.collectActivity.collectDialog != null && !holder.collectActivity.collectDialog.isShowing()) {
                holder.collectActivity.collectDialog.show();
            }
        }
    }
