package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * The Holter record download of 250 Hz recorders: frames of 138 bytes, the same search,
 * connection and ring as BTHolterPlaybackTool; its check task saves them as a 250 Hz .bin.
 */
public class BTHolterPlaybackTool250Hz extends BTHolterPlaybackTool {
    CompletePackageData250Hz2[] mCompletePackageDataBuffer2 = new CompletePackageData250Hz2[65536];
    final List<CompletePackageData250Hz2> mCompletePackageData250Hz2List = new ArrayList<>();

    public BTHolterPlaybackTool250Hz(Activity activity, String targetModel, List<String> targetMacs) {
        super(activity, targetModel, targetMacs);
        ATotalPackageLength2 = 139;
    }

    @Override
    BroadcastReceiver createDiscoveryReceiver() {
        return new BluetoothDiscoveryReceiver250Hz(this);
    }

    @Override
    TimerTask createCheckTask() {
        return new CheckResultTimerTask250Hz(this);
    }

    @Override
    void storeFrame(byte[] frame, int sequence) {
        mCompletePackageDataBuffer2[frameIndex(sequence)] = new CompletePackageData250Hz2(frame);
    }
}
