/*
 * Closes the one-button notice built in CollectStateClickListener4's version check. The dialog
 * instance is passed in because a new notice is created on each press.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissDialogOnYesListener implements SelfDialogs.onYesOnclickListener{
    final /* synthetic */ CollectStateClickListener4 owner;
    final /* synthetic */ SelfDialogs dialogs;
    DismissDialogOnYesListener(CollectStateClickListener4 o, SelfDialogs b) { owner = o; dialogs = b;}
    @Override
    public final void onYesClick() {
        dialogs.dismiss();
    }
}
