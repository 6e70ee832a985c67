/*
 * Holds one attribute as an id byte, a declared length and raw value bytes, and renders them as a
 * semicolon-separated debug string.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge.test;

final class GattAttribute {
	public byte id;
	public int length;
	public byte[] value;

	public final String toString() {
		String str = "";
		str = str.concat("id=" + id + ";");
		str = str.concat("length=" + length + ";");
		if (value != null)
			str = str.concat("attribute=" + new String(value));
		return str;
	}
}
