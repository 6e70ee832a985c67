package com.symetia.ecg.axd.lib.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import com.symetia.ecg.axd.lib.R;

import java.util.Calendar;

/**
 * 选择日期的对话框：选中的年、月、日以从 0 起的序号给出（年份从公元 1 年起），
 * limit* 之后不能选晚于最大年、月、日的日期；确定时把日期交给 OnDateSelectedListener。
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private DatePickerDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public static class DatePickerBuilder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectedYear, selectedMonth, selectedDay;
        private int maxYear, maxMonth, maxDay;
        private boolean limitYear, limitMonth, limitDay;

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

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.setContentView(R.layout.wr_date_picker);
            final DatePicker picker = dialog.findViewById(R.id.date_picker);
            if (limitYear) {
                Calendar max = Calendar.getInstance();
                max.set(maxYear, limitMonth ? maxMonth - 1 : Calendar.DECEMBER, limitDay ? maxDay : 31, 23, 59, 59);
                picker.setMaxDate(max.getTimeInMillis());
            }
            picker.updateDate(selectedYear + 1, selectedMonth, selectedDay + 1);
            dialog.findViewById(R.id.date_picker_ok).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateSelected(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                }
            });
            dialog.findViewById(R.id.date_picker_cancel).setOnClickListener(v -> dialog.dismiss());
            return dialog;
        }
    }
}
