/*
 * Collects GattAttribute entries for a notification-attributes reply, together with the
 * notification UID, and renders the command name, the UID and each attribute in angle brackets as
 * a debug string.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class GetNotificationAttributesResponse {
	/**
	 * Static and shared by all instances. The value 0 maps to GetNotficationAttribues in
	 * commandName, which gives "get notification attributes".
	 */
	public static byte commandId = 0;
	public int notificationUid;
	private List<GattAttribute> attributes = new ArrayList<GattAttribute>();

	public final String toString() {
		String msg = "";
		msg = msg.concat("CommandID=" + GattCommands.commandName(commandId) + ";");
		msg = msg.concat("notificationUID=" + notificationUid + ";");
		msg = msg.concat("attributes=");
		Iterator<GattAttribute> it = attributes.iterator();
		while(it.hasNext()) {
			GattAttribute attr = it.next();
			msg = msg.concat("<" + attr.toString() + ">");
		}
		return msg;
	}
}
