/*
 * Stages the user and time fields to be packed into a frame for the recorder: text fields as
 * strings, numeric fields already narrowed to single bytes.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 发给动态心电记录仪的用户信息帧内容：年份字段为偏移值，其余按字节存放。
 */
public class PersonInfoFor24Hours {
    private String name;
    /**
     * Java bytes are signed, so any value above 127 stored here reads back negative; for example,
     * 200 returns -56. Readers that need the unsigned value mask it with 0xff.
     */
    private byte sex;
    /**
     * A four-digit year cannot fit in one byte, which is why birthYear and year hold offsets.
     */
    private byte birthYear;
    private byte birthMonth;
    private byte birthDay;
    /**
     * These six bytes carry a date and time set field by field. Nothing here checks ranges such as
     * month 1 to 12, so callers must pass valid values.
     */
    private byte year;
    private byte month;
    private byte day;
    private byte hour;
    private byte minute;
    private byte second;
    /**
     * The pacing fields stay strings, and no conversion happens here.
     */
    private String pacingPulse;
    private String pacingPulseLead;
    private String inspectionNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public byte getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(byte birthYear) {
        this.birthYear = birthYear;
    }

    public byte getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(byte birthMonth) {
        this.birthMonth = birthMonth;
    }

    public byte getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(byte birthDay) {
        this.birthDay = birthDay;
    }

    public byte getYear() {
        return year;
    }

    public void setYear(byte year) {
        this.year = year;
    }

    public byte getMonth() {
        return month;
    }

    public void setMonth(byte month) {
        this.month = month;
    }

    public byte getDay() {
        return day;
    }

    public void setDay(byte day) {
        this.day = day;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public byte getSecond() {
        return second;
    }

    public void setSecond(byte second) {
        this.second = second;
    }

    public String getPacingPulse() {
        return pacingPulse;
    }

    public void setPacingPulse(String pacingPulse) {
        this.pacingPulse = pacingPulse;
    }

    public String getPacingPulseLead() {
        return pacingPulseLead;
    }

    public void setPacingPulseLead(String pacingPulseLead) {
        this.pacingPulseLead = pacingPulseLead;
    }

    public String getInspectionNumber() {
        return inspectionNumber;
    }
}
