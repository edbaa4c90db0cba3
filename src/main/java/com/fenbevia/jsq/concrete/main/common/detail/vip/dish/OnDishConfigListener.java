/*
 * Callback with a percent, a unit, total weight and total calories.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.dish;

import com.fenbevia.jsq.concrete.base.bean.Unit;

public interface OnDishConfigListener {
    void onDishConfig(int percent, Unit vip_unit, double totalWeight, double totalCalories);
}
