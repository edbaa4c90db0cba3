/*
 * Picks the step after body-data entry from the plan saved in the "system_plan_id" preferences.
 * With id 0 it keeps the parent's next step. Otherwise it goes to the plan preview when ifTime is
 * set, or to date selection when it is not.
 */
package com.fenbevia.jsq.concrete.main.dietary.common;

import android.content.Intent;
import android.content.SharedPreferences;

import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.main.dietary.BodyDataActivity;

@InitTitle
public class CommonBodyDataActivity extends BodyDataActivity {

    @Override
    protected void onNext() {
        SharedPreferences sp = getSharedPreferences("system_plan_id", MODE_PRIVATE);
        // Defaults to -1 when nothing is saved, so a missing plan takes the preview or date
        // branch, not the parent's.
        int id = sp.getInt("id", -1);
        if (id == 0) {
            super.onNext();
        } else {
            sp = getSharedPreferences("system_plan_id", MODE_PRIVATE);
            String start = sp.getString("start", "");
            String end = sp.getString("end", "");
            int ifTime = sp.getInt("ifTime", 0);
            if (ifTime != 0) {
                // Preview uses the saved start and end strings, parsed to dates.
                startActivity(CommonPlanPreviewActivity.newIntent(this, dateStrToLocalDate(start), dateStrToLocalDate(end)));
            } else {
                startActivity(new Intent(this, CommonDateSelectActivity.class));
            }
        }
    }
}
