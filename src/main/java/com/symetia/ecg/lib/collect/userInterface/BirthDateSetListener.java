/*
 * Writes the date chosen in the picker into the activity's birth-date field as zero-padded
 * year-month-day.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.mypicker.DatePickerDialog;

import java.util.Locale;

/**
 * 选定出生日期后显示为 yyyy-MM-dd。
 */
final class BirthDateSetListener implements DatePickerDialog.OnDateSelectedListener {
    final UserDetailsActivity activity;

    BirthDateSetListener(UserDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(int[] dates) {
        // dates holds year, month and day in that order, and Locale.US keeps ASCII digits, so
        // 2001, 3, 7 shows as 2001-03-07.
        activity.birthText.setText(String.format(Locale.US, "%04d-%02d-%02d", dates[0], dates[1], dates[2]));
    }
}
