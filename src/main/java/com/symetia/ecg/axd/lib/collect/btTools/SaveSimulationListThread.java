/*
 * Writes the simulated packages gathered in catch-behind mode to a 12-lead file, empties the list
 * and reports the result with a last argument of 0. DataHandler clears its catch-behind flag
 * before starting this thread, so nothing is added to the list while it is written.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveSimulationListThread extends Thread {
    final DataHandler owner;

    SaveSimulationListThread(DataHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        super.run();
        String abs = BluetoothTools.saveToFile12LeadsSimulation(owner.monitor.mListDataSetSimulation, owner.monitor.mTargetBinFileNamePrefix);
        owner.monitor.mListDataSetSimulation.clear();
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitor.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            owner.monitor.binFileIsAlreadySave(false, null, null, 0);
        }
    }
}
