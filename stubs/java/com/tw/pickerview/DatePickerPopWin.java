// Stand-in for the date picker pop-up com.tw.pickerview.DatePickerPopWin: a PopupWindow over the bottom
// of an activity (layout layout_date_picker) with year / month / day NumberPicker wheels, the years
// running from the builder's minYear to maxYear and the days following the month; confirm reports the
// picked date to the listener ("YYYY-MM-DD" as dateDesc) and closes, cancel or a tap outside just closes.
package com.tw.pickerview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.example.datepicker.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textCancel = "取消";
        private String textConfirm = "确定";
        private int colorCancel = R.color.btn_cancel_color;
        private int colorConfirm = R.color.btn_confirm_color;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        /** A colour, or the id of a colour resource. */
        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        /** A colour, or the id of a colour resource. */
        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    private final OnDatePickedListener listener;
    private final View confirm;
    private final NumberPicker year, month, day;

    private DatePickerPopWin(Builder b) {
        super(LayoutInflater.from(b.context).inflate(R.layout.layout_date_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        listener = b.listener;
        View root = getContentView();
        button(root, R.id.btn_cancel, b.textCancel, color(b.context, b.colorCancel, R.color.btn_cancel_color));
        confirm = button(root, R.id.btn_confirm, b.textConfirm, color(b.context, b.colorConfirm, R.color.btn_confirm_color));
        root.setOnClickListener(this);

        year = (NumberPicker) root.findViewById(R.id.picker_year);
        month = (NumberPicker) root.findViewById(R.id.picker_month);
        day = (NumberPicker) root.findViewById(R.id.picker_day);
        Calendar today = Calendar.getInstance();
        year.setMinValue(b.minYear);
        year.setMaxValue(b.maxYear);
        year.setValue(Math.max(b.minYear, Math.min(b.maxYear, today.get(Calendar.YEAR))));
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(today.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        updateDays();
        day.setValue(today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener days = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);

        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.FadeInPopWin);
    }

    private Button button(View root, int id, String text, int color) {
        Button button = (Button) root.findViewById(id);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * A caller gives either a colour or the id of a colour resource (an int of the app's package
     * 0x7f......); an id that names no colour gives the default colour fallbackRes.
     */
    private static int color(Context context, int value, int fallbackRes) {
        if ((value >>> 24) != 0x7f) {
            return value;
        }
        try {
            return context.getResources().getColor(value);
        } catch (Resources.NotFoundException e) {
            return context.getResources().getColor(fallbackRes);
        }
    }

    private void updateDays() {
        int max = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMaxValue(max);
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == confirm) {
            int y = year.getValue(), m = month.getValue(), d = day.getValue();
            listener.onDatePickCompleted(y, m, d, String.format(Locale.US, "%04d-%02d-%02d", y, m, d));
        }
        dismiss();
    }
}
