package com.symetia.ecg.axd.lib.serverplayback;

import android.os.Handler;
import android.os.Message;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

/**
 * On the main thread: keeps each package that the stream brought and draws it.
 */
final class PlaybackHandler extends Handler {
    final ServerPlaybackActivity activity;

    PlaybackHandler(ServerPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        EffectivePackageData packageData = (EffectivePackageData) msg.obj;
        activity.packageDataList.add(packageData);
        activity.ecgView.appendData(packageData.getDataFromPackage(), activity.bluetoothTools.getMuscleFilterSwitch());
    }
}
