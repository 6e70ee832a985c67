/*
 * Toggles an exception catch from catchButton using collectState: "2" starts a catch and moves to
 * "22", and "22" cancels it and returns to "2". Other states do nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.text.Html;
import android.view.View;

import com.symetia.ecg.axd.lib.R;

final class StopStartClickListener2 implements View.OnClickListener {

    final KXBEcgCollectingActivity activity;
    StopStartClickListener2(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		if(activity.collectState.equals("2")){ //抓取异常数据
			activity.collectState="22";
			// Same catch call as the collect button's state "2", but this path updates
			// catchButton's own padded label, colour and tip layout.
			activity.catchButton.setText(Html.fromHtml("停&#160\u6b62"));
			activity.catchButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_orange_clolr));
			activity.catchTipLayout.setVisibility(View.GONE);
			activity.ecgCollector.catchExceptionAction(System.currentTimeMillis()+"",15);

		}else if(activity.collectState.equals("22")){
			activity.collectState = "2";
			// Cancelling also hides collectButton and resets the countdown text, which the start
			// branch leaves unchanged.
			activity.collectButton.setVisibility(View.GONE);
			activity.catchTipLayout.setVisibility(View.VISIBLE);
			activity.catchButton.setText(Html.fromHtml("开&#160\u59cb"));
			activity.catchButton.setBackgroundColor(activity.getResources().getColor(R.color.knx_sdk_main_clolr2));
			activity.countdownText.setText(KXBEcgCollectingActivity.formatCountdown("0", "8 秒"));
			activity.ecgCollector.cancelCurrentCollectAction();
		}
		
	}
	
}
