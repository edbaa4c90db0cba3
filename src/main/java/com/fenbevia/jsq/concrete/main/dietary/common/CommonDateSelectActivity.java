/*
 * Uses the parent's date selection, but its progress always shows step 2 of 2.
 */
package com.fenbevia.jsq.concrete.main.dietary.common;

import android.content.Intent;

import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.concrete.main.dietary.DateSelectActivity;

import java.util.List;

public class CommonDateSelectActivity extends DateSelectActivity {
    @Override
    protected Intent buildDetailIntent(List<OptionItem> carbohydrate, List<OptionItem> protein, String startDate) {
        return super.buildDetailIntent(carbohydrate, protein, startDate);
    }

    @Override
    protected void setStepProgress(int step, int max) {
        // Ignores the given step and max.
        super.setStepProgress(2, 2);
    }
}
