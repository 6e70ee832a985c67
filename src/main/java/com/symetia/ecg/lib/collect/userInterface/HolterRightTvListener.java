/*
 * Confirm handler for HolterUserInfoDialog. It closes the form, shows the holter collecting view
 * and packs the entered details and the current time into a PersonInfoFor24Hours. It then sends
 * that object to the device and sets holterInfoSent.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

import java.util.Calendar;

final class HolterRightTvListener implements HolterUserInfoDialog.RightTvEvent
{
	final KnxFacoryActivity activity;
	
	HolterRightTvListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void rightTvEvent(String name, String sex, String age,
			boolean pacing, String pacingLeadCount )
	{
		activity.holterUserInfoDialog.cancel();
		activity.showHolterCollectingView();
		
		PersonInfoFor24Hours info24 = new PersonInfoFor24Hours();
		info24.setName(name);
		// Sex becomes 1 only for the string "1", ignoring case, and any other value becomes 0.
		info24.setSex((byte) (sex.equalsIgnoreCase("1") == true ? 1 : 0));
		Calendar calender = Calendar.getInstance();
		// The current year is stored in one byte as the year minus 1980. MONTH is zero-based in
		// Calendar, so adding 1 gives 1 to 12.
		info24.setYear((byte) (calender.get(Calendar.YEAR) - 1980));
		info24.setMonth((byte) (calender.get(Calendar.MONTH) + 1));
		info24.setDay((byte) calender.get(Calendar.DATE));
		info24.setHour((byte) calender.get(Calendar.HOUR_OF_DAY));
		info24.setMinute((byte) calender.get(Calendar.MINUTE));
		info24.setSecond((byte) calender.get(Calendar.SECOND));
		// The birth year is estimated from age and stored as an offset from 1900, and birth month
		// and day are fixed at 1. A non-numeric age makes parseInt throw before anything is sent.
		info24.setBirthYear((byte) (calender.get(Calendar.YEAR)
				- Integer.parseInt(age) - 1900));
		info24.setBirthMonth((byte) 1);
		info24.setBirthDay((byte) 1);
		// 添加一个起搏器信息
		info24.setPacingPulse(pacing == false ? "0" : "1");
		info24.setPacingPulseLead(pacingLeadCount);
		activity.interactMonitorData.send24HoursCmdToDevice(info24);
		activity.holterInfoSent = true;
		Log.i("blb", "holter name sex, age:" + name + ", " + sex + ", " + age);
	}
}
