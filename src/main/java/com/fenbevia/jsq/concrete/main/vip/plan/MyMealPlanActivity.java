/*
 * Lists the user's meal plans for a date and links out to creating and viewing plans. initView
 * takes the date from the intent, or today if absent, and builds a MealPlanAdapter around a
 * MealPlanReq. It registers this activity as that request's parse observer, then starts the first
 * refresh. An empty result shows a hint dialog, and a non-empty one dismisses it. Tapping an item
 * opens its day detail for a result, and an OK result refreshes the list.
 */
package com.fenbevia.jsq.concrete.main.vip.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.MealPlanAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealPlan;
import com.fenbevia.jsq.concrete.base.request.MealPlanReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.threeten.bp.LocalDate;

@InitTitle(
        getTitle = R.string.meal_plan_hint,
        getRightText = R.string.tips216,
        getRightTitleColor = R.color.color_FAAD00
)
public class MyMealPlanActivity
        extends LoadingActivity
        implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<MealPlan>, OnParseObserver2<Object> {
    private MealPlanAdapter adapter;
    /**
     * Created on first need and reused across refreshes.
     */
    private EmptyPlanListHintDialog emptyListHintDialog;
    /**
     * Passed on to the add and detail screens so they work on the same day.
     */
    private LocalDate date;

    public static Intent newPlanIntent(Context context, LocalDate date) {
        Intent intent = new Intent(context, MyMealPlanActivity.class);
        intent.putExtra("date", date);
        return intent;
    }

    @Override
    protected void onRightTextClick(View rightText) {
        // Started without a request code, so returning from the add screen does not trigger the
        // refresh in onActivityResult.
        startActivity(AddMealPlanActivity.newPlanIntent(this, date));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        date = (LocalDate) getIntent().getSerializableExtra("date");
        if (date == null) {
            date = LocalDate.now();
        }

        setContentView(R.layout.my_meal_plan_layout);
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MealPlanAdapter(this, new MealPlanReq());
        // Registering here lets onParseSuccess see each list result and show or hide the
        // empty-list hint.
        adapter.getRequest().registerParserObserver(this);
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Initial load; later loads happen only after an OK result for request code 0.
        adapter.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Code 0 is the one onRecycleItemClick uses, so an OK return from a day detail reloads the
        // list.
        if (requestCode == 0) {
            adapter.startRefresh();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_add) {
            startActivity(AddMealPlanActivity.newPlanIntent(this, date));
            return;
        }
    }

    @Override
    public void onParseSuccess(Object object, int requestId, MultiLoader<?> loader) {
        // Results that arrive while the screen is closing are dropped, so no dialog is shown on a
        // finishing window.
        if (isFinishing()) {
            return;
        }
        switch (requestId) {
            case MealPlanReq.ID:
                List list = (List) object;
                // An empty list shows the hint and a non-empty list dismisses it; the isShowing
                // checks keep repeated refreshes from showing it twice or dismissing a hidden
                // dialog.
                if (list.isEmpty()) {
                    if (emptyListHintDialog == null) {
                        emptyListHintDialog = new EmptyPlanListHintDialog(this);
                    }
                    if (!emptyListHintDialog.isShowing()) {
                        emptyListHintDialog.show();
                    }
                } else {
                    if (emptyListHintDialog != null && emptyListHintDialog.isShowing()) {
                        emptyListHintDialog.dismiss();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRecycleItemClick(MealPlan data) {
        // Request code 0 links this launch to the refresh in onActivityResult.
        startActivityForResult(AddDayMealDetailActivity.newDetailIntent(this, data.getId(), date), 0);
    }
}
