/*
 * Yes-button callback of the holter info confirmation dialog. It builds a PersonInfoFor24Hours
 * from the activity's stored user info and the current clock, then sends it to the device through
 * monitorData and logs the built record. Dates are packed into bytes, with each year stored as an
 * offset.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class Holter24HoursInfoYesListener implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    Holter24HoursInfoYesListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onYesClick() {
        this.activity.holterInfoConfirmDialog.cancel();
        PersonInfoFor24Hours p24 = new PersonInfoFor24Hours();
        p24.setName(this.activity.userInfo.getUserName());
        // Only the sex value "1", compared without regard to case, maps to 1; every other value
        // maps to 0.
        byte b = (byte) (this.activity.userInfo.getSex().equalsIgnoreCase("1") ? 1 : 0);
        p24.setSex(b);
        // The birthday is read as year-month-day split on '-'. With fewer than three parts, the
        // birth fields stay unset. A year part of 1985 becomes 85, and a month part of "07"
        // becomes 7.
        String[] birthdayStrings = this.activity.userInfo.getBirthday().split("-");
        if (!(birthdayStrings == null || birthdayStrings.length < 3)) {
            // the device takes the birth year as an offset from 1900
            p24.setBirthYear((byte) (Integer.valueOf(birthdayStrings[0]).intValue() - 1900));
            p24.setBirthMonth(Byte.valueOf(birthdayStrings[1]));
            p24.setBirthDay(Byte.valueOf(birthdayStrings[2]));
        }
        // Calendar field 2 is the zero-based month, hence the +1; field 5 is the day of the month,
        // and 11 is the hour on a 24-hour clock.
        Calendar ca = Calendar.getInstance();
        // the device takes the current year as an offset from 1980
        p24.setYear((byte) (ca.get(1) - 1980));
        p24.setMonth((byte) (ca.get(2) + 1));
        p24.setDay((byte) ca.get(5));
        p24.setHour((byte) ca.get(11));
        p24.setMinute((byte) ca.get(12));
        p24.setSecond((byte) ca.get(13));
        // The command is sent before logging, so the log line shows the record exactly as it was
        // sent.
        this.activity.monitorData.send24HoursCmdToDevice(p24);
        Log.i("EcgCollect", "generate result info:" + xEcgCollectingActivity.describePersonInfo(p24));
    }
}
