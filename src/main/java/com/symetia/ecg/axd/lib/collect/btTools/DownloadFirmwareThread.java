/*
 * Downloads a firmware file over HTTP GET on a background thread and saves it in the ECG work
 * directory under a time-stamped name. The file name is stored on the shared ReceiveDataFromDevice
 * so later steps can find the file. On success it posts OnFirmwareDownloadedTask to the UI thread,
 * which starts sending the file to the device. On any exception it posts the tasks that build and
 * show the upgrade error dialog.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadFirmwareThread extends Thread {
    final ReceiveDataFromDevice device;
    final String url;

    DownloadFirmwareThread(ReceiveDataFromDevice device, String url) {
        this.device = device;
        this.url = url;
    }

    @Override
    public final void run() {
        super.run();
        HttpURLConnection mConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url1 = new URL(url);
            mConnection = (HttpURLConnection) url1.openConnection();
            mConnection.setRequestMethod("GET");
            mConnection.setConnectTimeout(5000);
            mConnection.setReadTimeout(5000);
            is = mConnection.getInputStream();
            // The work directory is created first because creating the file below throws if its
            // parent directory does not exist.
            File fileParent = new File(AppBluetoothMsg.getEcgWorkDirectory(device.mContext));
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            // The millisecond prefix gives each download its own name. Only this name, not a full
            // path, goes into mBinFileAbsolutePath, and the file itself is resolved against
            // fileParent.
            device.mBinFileAbsolutePath = System.currentTimeMillis() + "_launch.bin";
            File file = new File(fileParent, device.mBinFileAbsolutePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] arr = new byte[1024 * 4];
            int temp;
            // Copies in 4 KB chunks until read returns -1 at end of stream. Writing only temp
            // bytes keeps leftover buffer contents from a short read out of the file.
            while ((temp = is.read(arr)) != -1) {
                fos.write(arr, 0, temp);
            }
            is.close();
            fos.close();
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new OnFirmwareDownloadedTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("blb", "exception message" + e.getMessage());
            // Both tasks go into the same UI-thread queue in order. So when no error dialog exists
            // yet, ShowUpgradeErrorDialog builds it before ShowExistingErrorDialogTask shows it.
            if (device.mUpgradeExceptionDialog == null) {
                AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowUpgradeErrorDialog(this));
            }

            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowExistingErrorDialogTask(this));
        } finally {
            // Each close is wrapped on its own, so a failure closing the input stream does not
            // skip closing the file or disconnecting.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ignored) {
            }
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
    }
}
