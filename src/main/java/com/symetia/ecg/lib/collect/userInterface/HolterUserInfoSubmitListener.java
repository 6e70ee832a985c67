/*
 * Closes the dialog, builds a PersonInfoFor24Hours record from the submitted form stamped with the
 * current time, and sends it to the device.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

import java.util.Calendar;

final class HolterUserInfoSubmitListener
	implements HolterUserInfoDialog.RightTvEvent
{
	final EcgCollectingActivity activity;

	HolterUserInfoSubmitListener(EcgCollectingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void rightTvEvent(String name, String sex, String age, boolean flag, String note)
	{
		this.activity.holterUserInfoDialog.cancel();
		PersonInfoFor24Hours personInfo = new PersonInfoFor24Hours();
		personInfo.setName(name);
		// Sex "1", ignoring case, maps to 1; any other value maps to 0.
		personInfo.setSex((byte)(sex.equalsIgnoreCase("1") ? 1 : 0));
		Calendar calendar = Calendar.getInstance();
		// The Calendar fields are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. The
		// record year counts from 1980, and MONTH is zero-based, hence the +1.
		personInfo.setYear((byte)(calendar.get(1) - 1980));
		personInfo.setMonth((byte)(1 + calendar.get(2)));
		personInfo.setDay((byte)calendar.get(5));
		personInfo.setHour((byte)calendar.get(11));
		personInfo.setMinute((byte)calendar.get(12));
		personInfo.setSecond((byte)calendar.get(13));
		// The birth year counts from 1900, and only the year is known, so month and day are set to
		// 1. Age 40 with a year byte of 50 gives 1980+50-40-1900 = 90. parseInt throws on a
		// non-numeric age after the dialog is already closed.
		personInfo.setBirthYear((byte)(calendar.get(1) - Integer.parseInt(age) - 1900));
		personInfo.setBirthMonth((byte)1);
		personInfo.setBirthDay((byte)1);
		this.activity.interactMonitor.send24HoursCmdToDevice(personInfo);
		this.activity.holterInfoSent = true;
		Log.i("blb", "holter name sex, age:" + name + ", " + sex + ", " + age);
	}
}
