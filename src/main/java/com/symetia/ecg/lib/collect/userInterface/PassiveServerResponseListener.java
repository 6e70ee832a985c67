/*
 * Server response callback that ignores both the success flag and the body, logs a fixed line and
 * returns true whatever the outcome.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class PassiveServerResponseListener
  implements ServerResponseResult {
  final CollectingHost host;

  PassiveServerResponseListener(CollectingHost host) {
    this.host = host;
  }
  
  @Override
  public final boolean responseResult(boolean success, String response) {
    Log.i("blb", "response1:");
    return true;
  }
}
