/*
 * Plain data holder for a ring's serial number, firmware, battery voltage, charging status and
 * error code.
 */
package com.talvivio.cradlesdk.cradlesdkclass;

public class ring_info {

    public String ringSerialNumber;
    public String ringFirmware;
    public int ringBatteryVoltage;
    public int ringChargingStatus;
    public int errorCode;

    public ring_info(){
        ringSerialNumber = null;
        ringFirmware = null;
        // Voltage and charging status start at -1, errorCode at 0.
        ringBatteryVoltage = -1;
        ringChargingStatus = -1;
        errorCode = 0;
    }
}
