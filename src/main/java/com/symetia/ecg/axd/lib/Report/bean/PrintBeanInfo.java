/*
 * Carries the report's text fields as plain strings, each with a getter and a setter. Nothing is
 * parsed, checked or defaulted, so a field that was never set reads as null, and numbers must be
 * formatted by the caller.
 */
package com.symetia.ecg.axd.lib.Report.bean;

/**
 * What a report page prints beside the leads: the header, the patient and the measured values.
 * sex is "1" for male.
 */
public class PrintBeanInfo {
    private String age;
    private String averageHeartRate;
    private String checkListNumber;
    private String checkResult;
    private String checkTime;
    private String filterData;
    private String name;
    private String organizationName;
    /**
     * Accessor names upper-case the field's first letter, so pRInterval is read by getPRInterval,
     * qRSWaveWidth by getQRSWaveWidth and p_R_T_Electric_Axis by getP_R_T_Electric_Axis; a search
     * for the field name alone misses these accessors.
     */
    private String pRInterval;
    private String p_R_T_Electric_Axis;
    private String phoneNumber;
    private String printTitle;
    private String qRSWaveWidth;
    private String qT_QTc;
    private String qTcd;
    private String rV5andSV1;
    private String rV5orSV1;
    private String sex;
    private String statusBeforeTest;
    private String versionData;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        // Setters store the value as given, with no trimming or checks; passing null returns the
        // field to its unset state.
        this.age = age;
    }

    public String getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(String averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public String getCheckListNumber() {
        return checkListNumber;
    }

    public void setCheckListNumber(String checkListNumber) {
        this.checkListNumber = checkListNumber;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getFilterData() {
        return filterData;
    }

    public void setFilterData(String filterData) {
        this.filterData = filterData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getPRInterval() {
        return pRInterval;
    }

    public void setPRInterval(String pRInterval) {
        this.pRInterval = pRInterval;
    }

    public String getP_R_T_Electric_Axis() {
        return p_R_T_Electric_Axis;
    }

    public void setP_R_T_Electric_Axis(String p_R_T_Electric_Axis) {
        this.p_R_T_Electric_Axis = p_R_T_Electric_Axis;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPrintTitle() {
        return printTitle;
    }

    public void setPrintTitle(String printTitle) {
        this.printTitle = printTitle;
    }

    public String getQRSWaveWidth() {
        return qRSWaveWidth;
    }

    public void setQRSWaveWidth(String qRSWaveWidth) {
        this.qRSWaveWidth = qRSWaveWidth;
    }

    public String getQT_QTc() {
        return qT_QTc;
    }

    public void setQT_QTc(String qT_QTc) {
        this.qT_QTc = qT_QTc;
    }

    public String getQTcd() {
        return qTcd;
    }

    public void setQTcd(String qTcd) {
        this.qTcd = qTcd;
    }

    public String getRV5andSV1() {
        return rV5andSV1;
    }

    public void setRV5andSV1(String rV5andSV1) {
        this.rV5andSV1 = rV5andSV1;
    }

    public String getRV5orSV1() {
        return rV5orSV1;
    }

    public void setRV5orSV1(String rV5orSV1) {
        this.rV5orSV1 = rV5orSV1;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        // Any string is stored; nothing here checks that the value is "1" or another code.
        this.sex = sex;
    }

    public String getStatusBeforeTest() {
        return statusBeforeTest;
    }

    public void setStatusBeforeTest(String statusBeforeTest) {
        this.statusBeforeTest = statusBeforeTest;
    }

    public String getVersionData() {
        return versionData;
    }

    public void setVersionData(String versionData) {
        this.versionData = versionData;
    }
}
