/*
 * Refreshes the activity's coordinates from LocationHelper, which returns them as one
 * comma-separated string.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.LocationHelper;

final class ServerInfoTask implements Runnable {
    final CollectMonitorCallback collectCallback;

    ServerInfoTask(CollectMonitorCallback callback) {
        collectCallback = callback;
    }

    @Override
    public final void run() {
        LocationHelper locationHelper = new LocationHelper();
        String[] parts = locationHelper.getLocation(this.collectCallback.activity).split(",");
        // The first part goes to longitude and the second to latitude; for example, "120.1,30.2"
        // sets longitude 120.1 and latitude 30.2. Fewer than two parts clear both.
        if(parts != null && parts.length > 1) {
            this.collectCallback.activity.longitude = parts[0];
            this.collectCallback.activity.latitude = parts[1];
        }
        else {
            this.collectCallback.activity.latitude = "";
            this.collectCallback.activity.longitude = "";
        }
    }
}
