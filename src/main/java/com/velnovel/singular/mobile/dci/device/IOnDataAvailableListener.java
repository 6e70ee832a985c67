/*
 * Callback that receives a raw byte array of incoming device data.
 */
package com.velnovel.singular.mobile.dci.device;

public interface IOnDataAvailableListener {
    public void onDataAvailable(byte[] data);
}
