/*
 * Runs judgeDeviceSupportHolterOrNot with the tool's current version details on its own thread, so
 * the caller does not wait.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

final class DeviceSupportJudgeThread
  extends Thread {
  final BTHolterPlaybackTool tool;

  DeviceSupportJudgeThread(BTHolterPlaybackTool tool) {
    this.tool = tool;
  }
  
  @Override
  public final void run() {
    super.run();
    tool.judgeDeviceSupportHolterOrNot(tool.mCurrentVersionDetails);
  }
}
