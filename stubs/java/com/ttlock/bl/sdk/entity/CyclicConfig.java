package com.ttlock.bl.sdk.entity;

/** Stand-in for the ttlock SDK's cyclic period: a week day with start and end times in minutes of the day. */
public class CyclicConfig {
    private int weekDay;
    private int startTime;
    private int endTime;

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
