/*
 * Single-method callback that passes a DailyMeal together with a LocalDate to whoever implements
 * it.
 */
package com.fenbevia.jsq.concrete.main.vip;

import com.fenbevia.jsq.concrete.base.bean.DailyMeal;

import org.threeten.bp.LocalDate;

public interface OnClickEmptyMealListener {
    void onClickEmptyMeal(DailyMeal dailyMeal, LocalDate localDate);
}
