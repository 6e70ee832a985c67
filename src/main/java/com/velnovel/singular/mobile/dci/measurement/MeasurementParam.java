/*
 * Plain mutable holder for one measured parameter, with six UInt16 fields for value, age, quality,
 * active flag, min and max, plus an int position. MeasurementDataManager keeps arrays of these per
 * frame and reads them by index through MeasurementTools.
 */
package com.velnovel.singular.mobile.dci.measurement;

import com.velnovel.singular.mobile.dci.bean.UInt16;

public class MeasurementParam {

	public UInt16 mValue;

	public UInt16 mAge;

	public UInt16 mQuality;

	public UInt16 mActive;

	public UInt16 mMin;

	public UInt16 mMax;

	public int position;
	public MeasurementParam() {
	}

	public UInt16 getActive() {
		return mActive;
	}

	public UInt16 getAge() {
		return mAge;
	}

	public UInt16 getMax() {
		return mMax;
	}

	public UInt16 getMin() {
		return mMin;
	}

	public int getPosition() {
		return position;
	}

	public UInt16 getQuality() {
		return mQuality;
	}

	public UInt16 getValue() {
		return mValue;
	}

	public void setActive(UInt16 mActive) {
		this.mActive = mActive;
	}

	public void setAge(UInt16 mAge) {
		this.mAge = mAge;
	}

	public void setMax(UInt16 mMax) {
		this.mMax = mMax;
	}

	public void setMin(UInt16 mMin) {
		this.mMin = mMin;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setQuality(UInt16 mQuality) {
		this.mQuality = mQuality;
	}

	public void setValue(UInt16 mValue) {
		this.mValue = mValue;
	}

	/**
	 * Reads getIntValue from all six UInt16 fields, so each must be set first or a
	 * NullPointerException follows.
	 */
	@Override
	public String toString() {
		return "Value: " + this.getValue().getIntValue() + "\nAge: " + this.getAge().getIntValue() + "\nQuality: "
				+ this.getQuality().getIntValue() + "\nActive: " + this.getActive().getIntValue() + "\nMin: "
				+ this.getMin().getIntValue() + "\nMax: " + this.getMax().getIntValue();
	}

}
