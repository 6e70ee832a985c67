/*
 * Holds the person being recorded. It is filled through its setters from a JSON object and passed
 * between pages as a Serializable Intent extra.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import java.io.Serializable;

/**
 * 被采集者信息：由 JS 传入（KnxModule 经 fastjson 转换），随 Intent 交给采集与上传页面。
 */
public class EcgUserInfo implements Serializable {
    /**
     * Each field needs its public getter and setter for the JSON conversion to read or write it,
     * so renaming a pair changes the expected JSON key.
     */
    private String userId;
    private String name;
    private String sex;
    private String birthday;
    private String phoneNumber;
    private String idCard;
    /**
     * A primitive int, so it reads 0 when the JSON omits it, never null.
     */
    private int pacemakerInd;
    private String physSign;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getPacemakerInd() {
        return pacemakerInd;
    }

    public void setPacemakerInd(int pacemakerInd) {
        this.pacemakerInd = pacemakerInd;
    }

    public String getPhysSign() {
        return physSign;
    }

    public void setPhysSign(String physSign) {
        this.physSign = physSign;
    }
}
