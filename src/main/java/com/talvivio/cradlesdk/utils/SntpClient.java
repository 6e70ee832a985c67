package com.talvivio.cradlesdk.utils;

/**
 * The SNTP client that CradleSDK.getUTCTimeInLong makes; the time itself is then read from the
 * device clock.
 */
public class SntpClient {
    public SntpClient() {
    }
}
