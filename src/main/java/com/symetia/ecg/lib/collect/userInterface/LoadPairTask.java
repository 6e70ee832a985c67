/*
 * Fills the activity's leadIStartX and leadIBaseY from a comma-separated location string.
 * EcgCollectCallback2 posts it to the activity's backgroundHandler.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

final class LoadPairTask implements Runnable {
    final EcgCollectCallback2 owner;

    LoadPairTask(EcgCollectCallback2 ecgCollectCallback2) {
        this.owner = ecgCollectCallback2;
    }

    @Override
    public final void run() {
        String[] strArr = new LocationHelper().getLocation(this.owner.activity).split(",");
        // With fewer than two parts, both fields are set to empty strings; any parts beyond the
        // second are ignored.
        if (strArr == null || strArr.length < 2) {
            this.owner.activity.leadIBaseY = "";
            this.owner.activity.leadIStartX = "";
            return;
        }
        this.owner.activity.leadIStartX = strArr[0];
        this.owner.activity.leadIBaseY = strArr[1];
    }
}
