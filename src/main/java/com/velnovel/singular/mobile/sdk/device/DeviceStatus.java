package com.velnovel.singular.mobile.sdk.device;

/**
 * Class to describe the status of the devices.
 *
 */
public class DeviceStatus {
    // Medical Status

    /**
     * Constant indicate Medical status: IDLE 0001
     */
    public static final int MEDICAL_STATUS_IDLE = 1;

    /**
     * Constant indicate Medical status: MEASURING 0010
     */
    public static final int MEDICAL_STATUS_MEASURING = 2;

    /**
     * Constant indicate Medical status: ERROR 0011
     */
    public static final int MEDICAL_STATUS_ERROR = 3;

    /**
     * constant to indicate Medical status: INSERT_FINGER_AND_CLOSE_LID 0100
     */
    public static final int MEDICAL_STATUS_INSERT_FINGER_AND_CLOSE_LID = 4;

    /**
     * constant to indicate Medical status: LOW_BATTERY_CONNECT_CHARGER 0101
     */
    public static final int MEDICAL_STATUS_LOW_BATTERY_CONNECT_CHARGER = 5;

    /**
     * constant to indicate Medical status: TIME_NEEDS_TO_BE_SET 0110
     */
    public static final int MEDICAL_STATUS_TIME_NEEDS_TO_BE_SET = 6;

    /**
     * constant to indicate DATA_NEEDS_TO_BE_SET 0111
     */
    public static final int MEDICAL_STATUS_DATA_NEEDS_TO_BE_SET = 7;

    /**
     * constant to indicate LANGUAGE_NEEDS_TO_BE_SET 1000
     */
    public static final int MEDICAL_STATUS_LANGUAGE_NEEDS_TO_BE_SET = 8;

    /**
     * constant to indicate TEMPERATURE_IS_TOO_HIGH 1001
     */
    public static final int MEDICAL_STATUS_TEMPERATURE_IS_TOO_HIGH = 9;

    /**
     * Charger Status: no charging.
     */
    public static final int CHARGE_STATUS_NO_CHARGING = 0;

    /**
     * Constant to describe the charging process.
     */
    public static final int CHARGE_STATUS_CHARGING_PROCESS = 1;

    /**
     * Constant to describe the charging completed.
     */
    public static final int CHARGE_STATUS_CHARGING_COMPLETED = 2;

    // Charge Level
    /**
     * Constant to describe charge level is critical.
     */
    public static final int CHARGE_LEVEL_CRITICAL = 0;

    /**
     * Constant to describe charge level is low.
     */
    public static final int CHARGE_LEVEL_LOW = 1;

    /**
     * Constant to describe charge level is normal.
     */
    public static final int CHARGE_LEVEL_NORMAL = 2;

    /**
     * medical status.
     */
    private int medicalStatus;

    /**
     * charge level
     */
    private int chargeLevel;

    /**
     * charger status.
     */
    private int chargerStatus;

    /**
     * status of charge.
     */
    private int stateOfCharge;
    /**
     * No constants are defined for this value. It is stored and returned exactly as given.
     */
    private int genarlStatus;

    /**
     * No range check is done. Values outside the MEDICAL_STATUS_* (1 to 9), CHARGE_LEVEL_* (0 to
     * 2) and CHARGE_STATUS_* (0 to 2) constants are kept unchanged. 0 is not a defined medical
     * status.
     */
    public DeviceStatus(int medicalStatus, int chargeLevel, int chargerStatus, int stateOfCharge,
            int genarlStatus) {
        this.medicalStatus = medicalStatus;
        this.chargeLevel = chargeLevel;
        this.chargerStatus = chargerStatus;
        this.stateOfCharge = stateOfCharge;
        this.genarlStatus = genarlStatus;
    }

    /**
     * Get medical status.
     * 
     * @return medical status in int.
     */
    public int getMedicalStatus() {
        return this.medicalStatus;
    }

    /**
     * Get charge level.
     * 
     * @return charge level in int.
     */
    public int getChargeLevel() {
        return this.chargeLevel;
    }

    /**
     * Get charger Status.
     * 
     * @return charger Status in int.
     */
    public int getChargerStatus() {
        return this.chargerStatus;
    }

    /**
     * Get status of charge.
     * 
     * @return status of charger in int.
     */
    public int getStatusOfCharge() {
        // Backed by the stateOfCharge field. It is the only field with a setter, so it can change
        // after construction while the others cannot.
        return this.stateOfCharge;
    }

    /**
     * Get General Status.
     * 
     * @return general status in int.
     */
    public int getGenarlStatus() {
        return this.genarlStatus;
    }

    /**
     * Set status of charge.
     * 
     * @param statusOfCharge
     */
    public void setStatusOfCharge(int statusOfCharge) {
        this.stateOfCharge = statusOfCharge;
    }

    @Override
    public String toString() {
        // Prints raw integers, not constant names. For example, a status built as (2, 1, 1, 80, 0)
        // shows "Medical Status : 2, Charge Level : 1, Charger Status : 1, Status Of Charge : 80,
        // Genarl Status : 0".
        return "DeviceStatus{" + "Medical Status : " + getMedicalStatus() + ", " + "Charge Level : "
                + getChargeLevel() + ", " + "Charger Status : " + getChargerStatus() + ", "
                + "Status Of Charge : " + getStatusOfCharge() + ", " + "Genarl Status : "
                + getGenarlStatus() + "}";
    }
}
