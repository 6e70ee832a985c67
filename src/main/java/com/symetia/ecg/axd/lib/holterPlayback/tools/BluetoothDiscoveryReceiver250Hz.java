/*
 * Handles Bluetooth broadcasts for the 250 Hz playback tool the same way the standard-rate
 * receiver does, with two differences in its rules. Discovery also accepts named devices whose
 * address starts with 04:, without a name check. A disconnect is acted on only when the broadcast
 * carries a device whose address equals the tool's target MAC, ignoring case.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class BluetoothDiscoveryReceiver250Hz
  extends BroadcastReceiver {
  final BTHolterPlaybackTool250Hz tool;

  BluetoothDiscoveryReceiver250Hz(BTHolterPlaybackTool250Hz tool) {
    this.tool = tool;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    String name;
    String action = intent.getAction();
    if (action.equals(BluetoothDevice.ACTION_FOUND)) {
      BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
      name = device.getName();
      Log.i("blb", "------------found device" + name);
      // Names are lowercased before the model check, so the target model must be lowercase to
      // match a name.
      if ((this.tool.mTargetModel != null) && (this.tool.mReceiveRemoteDeviceFlag) && ((name != null) && ((device.getAddress().startsWith("04:")) || ((name.toLowerCase().contains(this.tool.mTargetModel)) && (device.getAddress().startsWith("00:")))) || ((name != null) && (name.toLowerCase().contains("conx")) && (device.getAddress().startsWith("00:"))))){

        Log.i("blb", "-------------name:" + device.getName() + ", address:" + device.getAddress());
        // When a MAC list is given, only a device whose address equals an entry, ignoring case, is
        // connected, and the loop stops at the first match; with no list, the first qualifying
        // device is taken.
        if ((this.tool.mTargetMacs != null) && (this.tool.mTargetMacs.size() != 0)) {
          for (int i = 0; i < this.tool.mTargetMacs.size(); ++i) {
            if (((String)this.tool.mTargetMacs.get(i)).equalsIgnoreCase(device.getAddress())) {
              // The receive flag is cleared before connecting, so later FOUND events cannot start
              // a second connection.
              this.tool.mReceiveRemoteDeviceFlag = false;
              this.tool.mTargetMac = ((String)this.tool.mTargetMacs.get(i));
              this.tool.connectTargetDevice(this.tool.mTargetMac);
              Log.i("blb", this.tool.TAG + ", remote mac:" + this.tool.mTargetMac);
              break;
            }
          }
        } else {
          this.tool.mReceiveRemoteDeviceFlag = false;
          this.tool.mTargetMac = device.getAddress();
          this.tool.connectTargetDevice(this.tool.mTargetMac);
        }
      }
    }
    action.equalsIgnoreCase("android.bluetooth.device.action.ACL_CONNECTED");
    // The device extra is read for every action. Adapter broadcasts such as DISCOVERY_FINISHED
    // carry none, so the disconnect check below tests it for null.
    BluetoothDevice aclDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
    // With no target MAC set, equalsIgnoreCase(null) is false, so no disconnect is handled until a
    // device has been chosen.
    if (action.equalsIgnoreCase("android.bluetooth.device.action.ACL_DISCONNECTED") && (aclDevice != null) && (aclDevice.getAddress().equalsIgnoreCase(this.tool.mTargetMac))) {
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
    }
  }
}
