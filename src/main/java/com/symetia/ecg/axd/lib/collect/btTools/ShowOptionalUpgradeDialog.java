/*
 * Builds and shows the optional upgrade dialog on the UI thread and stores it in
 * mSelectUpgradeDialog for its listeners to close. Confirm starts the upgrade through
 * OptionalUpgradeConfirmListener. Decline posts 456 through OptionalUpgradeDeclineListener.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.text.TextUtils;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowOptionalUpgradeDialog implements Runnable {
    final ReceiveDataFromDevice device;
    final float currentVersion;
    final float newVersion;
    final String memo;
    final String url;

    ShowOptionalUpgradeDialog(ReceiveDataFromDevice device, float currentVersion, float newVersion, String memo, String url) {
        this.device = device;
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
        this.memo = memo;
        this.url = url;
    }

    @Override
    public final void run() {
        device.mSelectUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, true);
        // Inserting "0" and then "." at index 1 turns 2.3 into "20.3" and then "2.0.3". The result
        // has that form only for a single-digit integer part.
        StringBuilder sb1 = new StringBuilder(currentVersion + "");
        sb1.insert(1, "0");
        sb1.insert(1, ".");

        StringBuilder sb2 = new StringBuilder(newVersion + "");
        sb2.insert(1, "0");
        sb2.insert(1, ".");

        // The memo follows on its own line and is left out when it is null or empty.
        String content = "当前版本" + sb1.toString() + "，可升级到" + sb2.toString() + "\n" + (TextUtils.isEmpty(memo) ? "" : memo);
        device.mSelectUpgradeDialog.setMessageText(content);
        device.mSelectUpgradeDialog.setTitleText((CharSequence) "固件升级");
        device.mSelectUpgradeDialog.setYesButton("立即升级", new OptionalUpgradeConfirmListener(this));
        device.mSelectUpgradeDialog.setNoButton("暂不升级", new OptionalUpgradeDeclineListener(this));
        device.mSelectUpgradeDialog.show();
    }
}
