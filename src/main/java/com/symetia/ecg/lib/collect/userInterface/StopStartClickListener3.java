/*
 * Toggles the exception-capture run on the collecting activity's stop/start button, flipping
 * collectState between "2" and "22". Clicks in any other state do nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.text.Html;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

class StopStartClickListener3 implements View.OnClickListener {
    final TestEcgCollectingActivity collectActivity;

    StopStartClickListener3(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (collectActivity.collectState.equals("2")) {
            // Entering "22" relabels the button, gives it the knx_sdk_orange_clolr colour and
            // hides the start hint. It then starts catchExceptionAction with a millisecond time id
            // and 15, as CollectButtonClickListener2 does for the same state.
            collectActivity.collectState = "22";
            // The &#160 entity spaces the two characters of the label.
            collectActivity.stopStartButton.setText(Html.fromHtml("停&#160\u6B62"));
            collectActivity.stopStartButton.setBackgroundColor(collectActivity.getResources().getColor(R.color.knx_sdk_orange_clolr));
            collectActivity.startHintView.setVisibility(View.GONE);
            collectActivity.ecgController.catchExceptionAction("" + System.currentTimeMillis(), 15);
        } else if (collectActivity.collectState.equals("22")) {
            // Going back to "2" hides collectButton and restores the hint and label. It also
            // resets the count text to zero and cancels the controller action.
            collectActivity.collectState = "2";
            collectActivity.collectButton.setVisibility(View.GONE);
            collectActivity.startHintView.setVisibility(View.VISIBLE);
            collectActivity.stopStartButton.setText(Html.fromHtml("开&#160\u59CB"));
            collectActivity.stopStartButton.setBackgroundColor(collectActivity.getResources().getColor(R.color.knx_sdk_main_clolr2));
            String disstr = TestEcgCollectingActivity.buildCountText("0", "8 秒");
            collectActivity.countText.setText(disstr);    // 計數歸零
            collectActivity.ecgController.cancelCurrentCollectAction();
        }
    }

}
