/*
 * ServerResponseResult callback that logs a fixed line and returns true for every reply, ignoring
 * both the result flag and the returned text.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseIgnorer implements ServerResponseResult {
   final CollectResultHolder host;

   ServerResponseIgnorer(CollectResultHolder holder) {
      this.host = holder;
   }

   public final boolean responseResult(boolean result, String returnInfo) {
      Log.i("blb", "response1:");
      return true;
   }
}
