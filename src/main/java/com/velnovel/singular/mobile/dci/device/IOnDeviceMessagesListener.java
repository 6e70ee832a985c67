/*
 * Callback for one device message: device id, message id and named parameters.
 */
package com.velnovel.singular.mobile.dci.device;

import java.util.HashMap;

public interface IOnDeviceMessagesListener {
    void onDeviceMessageArrived(String deviceId, Integer messageId, HashMap<String, Object> params);

}
