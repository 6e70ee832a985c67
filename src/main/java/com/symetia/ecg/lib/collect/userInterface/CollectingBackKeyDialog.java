/*
 * Same behaviour as BackKeyDialog: the Back key is logged and consumed, and other keys reach the
 * standard Dialog handler.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class CollectingBackKeyDialog extends Dialog {
   final EcgCollectingActivity activity;

   CollectingBackKeyDialog(EcgCollectingActivity owner, Context context, int themeResId) {
      super(context, themeResId);

      this.activity = owner;
   }

   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         Log.i("blb", "-----key event back");
         // Consuming Back keeps the dialog on screen when the user presses it.
         return true;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }
}
