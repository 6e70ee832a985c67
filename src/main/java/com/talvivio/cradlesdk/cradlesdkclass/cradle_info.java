/*
 * Plain data holder for a cradle's serial number, firmware strings, battery voltage, charging
 * status, time zone offset and error code.
 */
package com.talvivio.cradlesdk.cradlesdkclass;

public class cradle_info {
    public String cradleSerialNumber;
    public String cradleFirmware;
    public int cradleBatteryVoltage;
    public int timezoneInMin;
    public int cradleChargingStatus;
    public int errorCode;
    public String cradleNordicFirmware;

    public cradle_info(){
        cradleSerialNumber = null;
        cradleFirmware = null;
        // Voltage and charging status start at -1; cradleNordicFirmware stays null.
        cradleBatteryVoltage = -1;
        timezoneInMin = 0;
        cradleChargingStatus = -1;
        errorCode = 0;
    }
}
