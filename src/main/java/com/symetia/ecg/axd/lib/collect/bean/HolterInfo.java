/*
 * Collects user details read from a recorder's SD card as strings set one at a time, and exposes
 * them only through toString for display or logging.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 动态心电记录仪中保存的用户信息（读取记录仪 SD 卡信息时得到）。
 */
public class HolterInfo {
    private String name;
    private String age;
    private String sex;
    private String inspection_number;
    private String start_time;
    private String state;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setInspection_number(String inspection_number) {
        this.inspection_number = inspection_number;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Keeps the snake_case field names in the output, and unset fields print as null.
        return "HolterInfo{name=" + name + ", age=" + age + ", sex=" + sex + ", inspection_number="
                + inspection_number + ", start_time=" + start_time + ", state=" + state + "}";
    }
}
