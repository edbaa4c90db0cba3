/*
 * Lets a fragment ask its host which meal type is currently in effect.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import com.fenbevia.jsq.concrete.base.bean.MealType;

public interface OnFetchTypeListener {

    MealType fetchMealType();
}
