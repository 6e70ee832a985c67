/*
 * Yes handler of the send user info dialog. It builds a PersonInfoFor24Hours from the activity's
 * stored userInfo and the current time, sends it to the device and logs its text form.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class SendUserInfoYesListener implements SelfDialogs.onYesOnclickListener
{
	final KnxFacoryActivity activity;
	
	SendUserInfoYesListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		activity.sendUserInfoDialog.cancel();
		PersonInfoFor24Hours info24 = new PersonInfoFor24Hours();
		info24.setName(activity.userInfo.getUserName());
		info24.setSex((byte) (activity.userInfo.getSex().equalsIgnoreCase("1") == true ? 1 : 0));
		// The birthday is split on '-' into year, month and day. With fewer than three parts the
		// birth fields stay unset. A non-numeric part throws NumberFormatException, as does a
		// month or day outside the byte range.
		String[] arrays = activity.userInfo.getBirthday()
				.split("-");
		if (arrays != null && arrays.length >= 3)
		{
			// The birth year is stored as the year minus 1900, so a year part of 1985 becomes 85.
			info24.setBirthYear((byte) ((Integer.valueOf(arrays[0])) - 1900));
			info24.setBirthMonth(Byte.valueOf(arrays[1]));
			info24.setBirthDay(Byte.valueOf(arrays[2]));
		}
		Calendar calender = Calendar.getInstance();
		// Unlike the birth year, the current year is offset from 1980.
		info24.setYear((byte) (calender.get(Calendar.YEAR) - 1980));
		info24.setMonth((byte) (calender.get(Calendar.MONTH) + 1));
		info24.setDay((byte) calender.get(Calendar.DATE));
		info24.setHour((byte) calender.get(Calendar.HOUR_OF_DAY));
		info24.setMinute((byte) calender.get(Calendar.MINUTE));
		info24.setSecond((byte) calender.get(Calendar.SECOND));
		activity.interactMonitorData.send24HoursCmdToDevice(info24);
		Log.i("blb", "generate result info:" + KnxFacoryActivity.buildPersonInfoText(info24));
	}
}
