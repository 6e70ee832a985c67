/*
 * Builds and shows the required-upgrade dialog on the UI thread with only a confirm button. Unlike
 * the force variant, it shows the given message rather than formatted versions and keeps no
 * current version, so its confirm listener reports "0.0".
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowRequiredUpgradeDialog implements Runnable {
    final ReceiveDataFromDevice device;

    private final String message;
    final float newVersion;
    final String url;

    ShowRequiredUpgradeDialog(ReceiveDataFromDevice device, String message, float newVersion, String url) {
        this.device = device;
        this.message = message;
        this.newVersion = newVersion;
        this.url = url;
    }

    @Override
    public final void run() {
        // Reuses the mForceUpgradeDialog field and replaces any dialog stored there.
        // RequiredUpgradeConfirmListener closes the dialog through this field.
        device.mForceUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        device.mForceUpgradeDialog.setTitleText((CharSequence) "固件升级");
        String content = "当前版本必须升级" + "\n" + message;
        device.mForceUpgradeDialog.setMessageText(content);
        device.mForceUpgradeDialog.setYesButton("立即升级", new RequiredUpgradeConfirmListener(this));
        device.mForceUpgradeDialog.show();
    }
}
