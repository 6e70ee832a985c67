package com.symetia.ecg.axd.lib.playback.others;

/**
 * Told the sensitivity (in tenths of mm/mV) that a view has drawn its leads with.
 */
public interface SensitivityInfoCallBack {
    void sensitivityInfoReady(int sensitivity);
}
