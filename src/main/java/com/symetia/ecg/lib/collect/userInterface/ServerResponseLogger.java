/*
 * Same behaviour as ServerResponseIgnorer but held by an EcgCollectingActivity: every server reply
 * is logged with a fixed message and answered with true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseLogger implements ServerResponseResult {
   final EcgCollectingActivity activity;

   ServerResponseLogger(EcgCollectingActivity owner0) {
      this.activity = owner0;
   }

   public final boolean responseResult(boolean result, String returnInfo) {
      Log.i("blb", "response1:");
      return true;
   }
}
