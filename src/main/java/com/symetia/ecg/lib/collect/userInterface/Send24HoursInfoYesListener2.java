/*
 * Builds a PersonInfoFor24Hours record from the user's info and the current local time, packing
 * each field into a byte. It sends the record to the device after closing the activate dialog,
 * then logs it.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

final class Send24HoursInfoYesListener2 implements SelfDialogs.onYesOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    Send24HoursInfoYesListener2(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onYesClick() {
        activity.holterActivateDialog.cancel();

        //生成最新的24小时实体并发送给设备端
        PersonInfoFor24Hours info24Hours = new PersonInfoFor24Hours();
        info24Hours.setName(activity.userInfo.getUserName());

        // Sex becomes 1 only for "1" (in any case); every other value, including "0", maps to 0.
        byte sex =(byte) (activity.userInfo.getSex().equalsIgnoreCase("1")?1:0);
        info24Hours.setSex(sex);

        //分割处生日
        String[] birthDayStr = activity.userInfo.getBirthday().split("-");
        // Birth fields are set only when the birthday splits on "-" into at least three parts;
        // otherwise they keep their defaults. The year is stored as year minus 1900, so offsets
        // above 127 wrap in the byte cast. Month and day must parse within byte range.
        if(null!=birthDayStr&&birthDayStr.length>=3){
            info24Hours.setBirthYear((byte)(Integer.valueOf(birthDayStr[0])-1900));

            info24Hours.setBirthMonth(Byte.valueOf(birthDayStr[1]));

            info24Hours.setBirthDay(Byte.valueOf(birthDayStr[2]));
        }


        Calendar calendar = Calendar.getInstance();
        // The current year is sent as an offset from 1980. The zero-based Calendar month is raised
        // by 1, so MONTH 0 becomes 1.
        info24Hours.setYear((byte)(calendar.get(Calendar
                .YEAR)-1980));

        info24Hours.setMonth((byte)(calendar.get(Calendar
                .MONTH)+1));

        info24Hours.setDay((byte)(calendar.get(Calendar
                .DAY_OF_MONTH)));

        //24小时制的时间
        info24Hours.setHour((byte)
                calendar.get(Calendar.HOUR_OF_DAY));
        info24Hours.setMinute((byte)calendar
                .get(Calendar.MINUTE));
        info24Hours.setSecond((byte)calendar
                .get(Calendar.SECOND));

        //发送指令
        activity.interactMonitorData.send24HoursCmdToDevice(info24Hours);
        Log.i("blb","generate result info:"+TestEcgCollectingActivity.access$14700(info24Hours));
    }
}
