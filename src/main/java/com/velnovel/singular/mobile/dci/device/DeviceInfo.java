/*
 * Holds a device's identity and version fields, copied once from a DeviceInfoResponse in the
 * constructor. The getters return the fields unchanged, and toString prints all fourteen, one
 * labelled line each.
 */
package com.velnovel.singular.mobile.dci.device;

import unnamed.DeviceInfoResponse;

public class DeviceInfo {
    public static final String TAG = "DeviceInfo";

    /**
     * The fields are public and can be reassigned after construction, so the getters return
     * whatever was last stored.
     */
    public String mSerialNumber;
    public int mModelId;
    public String mModelDisplayName;
    public String mModelVersion;

    public int mFirmwareId;
    public String mFirmwareDisplayName;
    public String mFirmwarelVersion;
    public String mFirmwareMainInterfaceGuid;

    public int mCfuId;
    public String mCfuDisplayName;
    public String mCfuVersion;
    public String mCfuMainInterfaceGuid;

    public String mMedicalLibraryVersion;
    public String mDataDictionaryVersion;

    /**
     * The mapping does not follow the field names. mModelId takes the hardware revision,
     * mModelDisplayName the manufacturer name and mModelVersion the asset tag. The Cfu fields take
     * firmware version, part number, bootloader version and device UUID. The Firmware fields take
     * build number, product code, assembly code and machine ID. The last two take calibration date
     * and model name.
     */
    public DeviceInfo(DeviceInfoResponse dResponse) {

        mSerialNumber = dResponse.getSerialNumber();
        mModelId = dResponse.getHardwareRevision();
        mModelDisplayName = dResponse.getManufacturerName();
        mModelVersion = dResponse.getAssetTag();

        mCfuId = dResponse.getFirmwareVersion();
        mCfuDisplayName = dResponse.getPartNumber();
        mCfuVersion = dResponse.getBootloaderVersion();
        mCfuMainInterfaceGuid = dResponse.getDeviceUuid();

        mFirmwareId = dResponse.getBuildNumber();
        mFirmwareDisplayName = dResponse.getProductCode();
        mFirmwarelVersion = dResponse.getAssemblyCode();
        mFirmwareMainInterfaceGuid = dResponse.getMachineId();

        mMedicalLibraryVersion = dResponse.getCalibrationDate();
        mDataDictionaryVersion = dResponse.getModelName();
    }

    public String getCfuDisplayName() {
        return mCfuDisplayName;
    }

    public int getCfuId() {
        return mCfuId;
    }

    public String getCfuMainInterfaceGuid() {
        return mCfuMainInterfaceGuid;
    }

    public String getCfuVersion() {
        return mCfuVersion;
    }

    public String getDataDictionaryVersion() {
        return mDataDictionaryVersion;
    }

    public String getFirmwareDisplayName() {
        return mFirmwareDisplayName;
    }

    public int getFirmwareId() {
        return mFirmwareId;
    }

    public String getFirmwareMainInterfaceGuid() {
        return mFirmwareMainInterfaceGuid;
    }

    public String getFirmwarelVersion() {
        return mFirmwarelVersion;
    }

    public String getMedicalLibraryVersion() {
        return mMedicalLibraryVersion;
    }

    public String getModelDisplayName()
    {
        return mModelDisplayName;
    }

    public int getModelId()
    {
        return  mModelId;
    }
    public String getModelVersion()
    {
        return mModelVersion;
    }

    public String getSerialNumber()
    {
        return  mSerialNumber;
    }

    /**
     * Firmware Id is printed in lowercase hex and the other ids in decimal, so an mFirmwareId of
     * 255 shows as "Firmware Id : ff". Null strings print as "null", the serial line carries an
     * extra space after the colon, and the last line has no trailing newline.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Serial Number").append(" : ").append(" ").append(getSerialNumber()).append("\n");
        result.append("Model Id").append(" : ").append(getModelId()).append("\n");
        result.append("Model Display Name").append(" : ").append(getModelDisplayName()).append("\n");
        result.append("Model Version").append(" : ").append(getModelVersion()).append("\n");
        result.append("Firmware Id").append(" : ").append(Integer.toHexString(getFirmwareId())).append("\n");
        result.append("Firmware Display Name").append(" : ").append(getFirmwareDisplayName()).append("\n");
        result.append("Firmware Version").append(" : ").append(getFirmwarelVersion()).append("\n");
        result.append("Firmware Main Interface Guid").append(" : ").append(getFirmwareMainInterfaceGuid()).append("\n");
        result.append("Cfu Id").append(" : ").append(getCfuId()).append("\n");
        result.append("Cfu Display Name").append(" : ").append(getCfuDisplayName()).append("\n");
        result.append("Cfu Version").append(" : ").append(getCfuVersion()).append("\n");
        result.append("Cfu Main Interface Guid").append(" : ").append(getCfuMainInterfaceGuid()).append("\n");
        result.append("Medical Library Version").append(" : ").append(getMedicalLibraryVersion()).append("\n");
        result.append("Data Dictionary Version").append(" : ").append(getDataDictionaryVersion());

        return result.toString();
    }
}
