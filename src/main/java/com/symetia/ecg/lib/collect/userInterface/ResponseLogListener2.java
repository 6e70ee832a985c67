/*
 * Behaves the same way for the collecting activity: every server response, successful or not, is
 * only logged with a fixed message and answered with true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseLogListener2
  implements ServerResponseResult {
  final xEcgCollectingActivity activity;

  ResponseLogListener2(xEcgCollectingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final boolean responseResult(boolean success, String response) {
    Log.i("blb", "response1:");
    return true;
  }
}
