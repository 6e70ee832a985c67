/*
 * Pairs one ring_info with one cradle_info; both references start null.
 */
package com.talvivio.cradlesdk.cradlesdkclass;

public class device_info {
    public ring_info ringInfo;
    public cradle_info cradleInfo;

    public device_info(){
        this.ringInfo = null;
        this.cradleInfo = null;
    }
}
