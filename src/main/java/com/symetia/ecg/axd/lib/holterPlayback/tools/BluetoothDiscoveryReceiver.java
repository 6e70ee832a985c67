/*
 * Handles Bluetooth broadcasts for the standard-rate playback tool, reading and changing its
 * fields directly. A discovered device that passes the name, address and optional MAC rules clears
 * the tool's receive flag and is handed to connectTargetDevice, so later discovery hits are
 * ignored. A disconnect of the target, or one that cannot be tied to another device, is announced
 * by broadcast before the tool's resources are destroyed. When discovery ends with no target found
 * and neither stream open, a not-connected broadcast goes out and pending handler messages with
 * code 120 are removed.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class BluetoothDiscoveryReceiver
  extends BroadcastReceiver {
  final BTHolterPlaybackTool tool;

  BluetoothDiscoveryReceiver(BTHolterPlaybackTool tool) {
    this.tool = tool;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals(BluetoothDevice.ACTION_FOUND)) { // "android.bluetooth.device.action.FOUND"
      BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      String name = device.getName();
      Log.i("blb", "------------found device" + name);
		// A device qualifies only while a target model is set and the receive flag is on. It needs
		// a non-null name and an address starting with 00:, and its lowercased name must contain
		// either the target model or conx, so the target model must be lowercase to match.
		if ((this.tool.mTargetModel != null) && (this.tool.mReceiveRemoteDeviceFlag) && ((name != null)
				&& (((name.toLowerCase().contains(this.tool.mTargetModel))
						&& (device.getAddress().startsWith("00:")))
						|| ((name != null)
						&& (name.toLowerCase().contains("conx"))
						&& (device.getAddress().startsWith("00:")))))) {
        Log.i("blb", "-------------name:" + device.getName() + ", address:" + device.getAddress());
        // With no MAC list, the first qualifying device is taken; clearing the flag before
        // connecting keeps further FOUND events from starting a second connection.
        if ((this.tool.mTargetMacs == null) || (this.tool.mTargetMacs.size() == 0)) {
          this.tool.mReceiveRemoteDeviceFlag = false;
          this.tool.mTargetMac = device.getAddress();
          this.tool.connectTargetDevice(this.tool.mTargetMac);
        }
		else{
        // With a MAC list, only an address equal to an entry, ignoring case, is connected, and the
        // loop stops at the first match.
        for (int i = 0; i < this.tool.mTargetMacs.size() ; ++i){
			String deviceMac = (String) this.tool.mTargetMacs.get(i);
			if (deviceMac.equalsIgnoreCase(device.getAddress())) {
              this.tool.mReceiveRemoteDeviceFlag = false;
              this.tool.mTargetMac = (String)this.tool.mTargetMacs.get(i);
              this.tool.connectTargetDevice(this.tool.mTargetMac);
              Log.i("blb", this.tool.TAG + ", remote mac:" + this.tool.mTargetMac);
              break;
			}
          }
        }
      }
    }
	if (action.equalsIgnoreCase("android.bluetooth.device.action.ACL_CONNECTED")) {

    }
    if (action.equalsIgnoreCase("android.bluetooth.device.action.ACL_DISCONNECTED")) {
      BluetoothDevice disconnected = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      // Only a different, known device is ignored; a missing device extra or an unset target MAC
      // is treated as the target disconnecting.
      if ((disconnected != null) && (this.tool.mTargetMac != null) && (!this.tool.mTargetMac.equalsIgnoreCase(disconnected.getAddress()))) {
        return;
      }
      Log.i("blb", this.tool.TAG + ": device disconnected");
      Intent disconnectedIntent = new Intent();
      disconnectedIntent.setAction("com.symetia.device.disconnected");
      this.tool.mContext.sendBroadcast(disconnectedIntent);
      this.tool.destroyResource();
    }
    if ((action.equalsIgnoreCase("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) && (!this.tool.mFoundTargetDevice)) {
      Log.i("blb", "receive discover finish");
      if ((this.tool.mBTInputStream == null) && (this.tool.mBTOutputStream == null)) {
        Intent notConnectedIntent = new Intent();
        notConnectedIntent.setAction("com.symetia.device.not.connected");
        this.tool.mSourceActivity.sendBroadcast(notConnectedIntent);
        this.tool.mHandlerEvent.removeMessages(120);
      }
      return;
    }
  }
}
