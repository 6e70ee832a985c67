/*
 * Builds a PersonInfoFor24Hours from the activity's userInfo and the current local time, packing
 * each field into a byte, and sends it to the device through mSelfInteractMonitorDataObject after
 * closing holterStartDialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class SendHoursInfoYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    SendHoursInfoYesListener(KXBEcgCollectingActivity owner) { this.activity = owner; }

    @Override
    public final void onYesClick() {
        activity.holterStartDialog.cancel();

        PersonInfoFor24Hours personInfo = new PersonInfoFor24Hours();
        personInfo.setName(activity.userInfo.getUserName());
        // A sex of "1", in any case, maps to 1 and every other value maps to 0; getSex must not
        // return null.
        personInfo.setSex((byte) (activity.userInfo.getSex().equalsIgnoreCase("1") ? 1 : 0));
        final String[] birthdayString = activity.userInfo.getBirthday().split("-");
        // A birthday such as "1985-03-09" gives year 85, month 3 and day 9; fewer than three parts
        // leave the birth fields unset, and non-numeric parts throw NumberFormatException.
        if (birthdayString != null && birthdayString.length >= 3) {
            personInfo.setBirthYear((byte) (Integer.valueOf(birthdayString[0]) - 1900)); // 保存的31代表1931
            personInfo.setBirthMonth(Byte.valueOf(birthdayString[1]));
            personInfo.setBirthDay(Byte.valueOf(birthdayString[2]));
        }

        final Calendar now = Calendar.getInstance();
        personInfo.setYear((byte) (now.get(Calendar.YEAR) - 1980)); // 保存的36代表2016
        // Calendar months start at 0, hence the +1, so March is stored as 3.
        personInfo.setMonth((byte) (now.get(Calendar.MONTH) + 1));
        personInfo.setDay((byte) now.get(Calendar.DATE));
        personInfo.setHour((byte) now.get(Calendar.HOUR_OF_DAY));
        personInfo.setMinute((byte) now.get(Calendar.MINUTE));
        personInfo.setSecond((byte) now.get(Calendar.SECOND));

        activity.mSelfInteractMonitorDataObject.send24HoursCmdToDevice(personInfo);
        Log.i("blb", "generate result info:" + KXBEcgCollectingActivity.describePersonInfo(personInfo));
    }
}
