/*
 * Toggles the clicked app's package in the notification helper's selected list, reading the row's
 * PackageInfo from the settings activity's shared appList at the clicked position. After the
 * change it calls notifyDataSetChanged so AppListAdapter redraws the rows and re-colours the
 * selected ones.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * 针对<b>设置页面</b>中所列应用列表的单击事件
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity settingsActivity;

    AppItemClickListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no notification helper the click is ignored and nothing is redrawn.
        if (settingsActivity.notificationHelper != null) {
            boolean isSelect = false;
            List<String> mList = settingsActivity.notificationHelper.getSelectedPackages();
            // A null selection list counts as empty, so the click adds the package.
            if (mList != null) {
                for (String packageName : mList) {
                    if (packageName.equals(((PackageInfo) settingsActivity.appList.get(position)).packageName)) {
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect) {
                    settingsActivity.notificationHelper.removePackage(((PackageInfo) settingsActivity.appList.get(position)).packageName);
                } else {
                    settingsActivity.notificationHelper.addPackage(((PackageInfo) settingsActivity.appList.get(position)).packageName);
                }
            } else {
                settingsActivity.notificationHelper.addPackage(((PackageInfo) settingsActivity.appList.get(position)).packageName);
            }
            settingsActivity.appListAdapter.notifyDataSetChanged();
        }
    }
}
