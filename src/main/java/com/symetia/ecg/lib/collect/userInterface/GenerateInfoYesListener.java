/*
 * Yes-click handler of the Holter confirm dialog. It builds a PersonInfoFor24Hours from the
 * activity's personInfo and ecgUserInfo, packs the birth date and the current local time into byte
 * fields, and sends the result to the device through ecgController.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.SelfDialogs;

import java.util.Calendar;

    /**
     * 开启24小时确认回调
     * 点击是事件
     * 生成受检者信息并发送到设备
     */
    final class GenerateInfoYesListener implements SelfDialogs.onYesOnclickListener {

        final EcgCollectingActivity activity;

        GenerateInfoYesListener(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onYesClick() {
            activity.holterConfirmDialog.cancel();
            //User info data
            PersonInfoFor24Hours userInfo = new PersonInfoFor24Hours();
            userInfo.setName(activity.personInfo.getUserName());
            // Sex becomes 1 only for the string "1", ignoring case; any other value becomes 0.
            userInfo.setSex((byte) (activity.personInfo.getSex().equalsIgnoreCase("1") ? 1 : 0));
            String[] spl = activity.personInfo.getBirthday().split("-");
            // The birthday must split on '-' into at least three parts; otherwise the birth fields
            // stay unset. A non-numeric part makes valueOf throw NumberFormatException out of this
            // handler.
            if (spl != null && spl.length >= 3) {
                //SCM中年份和实际年份存在1900的差值
                userInfo.setBirthYear((byte) (Integer.valueOf(spl[0]) - 1900));
                userInfo.setBirthMonth(Byte.valueOf(spl[1]));
                userInfo.setBirthDay(Byte.valueOf(spl[2]));
            }
            Calendar cal = Calendar.getInstance();
            //Exam time   SCM中从1980年开始算
            userInfo.setYear((byte) (cal.get(Calendar.YEAR) - 1980));
            userInfo.setMonth((byte) (cal.get(Calendar.MONTH) + 1));  //MONTH范围 0-11
            userInfo.setDay((byte) cal.get(Calendar.DAY_OF_MONTH));
            userInfo.setHour((byte) cal.get(Calendar.HOUR_OF_DAY));
            userInfo.setMinute((byte) cal.get(Calendar.MINUTE));
            userInfo.setSecond((byte) cal.get(Calendar.SECOND));
            // The inspection number comes from ecgUserInfo, not personInfo, so both must be set
            // before this click.
            userInfo.setInspectionNumber(activity.ecgUserInfo.getInspectionNumber());
            activity.ecgController.send24HoursCmdToDevice(userInfo);
            Log.i("blb", "generate result info:" + EcgCollectingActivity.formatPersonInfo(userInfo));
        }
    }
