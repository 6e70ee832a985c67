/*
 * Saves the simulated packages that DataHandler recorded around mCurrentPointerSimulationIndex,
 * reading mSimulationHeartRatePackage at index % 3000. It reports with a last argument of 1, then
 * resets the counter, the window list and the pointer to -1. Seconds use twice
 * mPackageCountPerSecond, the same rate as DataHandler's countdown. Because DataHandler joins this
 * thread, the reset finishes before the next package.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveSimulationExceptionThread extends Thread {
    final DataHandler owner;

    SaveSimulationExceptionThread(DataHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        super.run();
        owner.monitor.mExceptionPackageSimulation.clear();
        // The shift binds after multiplication: pointer 300, 2 seconds before and 25 per second
        // start the window at 300 - 100 = 200.
        for (int i = owner.monitor.mCurrentPointerSimulationIndex - (owner.monitor.mExceptionTimeHasCost * owner.monitor.mPackageCountPerSecond << 1);
                i < owner.monitor.mCurrentPointerSimulationIndex + (owner.monitor.mExceptionTimeExtraNeeded * owner.monitor.mPackageCountPerSecond << 1);
                ++i) {
            owner.monitor.mExceptionPackageSimulation.add(owner.monitor.mSimulationHeartRatePackage.get(i % 3000));
        }

        String abs = BluetoothTools.saveToFile12LeadsSimulation(owner.monitor.mExceptionPackageSimulation, owner.monitor.mTargetBinFileNamePrefix);
        Log.i("blb", "----blb save data");
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitor.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            owner.monitor.binFileIsAlreadySave(false, null, null, 1);
        }

        Log.i("blb", "-----blb save handler");
        owner.monitor.mCatchExceptionPackageSimulationCount = 0;
        owner.monitor.mExceptionPackageSimulation.clear();
        owner.monitor.mCurrentPointerSimulationIndex = -1;
    }
}
