/*
 * Dialog for the collecting activity that logs and ignores the Back key; every other key goes to
 * the normal Dialog handling.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyDialog extends Dialog {
   final EcgCollectingActivity activity;

   BackKeyDialog(EcgCollectingActivity owner, Context context, int themeResId) {
      super(context, themeResId);

      this.activity = owner;
   }

   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         Log.i("blb", "-----key event back");
         // Returning true marks the key as consumed, so the default Back handling that would
         // cancel the dialog is skipped.
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }
}
