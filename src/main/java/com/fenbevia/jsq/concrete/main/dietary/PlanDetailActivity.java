/*
 * Hosts a PlanDetailFragment for one plan and sets the title bar to the plan name. The static
 * newDetailIntent factories write every launch value as an intent extra. initView reads those
 * extras back, supplying 0 for missing ints and false for a missing isNeedVip, and passes them
 * together with an empty last argument to the fragment.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanDetailFragment;

import org.threeten.bp.LocalDate;

@InitTitle
public class PlanDetailActivity extends ShareActivity{

    /**
     * Shorter factory that always sets isNeedVip to true.
     */
    public static Intent newDetailIntent(Context context, String planName, String id, String systemPlanId, LocalDate localDate, int planPage, int progress, int max, String planFragmentFrag, int ifTime){
        return newDetailIntent(context, planName, id, systemPlanId, localDate, planPage, progress, max, planFragmentFrag, ifTime, true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.private_plan_detail_layout_v2);
        PlanDetailFragment fg = PlanDetailFragment.newFragment(
                getIntent().getStringExtra("name"),
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("system_plan_id"),
                (LocalDate)getIntent().getSerializableExtra("start"),
                getIntent().getIntExtra("plan_page", 0),
                getIntent().getIntExtra("progress", 0),
                getIntent().getIntExtra("max", 0),
                getIntent().getStringExtra("history"),
                getIntent().getIntExtra("ifTime", 0),
                getIntent().getBooleanExtra("isNeedVip", false),
                "");
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // the new one here would stack a duplicate; the instance built above is then simply
        // dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fg).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set after super.onCreate, which is where the base class runs initView.
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("name"));
    }


    /**
     * The LocalDate goes in as a Serializable extra under "start", which initView casts back to
     * LocalDate.
     */
    public static Intent newDetailIntent(Context context, String planName, String id, String systemPlanId, LocalDate localDate, int planPage, int progress, int max, String planFragmentFrag, int ifTime, boolean isNeedVip){
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("name", planName);
        intent.putExtra("id", id);
        intent.putExtra("system_plan_id", systemPlanId);
        intent.putExtra("start", localDate);
        intent.putExtra("plan_page", planPage);
        intent.putExtra("progress", progress);
        intent.putExtra("max", max);
        intent.putExtra("history", planFragmentFrag);
        intent.putExtra("ifTime", ifTime);
        intent.putExtra("isNeedVip", isNeedVip);
        return intent;
    }
}
