/*
 * Right-button callback of the holter user info dialog. It takes the name, sex and age as entered
 * and builds a PersonInfoFor24Hours stamped with the current clock. It then sends the record to
 * the device and sets holterInfoSent.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

import java.util.Calendar;

final class HolterUserInfoRightListener implements HolterUserInfoDialog.RightTvEvent {
    final xEcgCollectingActivity activity;

    HolterUserInfoRightListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void rightTvEvent(String strName, String strSex, String strAge, boolean blHighQuality, String userRemark) {
        // The dialog is cancelled before any parsing, so it is already closed if a later step
        // throws.
        this.activity.holterUserInfoDialog.cancel();
        PersonInfoFor24Hours p24 = new PersonInfoFor24Hours();
        p24.setName(strName);
        // Only "1", compared without regard to case, maps to sex 1; any other string maps to 0.
        p24.setSex((byte) (strSex.equalsIgnoreCase("1") ? 1 : 0));
        // The age must be a decimal integer string; otherwise parseInt below throws before
        // anything is sent. For example, age 40 gives a birth year 40 years before the current
        // year, stored as its offset from 1900.
        Calendar ca = Calendar.getInstance();
        // The current year is sent as an offset from 1980, and the month as 1 to 12, because
        // Calendar months start at 0.
        p24.setYear((byte) (ca.get(1) - 1980));
        p24.setMonth((byte) (ca.get(2) + 1));
        p24.setDay((byte) ca.get(5));
        p24.setHour((byte) ca.get(11));
        p24.setMinute((byte) ca.get(12));
        p24.setSecond((byte) ca.get(13));
        // only the age is known, so the birth date is estimated as January 1st
        p24.setBirthYear((byte) ((ca.get(1) - Integer.parseInt(strAge)) - 1900));
        p24.setBirthMonth((byte) 1);
        p24.setBirthDay((byte) 1);
        this.activity.monitorData.send24HoursCmdToDevice(p24);
        // holterInfoSent is set only after the send call returns normally.
        this.activity.holterInfoSent = true;
        Log.i("EcgCollect", "holter name sex, age:" + strName + ", " + strSex + ", " + strAge);
    }
}
