/*
 * Carries one saved ECG recording with its capture context (device, phone, app, location, type and
 * exam time) between Android components as a Parcelable. Every field except examTime is fixed at
 * construction.
 */
package com.symetia.ecg.axd.lib.collect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条已保存的心电记录（.bin 文件）及其采集环境，交给上传与回放页面。
 * ecgFileType："0" 静息采集，"1" 异常捕捉。
 */
public class ECGData implements Parcelable {
    private String name;
    private String path;
    private long createTime;
    private String deviceMac;
    private String deviceVersion;
    private String deviceBrand;
    private String deviceModel;
    private String sdkVersion;
    private String appPackage;
    private String systemVersion;
    /**
     * Coordinates are kept as the strings supplied, with no parsing or range check.
     */
    private String latitude;
    private String longitude;
    private String appVersion;
    private String ecgFileType;
    private String examTime;

    public ECGData(String name, String path, long createTime, String deviceMac, String deviceVersion,
                   String deviceBrand, String deviceModel, String sdkVersion, String appPackage,
                   String systemVersion, String latitude, String longitude, String appVersion,
                   String ecgFileType, String examTime) {
        this.name = name;
        this.path = path;
        this.createTime = createTime;
        this.deviceMac = deviceMac;
        this.deviceVersion = deviceVersion;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
        this.sdkVersion = sdkVersion;
        this.appPackage = appPackage;
        this.systemVersion = systemVersion;
        this.latitude = latitude;
        this.longitude = longitude;
        this.appVersion = appVersion;
        this.ecgFileType = ecgFileType;
        this.examTime = examTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with createTime as the third
     * value and the only long. Adding, removing or reordering a field in only one of the two
     * methods shifts every later value.
     */
    protected ECGData(Parcel in) {
        this(in.readString(), in.readString(), in.readLong(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel, so it must
     * stay public, static and final.
     */
    public static final Creator<ECGData> CREATOR = new Creator<ECGData>() {
        @Override
        public ECGData createFromParcel(Parcel in) {
            return new ECGData(in);
        }

        @Override
        public ECGData[] newArray(int size) {
            return new ECGData[size];
        }
    };

    /**
     * This write order is the contract with the Parcel constructor: name, path, createTime, then
     * the remaining strings in declaration order, ending with examTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(createTime);
        dest.writeString(deviceMac);
        dest.writeString(deviceVersion);
        dest.writeString(deviceBrand);
        dest.writeString(deviceModel);
        dest.writeString(sdkVersion);
        dest.writeString(appPackage);
        dest.writeString(systemVersion);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(appVersion);
        dest.writeString(ecgFileType);
        dest.writeString(examTime);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getEcgFileType() {
        return ecgFileType;
    }

    public String getExamTime() {
        return examTime;
    }

    /**
     * The only setter, so examTime can be filled in after the record is created and before it is
     * parcelled again. Changing it does not touch the stored file.
     */
    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    @Override
    public String toString() {
        // Prints only four identifying fields and leaves out device, location and version details.
        return "ECGData{name=" + name + ", path=" + path + ", ecgFileType=" + ecgFileType + ", examTime=" + examTime + "}";
    }
}
