/*
 * Carries a 24-hour recording subject's name, sex and birthday as plain strings. It is
 * Serializable so it can travel as an Intent extra, and no field is validated or parsed here.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import java.io.Serializable;

/**
 * 动态心电（24 小时）的用户信息，随 Intent 传入采集页面。
 */
public class HolterUserInfo implements Serializable {
    private String userName;
    private String sex;
    private String birthday;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
