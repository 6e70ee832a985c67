/*
 * Supplies the rows of the settings page's app list from SettingsActivity.appList, which it shares
 * with AppItemClickListener. Each row shows an app's label, package name and icon, loaded through
 * the activity's packageManager. Its background marks whether the package is in the notification
 * helper's selected list. The click listener changes that list and then asks this adapter to
 * redraw.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;

import java.util.List;

/**
 * 针对<b>设置页面</b>所添加的所列应用的布局
 */

class AppListAdapter extends BaseAdapter {
    final SettingsActivity settingsActivity;

    AppListAdapter(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public int getCount() {
        return settingsActivity.appList.size();
    }

    @Override
    public Object getItem(int position) {
        return settingsActivity.appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so an id names a different app once appList changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String appName = ((PackageInfo) settingsActivity.appList.get(position)).applicationInfo.loadLabel(settingsActivity.packageManager).toString();
        String packageName = ((PackageInfo) settingsActivity.appList.get(position)).packageName;
        LayoutInflater inflater = (LayoutInflater) settingsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (settingsActivity.appList == null || position < 0 || position >= settingsActivity.appList.size()) return null;
        if (convertView == null) {
            convertView = null;
        }
        // A view handed back for reuse is kept. Otherwise a fresh row is inflated from app_list
        // without attaching it to parent, since the AdapterView adds the returned view itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list, parent, false);
        }
        // Rows are filled only when the root of the view is a LinearLayout; any other view is
        // returned as it came.
        if (convertView != null && convertView instanceof LinearLayout) {
            TextView v_appName = convertView.findViewById(R.id.name);
            TextView v_appPackage = convertView.findViewById(R.id.package_name);
            ImageView iv = convertView.findViewById(R.id.imageView);
            iv.setImageDrawable(((PackageInfo) settingsActivity.appList.get(position)).applicationInfo.loadIcon(settingsActivity.packageManager));
            // An empty label or package name shows "unknown" instead of a blank line.
            if (appName != null && appName.length() > 0) {
                v_appName.setText(appName);
            } else {
                v_appName.setText("unknown");
            }
            if (packageName != null && packageName.length() > 0) {
                v_appPackage.setText(packageName);
            } else {
                v_appPackage.setText("unknown");
            }
            if (settingsActivity.notificationHelper != null) {
                boolean isSelect = false;
                List<String> mList = settingsActivity.notificationHelper.getSelectedPackages();
                // Selected packages get the highlight colour and all others white. Matching is by
                // exact package string, the same test AppItemClickListener uses to decide between
                // add and remove.
                if (mList != null) {
                    for (String pn : mList) {
                        if (pn.equals(((PackageInfo) settingsActivity.appList.get(position)).packageName)) {
                            isSelect = true;
                            break;
                        }
                    }
                    if (isSelect) {
                        convertView.setBackgroundColor(Color.argb(255, 51, 181, 229));
                    } else {
                        convertView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    }
                } else {
                    convertView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        }
        return convertView;
    }

}
