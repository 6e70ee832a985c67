/*
 * Collects GattAttribute entries for an application-attributes reply and renders a debug string:
 * the command name followed by each attribute in angle brackets.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class GetAppAttributesResponse {
	/**
	 * Static, so all instances share it. The value 1 equals GattCommands.GetApplicationAttributes,
	 * which gives the name "get application attributes".
	 */
	public static byte commandId = 1;
	private List<GattAttribute> attributes = new ArrayList<GattAttribute>();

	public final String toString() {
		String msg = "";
		msg = msg.concat("CommandID=" + GattCommands.commandName(commandId) + ";");
		msg = msg.concat("attributes=");
		Iterator<GattAttribute> it = attributes.iterator();
		GattAttribute attr;
		while(it.hasNext()) {
			attr = it.next();
			msg = msg.concat("<" + attr.toString() + ">");
		}
		return msg;
	}
}
