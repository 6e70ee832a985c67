/*
 * On its own thread, turns the firmware update address from ApiUrls into a URL and starts a
 * FirmwareInfoThread with the tool and the device version parsed from the device's reply; a
 * malformed address only prints a stack trace.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.settings.ApiUrls;

import java.net.MalformedURLException;
import java.net.URL;

final class FirmwareUrlThread extends Thread {
    final UpgradeTool tool;

    FirmwareUrlThread(UpgradeTool tool) {
        this.tool = tool;
    }

    @Override
    public final void run() {
        super.run();
        final UpgradeTool tool = this.tool;
        String path = ApiUrls.getFirmwareUpdateUrl();
        try {
            URL url = new URL(path);
            new FirmwareInfoThread(tool, url, tool.deviceVersion).start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
