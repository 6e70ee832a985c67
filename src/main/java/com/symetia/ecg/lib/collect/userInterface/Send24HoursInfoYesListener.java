/*
 * When the yes button is pressed, closes the scan dialog and builds a PersonInfoFor24Hours from
 * the user info dialog's name, sex and birthday plus the current local time. It then sends the
 * record to the device through the monitor and logs a description of it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class Send24HoursInfoYesListener implements SelfDialogs.onYesOnclickListener {

    final EcgCollectingActivity2 activity;

    Send24HoursInfoYesListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
         activity.scanDialog.cancel();
         // 将用户信息写到设备中
        PersonInfoFor24Hours info = new PersonInfoFor24Hours();
        String nameStr =  activity.userInfoDialog.getUserName();
        info.setName(nameStr);

        String sexStr =  activity.userInfoDialog.getSex();
        // Only "1", in any case, maps to sex byte 1; every other value becomes 0.
        if (sexStr.equalsIgnoreCase("1")) {
            info.setSex((byte) 1);
        } else {
            info.setSex((byte) 0);
        }

        String birthdayStr =  activity.userInfoDialog.getBirthday();
        // The birthday is split on dashes into year, month and day, and with fewer than three
        // parts the birth fields stay unset. The year is stored as its offset from 1900, and
        // non-numeric parts throw NumberFormatException.
        String[] birthdayStrArray = birthdayStr.split("-");
        if (birthdayStrArray != null && birthdayStrArray.length >= 3) {
            int year = Integer.valueOf(birthdayStrArray[0]);
            info.setBirthYear((byte) (year - 1900));
            info.setBirthMonth(Byte.valueOf(birthdayStrArray[1]));
            info.setBirthDay(Byte.valueOf(birthdayStrArray[2]));
        }

        Calendar calendar = Calendar.getInstance();
        // Each time field is cast to a byte. The year is sent as its offset from 1980 and the
        // zero-based Calendar month is shifted up by one, so a MONTH of 0 is sent as 1.
        info.setYear((byte) (calendar.get(Calendar.YEAR) - 1980));
        info.setMonth((byte) (calendar.get(Calendar.MONTH) + 1));
        info.setDay((byte) calendar.get(Calendar.DAY_OF_MONTH));
        info.setHour((byte) calendar.get(Calendar.HOUR_OF_DAY));
        info.setMinute((byte) calendar.get(Calendar.MINUTE));
        info.setSecond((byte) calendar.get(Calendar.SECOND));

         activity.interactMonitor.send24HoursCmdToDevice(info);
        Log.i("", "generate result info:" +  EcgCollectingActivity2.describePersonInfo(info));
    }
}
