/*
 * First questionnaire step (progress 1 of 3), asking where the user's meals come from, chosen
 * among three image cards. It borrows SportLevelActivity's screen and levelAdapter, supplying only
 * the labels and images. On Next it maps the adapter's chosen level to an item number and opens
 * DietActivity with it, passing "login" and the "edit" flag along. Outside edit mode, back and
 * close ask for confirmation exactly as DietActivity does.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.SportLevelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@InitTitle(getTitle = R.string.tips241)
public class DietarySourcesActivity extends SportLevelActivity implements LeavePlanFragment.OnClickLeavePlanListener {
    /**
     * When edit is false, this screen shows a close icon and a leave dialog on back; when true,
     * back works normally.
     */
    public static Intent newIntent(Context context, boolean edit) {
        Intent intent = new Intent(context, DietarySourcesActivity.class);
        intent.putExtra("edit", edit);
        return intent;
    }

    private void showLeavePlanFragment() {
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips257));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.common_confirm2));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onBackClick(View v) {
        if (!getIntent().getBooleanExtra("edit", false)) {
            onBackPressed();
        } else {
            super.onBackClick(v);
        }
    }

    /**
     * Three labels, in the same order as getLevelImageIds.
     */
    @Override
    protected List<String> getLevelNames() {
        return new ArrayList<>(Arrays.asList(getAppManager().getString(R.string.tips243), getAppManager().getString(R.string.tips244), getAppManager().getString(R.string.tips245)));
    }

    @Override
    protected List<Integer> getLevelImageIds() {
        return new ArrayList<>(Arrays.asList(R.drawable.own_food, R.drawable.out_food, R.drawable.pack_food));
    }

    /**
     * Unlike DietActivity, the adapter keeps the parent's choice mode and Next is not greyed out
     * at the start.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ((TextView) findViewById(R.id.tv_what_yys_say)).setText(getResources().getString(R.string.tips242));
        ((ProgressBar) findViewById(R.id.bar_percent_layout)).setMax(3);
        ((ProgressBar) findViewById(R.id.bar_percent_layout)).setProgress(1);

        ((TextView) findViewById(R.id.next)).setText(getResources().getString(R.string.common_next));
        findViewById(R.id.tv_basic).setSelected(true);

        ((TextView) findViewById(R.id.tv_plan)).setTextColor(getResources().getColor(R.color.colorBlack));
        findViewById(R.id.tv_next_home).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra("edit", false)) {
            showLeavePlanFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // There is no check for an empty selection here; whatever level the adapter reports is
        // mapped by sportLevelToItem. The "edit" flag is copied so the next step behaves the same
        // way.
        if (v.getId() == R.id.next) {
            startActivity(DietActivity.newIntent(this, sportLevelToItem(levelAdapter.getSportLevel())).putExtra("login", "login")
                    .putExtra("edit", getIntent().getBooleanExtra("edit", false)));
        }
    }

    /**
     * Same exit as in DietActivity: the main screen is brought forward and "tag_to_record" is
     * broadcast 500 ms later.
     */
    @Override
    public void onClickLeavePlan() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("tag_to_record"));
            }
        }, 500);
        startActivity(new Intent(this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Shows the close icon only outside edit mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra("edit", false)) {
            setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
        }
    }

    /**
     * Maps level 1 to item 2 and level 2 to item 3. Any other value, such as 0 or 3, falls through
     * to item 1.
     */
    protected int sportLevelToItem(int val) {
        switch (val) {
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 1;
    }
}
