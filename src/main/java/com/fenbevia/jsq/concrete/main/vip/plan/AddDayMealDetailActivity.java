/*
 * A meal plan detail screen that adds a whole day's meals for a chosen date. It reuses the parent
 * activity's intent and view, reads the date from the intent or falls back to today, sends the add
 * request, and on success returns to the main VIP screen for that date.
 */
package com.fenbevia.jsq.concrete.main.vip.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.request.AddAllDayMealReq;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.request.MultiLoader;

import org.threeten.bp.LocalDate;

@InitTitle(
        getBackIcon = R.drawable.ico_close_nav,
        getRightIcon = R.drawable.ico_more_black,
        getTitle = R.string.meal_plan_hint5
)
public class AddDayMealDetailActivity extends MealPlanDetailActivity {

    private LocalDate date;

    public static Intent newDetailIntent(Context context, String groupId, LocalDate date) {
        // Builds on the parent's intent, then adds the date and retargets it at this class.
        Intent intent = newDetailIntent(context, groupId);
        intent.putExtra("date", date);
        intent.setClass(context, AddDayMealDetailActivity.class);
        return intent;
    }

    @Override
    protected void hideView(View view) {
        // Overrides the parent's hiding step so the given view is shown on this screen.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addPlan(String groupId) {
        new AddAllDayMealReq(groupId, date, this, this, this).startRequest();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The date travels as a Serializable extra. A missing date means today, so addPlan always
        // has a date.
        date = (LocalDate) getIntent().getSerializableExtra("date");
        if (date == null) {
            date = LocalDate.now();
        }
    }

    @Override
    public void onParseSuccess(Object o, int requestId, MultiLoader<?> multiLoader) {
        if (requestId == AddAllDayMealReq.ID) {
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing VipMainActivity on the
            // stack. Results from other requests go to the parent handler.
            startActivity(VipMainActivity.newMainIntent(this, date).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            super.onParseSuccess(o, requestId, multiLoader);
        }
    }

}
