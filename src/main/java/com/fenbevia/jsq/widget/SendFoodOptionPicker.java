/*
 * Builds a two-column picker whose left column lists the last seven days ending with today and
 * whose right column lists four meal slots. On creation it preselects today and the meal slot for
 * the current hour. The picker registers itself as the base DoublePicker's pick listener. onPicked
 * turns the two indexes back into a LocalDate and a MealType and forwards them only if a listener
 * was set through setOnPickedSendOptionListener.
 */
package com.fenbevia.jsq.widget;

import android.app.Activity;

import cn.qqtheme.framework.picker.DoublePicker;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class SendFoodOptionPicker extends DoublePicker implements DoublePicker.OnPickListener {
    /**
     * LEFT_LEN is the number of day entries, and index LEFT_LEN - 1 is today; RIGHT_LEN matches
     * the four meal entries added in newPicker and the four cases in onPicked.
     */
    public static final int LEFT_LEN = 7;
    public static final int RIGHT_LEN = 4;
    /**
     * Captured once in newPicker, so onPicked maps indexes relative to the creation date even if
     * the picker stays open past midnight.
     */
    private LocalDate today;
    private OnPickedSendOptionListener onPickedSendOptionListener;

    private SendFoodOptionPicker(LocalDate today, Activity activity, List<String> firstList, List<String> secondList) {
        super(activity, firstList, secondList);
        this.today = today;
        setOnPickListener(this);
        // The last left index is today; the right index comes from the current hour, which is read
        // separately from the stored date.
        setSelectedIndex(firstList.size() - 1, getCurrentMealPosition(LocalTime.now().getHour()));
    }

    public static SendFoodOptionPicker newPicker(Activity activity) {
        LocalDate today = LocalDate.now();
        // Starts LEFT_LEN - 1 = 6 days before today, so the seventh and last entry lands on today.
        LocalDate seven = today.minusDays(LEFT_LEN - 1);
        List<String> leftList = new ArrayList<>(LEFT_LEN);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM月dd日", Locale.US);
        for (int i = 1; i <= LEFT_LEN; i++) {
            // Entries 1 to 6 get a formatted month and day, and the seventh gets the fixed today
            // label; the date still advances every pass, so labels cover consecutive days.
            leftList.add(i == LEFT_LEN ? "今日" : seven.format(formatter));
            seven = seven.plusDays(1);
        }
        List<String> rightList = new ArrayList<>(RIGHT_LEN);
        rightList.add(activity.getString(R.string.main_tab_hint8)); //早餐
        rightList.add(activity.getString(R.string.main_tab_hint9)); //午餐
        rightList.add(activity.getString(R.string.main_tab_hint10)); //晚餐
        rightList.add(activity.getString(R.string.main_tab_hint11)); //加餐
        // The order of rightList fixes the index mapping used by onPicked and
        // getCurrentMealPosition.
        return new SendFoodOptionPicker(today, activity, leftList, rightList);
    }

    @Override
    public void onPicked(int first, int second) {
        if (onPickedSendOptionListener != null && today != null) {
            // Converts an index to a date: first = 6 gives minusDays(0), which is today, and first
            // = 0 gives minusDays(6), matching the first label.
            LocalDate date = today.minusDays(LEFT_LEN - first - 1);
            // Stays BREAKFAST for any second outside 0 to 3.
            MealType mealType = MealType.BREAKFAST;
            switch (second) {
                case 0:
                    mealType = MealType.BREAKFAST;
                    break;
                case 1:
                    mealType = MealType.LUNCH;
                    break;
                case 2:
                    mealType = MealType.DINNER;
                    break;
                case 3:
                    mealType = MealType.SNACK;
                    break;
            }
            onPickedSendOptionListener.onPickedSendOption(date, mealType);
        }
    }

    public void setOnPickedSendOptionListener(OnPickedSendOptionListener onPickedSendOptionListener) {
        this.onPickedSendOptionListener = onPickedSendOptionListener;
    }

    /**
     * Hours outside the three ranges, such as 10, 14 to 16 and 21 to 4, fall to index 3, the last
     * meal entry; for example, hour 15 gives 3.
     */
    private int getCurrentMealPosition(int hour) {
        if (hour >= 5 && hour <= 9) { //早餐
            return 0;
        } else if (hour >= 11 && hour <= 13) { //午餐
            return 1;
        } else if (hour >= 17 && hour <= 20) { //晚餐
            return 2;
        } else {
            return 3;
        }
    }

    public interface OnPickedSendOptionListener {
        void onPickedSendOption(LocalDate date, MealType mealType);
    }
}
