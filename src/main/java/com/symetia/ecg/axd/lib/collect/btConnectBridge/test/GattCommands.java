package com.symetia.ecg.axd.lib.collect.btConnectBridge.test;

final class GattCommands {
	/** Command IDs */
	// Get Notification Attibutes Command
	public static final byte GetNotficationAttribues = 0;
	// Get Application Attibutes Command
	public static final byte GetApplicationAttributes = 1;

	/**
	 * Get command name according to command id
	 * 
	 * @param commandID command id
	 * @return command name
	 */
	static String commandName(byte commandID) {
		// Any id other than 0 or 1 is reported with its value; for example, 5 gives "unknown
		// command id : 5".
		switch (commandID) {
		case GetNotficationAttribues:
			return "get notification attributes";
		case GetApplicationAttributes:
			return "get application attributes";
		default:
			return "unknown command id : " + Byte.toString(commandID);
		}
	}

	/**
	 * Get preview of Data.
	 * 
	 * @return hex of the first 8 bytes.
	 */
	static String hexPreview(byte[] data) {
		// data must hold at least 8 bytes. Longer data is cut to 8 bytes. Each byte becomes two
		// lowercase hex digits and a space, so 0x0A gives "0a ".
		String str = "";
		for (int i = 0; i < 8; ++i) {
			str += String.format("%02x ", data[i]);
		}
		return str;
	}
}
