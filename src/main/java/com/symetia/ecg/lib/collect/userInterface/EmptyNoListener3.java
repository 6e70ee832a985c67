/*
 * A No handler with an empty body, so pressing No triggers nothing from this listener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyNoListener3 implements SelfDialogs.onNoOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    EmptyNoListener3(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onNoClick() {
        //空方法
    }
}
