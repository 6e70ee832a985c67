/*
 * Receives the messages UpgradeTool posts and writes the matching bytes to its output stream on
 * the handler's thread. Code 165 sends a firmware block and 167 sends a single end byte. Codes 168
 * and 169 send the same framed AT command, and 168 also swaps the upgrade dialog for a disconnect
 * dialog. Code 166 and other codes do nothing.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

import java.io.IOException;

final class UpgradeHandler extends Handler {
    final UpgradeTool tool;

    UpgradeHandler(UpgradeTool tool) {
        this.tool = tool;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 is the block index stored by scheduleBlock; the value sendBlock returns is not
        // used.
        if (msg.what == 165) {
            int block = msg.arg1;
            tool.sendBlock(block);
        } else if (msg.what == 166) {

        } else if (msg.what == 167) {
            // Several 167 messages can arrive, since each ACK after the last block posts one;
            // endSent lets only the first write 04, and startUpgrade clears it for the next
            // upgrade.
            if (!tool.endSent) {
                Log.i("blb", "---write upgrade end cmd to device");
                byte[] messages = new byte[1];
                messages[0] = 4;
                try {
                    tool.outputStream.write(messages);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                tool.endSent = true;
            }
        } else if (msg.what == 168) {
            // send the AT+RANDOMADDR=1 command frame
            String camera = "AT+RANDOMADDR=1";
            byte[] cmd = camera.getBytes();
            // The command text gets a trailing carriage return (0x0D), so for this 15-byte string
            // the payload is 16 bytes.
            byte[] cmdByte = new byte[cmd.length + 1];
            System.arraycopy(cmd, 0, cmdByte, 0, cmd.length);
            cmdByte[cmd.length] = 0x0D;
            // The frame is 15 + 8 = 23 bytes: AA 55, code 0x0D, length 16, the XOR of code and
            // length (0x1D), payload in bytes 5 to 20, payload XOR in byte 21, and CB in byte 22.
            byte[] data = new byte[cmd.length + 8];
            data[0] = (byte) 0xAA;
            data[1] = (byte) 0x55;
            data[2] = (byte) 0x0D;
            data[3] = (byte) (cmd.length + 1);
            data[4] = (byte) (data[2] ^ data[3]);
            System.arraycopy(cmdByte, 0, data, 5, cmd.length + 1);
            // Byte 21 is seeded with byte 5, and bytes 6 to 20 are XORed into it because the loop
            // stops before the last two bytes; the result is the XOR of all 16 payload bytes.
            data[cmd.length + 6] = data[5];
            for (int i = 6; i < data.length - 2; i++) {
                data[data.length - 2] = (byte) (data[i] ^ data[data.length - 2]);
            }
            data[data.length - 1] = (byte) 0xCB;
            try {
                tool.outputStream.write(data);
                if (tool.upgradeDialog != null) {
                    tool.upgradeDialog.cancel();
                }
                // The dialog is built here and shown by DisconnectDialogRunnable on the UI thread;
                // its text says the upgrade is finished and the device is disconnecting so it can
                // be reconnected.
                tool.disconnectDialog = new CustomDownLoadDialog(tool.activity, false, false);
                tool.disconnectDialog.setTipText("升级完毕，需要重新连接设备，正在断开!");
                tool.activity.runOnUiThread(new DisconnectDialogRunnable(tool));
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(tool.logTag, "write bluetooth 2.0 cmd switch failed");
                Log.i("blb", "upgrade bytes data 15");
            }
        } else if (msg.what == 169) {
            // send the AT+RANDOMADDR=1 command frame
            String arge = "AT+RANDOMADDR=1";
            // Same frame as for 168, but no dialog is touched.
            byte[] cmd = arge.getBytes();
            byte[] cmdByte = new byte[cmd.length + 1];
            System.arraycopy(cmd, 0, cmdByte, 0, cmd.length);
            cmdByte[cmd.length] = 0x0D;
            byte[] data = new byte[cmd.length + 8];
            data[0] = (byte) 0xAA;
            data[1] = (byte) 0x55;
            data[2] = (byte) 0x0D;
            data[3] = (byte) (cmd.length + 1);
            data[4] = (byte) (data[2] ^ data[3]);
            System.arraycopy(cmdByte, 0, data, 5, cmd.length + 1);
            data[cmd.length + 6] = data[5];
            for (int i = 6; i < data.length - 2; i++) {
                data[data.length - 2] = (byte) (data[i] ^ data[data.length - 2]);
            }
            data[data.length - 1] = (byte) 0xCB;
            try {
                tool.outputStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(tool.logTag, "write bluetooth 2.0 cmd switch failed");
                Log.i("blb", "upgrade bytes data 15");
            }
        }
    } //handler operation end
}
