/*
 * Holds one status report from a device as raw integers, with named constant codes for the charger
 * state, charge level and medical state. Values are stored unchecked, so a field can hold a code
 * that has no constant.
 */
package com.velnovel.singular.mobile.dci.device;

public class DeviceStatus {
    public static final int CHARGE_STATUS_NO_CHARGING = 0x00;
    public static final int CHARGE_STATUS_CHARGING_PROCESS = 0x01;
    public static final int CHARGE_STATUS_CHARGING_COMPLETED = 0x02;

    public static final int CHARGE_LEVEL_CRITICAL = 0x00;
    public static final int CHARGE_LEVEL_LOW = 0x01;
    public static final int CHARGE_LEVEL_NORMAL = 0x02;


    /**
     * Medical status codes start at 0x01; no constant is defined for 0x00.
     */
    public static final int MEDICAL_STATUS_IDLE = 0x01;
    public static final int MEDICAL_STATUS_MEASURING = 0x02;
    public static final int MEDICAL_STATUS_ERROR = 0x03;
    public static final int MEDICAL_STATUS_INSERT_FINGER_AND_CLOSE_LID = 0x04;
    public static final int MEDICAL_STATUS_LOW_BATTERY_CONNECT_CHARGER = 0x05;
    public static final int MEDICAL_STATUS_TIME_NEEDS_TO_BE_SET = 0x06;
    public static final int MEDICAL_STATUS_DATA_NEEDS_TO_BE_SET = 0x07;
    public static final int MEDICAL_STATUS_LANGUAGE_NEEDS_TO_BE_SET = 0x08;
    public static final int MEDICAL_STATUS_TEMPERATURE_IS_TOO_HIGH = 0x09;

    public int medicalStatus;
    //0x00 - Critical; 0x01 - Low; 0x02 - Normal
    public int chargeLevel;

    /**
     * No constants are defined for this code.
     */
    public int genarlStatus;

    //0x00 - No; 0x01 - Charging process; 0x02 - Charging completed
    public int chargerStatus;

    /**
     * Filled from the constructor's powerStatus argument and exposed through getStatusOfCharge and
     * setStatusOfCharge.
     */
    public int stateOfCharge;


    public int getChargeLevel() {
        return chargeLevel;
    }

    public int getChargerStatus() {
        return chargerStatus;
    }

    public int getGenarlStatus() {
        return genarlStatus;
    }

    public int getMedicalStatus() {
        return medicalStatus;
    }

    public int getStatusOfCharge() {
        return stateOfCharge;
    }


    public void setStatusOfCharge(int stateOfCharge) {
        this.stateOfCharge = stateOfCharge;
    }

    /**
     * The arguments come in a different order from the field declarations; the fourth one sets
     * stateOfCharge.
     */
    public DeviceStatus(int medicalStatus, int chargeLevel, int chargerStatus, int powerStatus, int genarlStatus) {
        this.medicalStatus = medicalStatus;
        this.chargeLevel = chargeLevel;
        this.chargerStatus = chargerStatus;
        this.stateOfCharge = powerStatus;
        this.genarlStatus = genarlStatus;
    }

    /**
     * Prints raw numbers: new DeviceStatus(2, 2, 1, 80, 0) gives "DeviceStatus{Medical Status : 2,
     * Charge Level : 2, Charger Status : 1, Status Of Charge : 80, Genarl Status : 0}".
     */
    @Override
    public String toString() {
        return "DeviceStatus{" +
                "Medical Status : " + getMedicalStatus() +
                ", Charge Level : " + getChargeLevel() +
                ", Charger Status : " + getChargerStatus() +
                ", Status Of Charge : " + getStatusOfCharge() +
                ", Genarl Status : " + getGenarlStatus() +
                '}';
    }
}
