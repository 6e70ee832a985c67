/*
 * When the mode menu is visible, hides it, sets collectState to 9 (the tutelage start state) and
 * has the activity update the view. A press while the menu is hidden does nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class FactoryModeClickListener2 implements View.OnClickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    FactoryModeClickListener2(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onClick(View arg0) {
        if(activity.modeMenuLayout.getVisibility()==View.VISIBLE){
            activity.modeMenuLayout.setVisibility(View.GONE);
            activity.collectState=9;
            TestEcgCollectingActivity.access$31600(activity);
        }
    }
}
