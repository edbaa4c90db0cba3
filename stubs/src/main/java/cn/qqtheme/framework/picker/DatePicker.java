// A stand-in for WheelPicker (cn.qqtheme.framework), which can't be had here.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels; the day wheel follows the length of the chosen month. Confirming
 * reports the year as four digits and the month and day as two, e.g. "1990", "01", "05".
 */
public class DatePicker extends WheelDialog {
    private int startYear = 1970;
    private int endYear = 2050;
    private int selectedYear = 1970, selectedMonth = 1, selectedDay = 1;
    private OnDatePickListener onDatePickListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** Month and day count from 1. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        yearWheel = addWheel(row, years, selectedYear - startYear);
        monthWheel = addWheel(row, numbers(12), selectedMonth - 1);
        dayWheel = addWheel(row, numbers(daysIn(selectedYear, selectedMonth)), selectedDay - 1);
        NumberPicker.OnValueChangeListener follow = (picker, oldVal, newVal) -> {
            int day = dayWheel.getValue();
            setWheelItems(dayWheel, numbers(daysIn(startYear + yearWheel.getValue(), monthWheel.getValue() + 1)));
            dayWheel.setValue(Math.min(day, dayWheel.getMaxValue()));
        };
        yearWheel.setOnValueChangedListener(follow);
        monthWheel.setOnValueChangedListener(follow);
    }

    @Override
    protected void onConfirm() {
        selectedYear = startYear + yearWheel.getValue();
        selectedMonth = monthWheel.getValue() + 1;
        selectedDay = dayWheel.getValue() + 1;
        // Only an OnYearMonthDayPickListener is called back, and this stub has no year-month or
        // month-day modes, which the library's DatePicker offers with their own listener types.
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(String.valueOf(selectedYear),
                    String.format(Locale.US, "%02d", selectedMonth), String.format(Locale.US, "%02d", selectedDay));
        }
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    private static int daysIn(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }
}
