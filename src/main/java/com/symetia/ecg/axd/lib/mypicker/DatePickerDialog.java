/*
 * Builds a three-column date dialog from a builder: year, month and day NumberPickers over a
 * confirm button. The builder's selected indexes set the start values. Any change to year or month
 * calls updateRanges, which narrows the month and day ranges to the real length of the month and
 * to the optional maximum date. Confirm closes the dialog and gives the three picker values to the
 * builder's listener.
 */
package com.symetia.ecg.axd.lib.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三列的日期选择框。选中值按 0 起的序号给出（年从公元 1 年起），
 * limitYear/limitMonth/limitDay 之后不能选到最大日期之后；确定时把 {年, 月, 日} 交给监听。
 */
public class DatePickerDialog extends Dialog {

    /**
     * Receives the raw picker values in order {year, month, day}: month is 1 to 12 and day runs
     * from 1 to the last allowed day.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);
    }

    final NumberPicker yearPicker;
    final NumberPicker monthPicker;
    final NumberPicker dayPicker;
    /**
     * Kept after construction because updateRanges and the confirm click read the limits and the
     * listener from it each time they run.
     */
    private final DatePickerBuilder builder;

    DatePickerDialog(DatePickerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout columns = new LinearLayout(builder.context);
        yearPicker = new NumberPicker(builder.context);
        monthPicker = new NumberPicker(builder.context);
        dayPicker = new NumberPicker(builder.context);
        columns.addView(yearPicker);
        columns.addView(monthPicker);
        columns.addView(dayPicker);
        Button confirm = new Button(builder.context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the listener runs; the pickers keep
                // their values, so they can still be read after it.
                dismiss();
                if (DatePickerDialog.this.builder.listener != null) {
                    DatePickerDialog.this.builder.listener.onDateSelected(new int[]{
                            yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()});
                }
            }
        });
        root.addView(columns);
        root.addView(confirm);
        setContentView(root);

        yearPicker.setMinValue(1900);
        // Without limitYear, the upper bound is the current calendar year, read once when the
        // dialog is built.
        yearPicker.setMaxValue(builder.limitYear ? builder.maxYear : Calendar.getInstance().get(Calendar.YEAR));
        // Each index from the builder is raised by one before setValue, so month and day index 0
        // become 1.
        yearPicker.setValue(builder.selectedYear + 1);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        // Only year and month get the listener, because a day change alters no range; setValue
        // calls do not fire it, hence the explicit updateRanges calls.
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);
        monthPicker.setMinValue(1);
        dayPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(builder.selectedMonth + 1);
        // Must run before the day is set, so the day picker already has the selected month's
        // length as its maximum.
        updateRanges();
        dayPicker.setValue(builder.selectedDay + 1);
    }

    /** 月份和天数的上限随所选年月与最大日期变化 */
    final void updateRanges() {
        // The limits cascade: the month limit applies only in maxYear, and the day limit only in
        // maxMonth of that year.
        boolean lastYear = builder.limitYear && yearPicker.getValue() == builder.maxYear;
        // Lowering the maximum pulls a larger current month down to it, so this step comes before
        // the month is read for the calendar.
        monthPicker.setMaxValue(lastYear && builder.limitMonth ? builder.maxMonth : 12);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day; day 1 is valid in every month, so
        // getActualMaximum gives 28 to 31, e.g. 29 for February 2024.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean lastMonth = lastYear && builder.limitMonth && monthPicker.getValue() == builder.maxMonth;
        // Example: maxYear 2024, maxMonth 3, maxDay 15 with all limits, and 2024-03 selected:
        // March has 31 days, so the day maximum is min(31, 15) = 15.
        dayPicker.setMaxValue(lastMonth && builder.limitDay ? Math.min(days, builder.maxDay) : days);
    }

    /**
     * Unset fields stay 0 or false, which means no limits and start indexes of 0; every setter
     * returns this for chaining.
     */
    public static class DatePickerBuilder {
        final Context context;
        OnDateSelectedListener listener;
        int selectedYear;
        int selectedMonth;
        int selectedDay;
        int maxYear;
        int maxMonth;
        int maxDay;
        boolean limitYear;
        boolean limitMonth;
        boolean limitDay;

        public DatePickerBuilder(Context context) {
            this.context = context;
        }

        public DatePickerBuilder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DatePickerBuilder setSelectedYear(int index) {
            selectedYear = index;
            return this;
        }

        public DatePickerBuilder setSelectedMonth(int index) {
            selectedMonth = index;
            return this;
        }

        public DatePickerBuilder setSelectedDay(int index) {
            selectedDay = index;
            return this;
        }

        public DatePickerBuilder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        public DatePickerBuilder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        public DatePickerBuilder setMaxDay(int day) {
            maxDay = day;
            return this;
        }

        public DatePickerBuilder limitYear() {
            limitYear = true;
            return this;
        }

        public DatePickerBuilder limitMonth() {
            limitMonth = true;
            return this;
        }

        public DatePickerBuilder limitDay() {
            limitDay = true;
            return this;
        }

        /**
         * Each call builds a new dialog that shares this builder, so later changes to the limits
         * or listener reach dialogs already shown.
         */
        public DatePickerDialog create() {
            return new DatePickerDialog(this);
        }
    }
}
