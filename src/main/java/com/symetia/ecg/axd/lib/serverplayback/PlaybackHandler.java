package com.symetia.ecg.axd.lib.serverplayback;

import android.os.Handler;
import android.os.Message;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

/**
 * On the main thread: keeps each package that the stream brought and draws it once the view is laid out.
 */
final class PlaybackHandler extends Handler {
    final ServerPlaybackActivity activity;

    PlaybackHandler(ServerPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final EffectivePackageData packageData = (EffectivePackageData) msg.obj;
        activity.packageDataList.add(packageData);
        // through the view's queue: a package that comes before its first layout is drawn after
        // it, since the view sizes its first screenful by its measured width
        activity.ecgView.post(new Runnable() {
            @Override
            public void run() {
                activity.ecgView.appendData(packageData.getDataFromPackage(), activity.bluetoothTools.getMuscleFilterSwitch());
            }
        });
    }
}
