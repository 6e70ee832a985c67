package com.velnovel.singular.mobile.sdk.device;

import java.util.HashMap;

/**
 * Interface to define, to get the session callback messages.
 *
 */
public interface IOnDeviceMessagesListener {
    /**
     * Defines the bluetooth message has been arrived.
     *
     * @param address The device address.
     * @param blMsg The type messages
     * arrived.
     * @param hmData The data wrapped in the messages.
     */
    public void onDeviceMessageArrived(String address, Integer blMsg, HashMap<String, Object>
            hmData);

}
