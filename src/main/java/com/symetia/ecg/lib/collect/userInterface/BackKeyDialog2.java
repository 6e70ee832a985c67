/*
 * Dialog that swallows the back key. onKeyDown logs it and returns true, so back never dismisses
 * the dialog, while every other key goes to Dialog's default handling.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyDialog2
  extends Dialog {
  final xEcgCollectingActivity activity;

  BackKeyDialog2(xEcgCollectingActivity activity, Context context, int themeResId) {
    super(context, themeResId);
    this.activity = activity;
  }  
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean bool = true;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Log.i("blb", "-----key event back");
    } else {
      bool = super.onKeyDown(keyCode, event);
    }
    return bool;
  }
}
