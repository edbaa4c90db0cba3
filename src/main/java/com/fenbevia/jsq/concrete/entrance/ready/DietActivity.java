/*
 * Second questionnaire step (progress 2 of 3), where the user picks one or more diet styles from
 * four image cards. It reuses SportLevelActivity's layout and levelAdapter: it supplies the labels
 * and images and switches the adapter to multiple choice. The "item" extra from the previous step
 * is sent with the selection, and a successful save opens the plan-loading screen. Without the
 * "edit" extra, back and close ask for confirmation through LeavePlanFragment. Confirming returns
 * to the main screen and broadcasts "tag_to_record" half a second later.
 */
package com.fenbevia.jsq.concrete.entrance.ready;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.request.DietarySourcesDietMethodReq;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.LoadingPlanActivity;
import com.fenbevia.jsq.concrete.mine.vip.SportLevelActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@InitTitle(getTitle = R.string.tips241)
public class DietActivity extends SportLevelActivity implements LeavePlanFragment.OnClickLeavePlanListener {
    /**
     * The item is read back in onClick. DietarySourcesActivity passes 1, 2 or 3 here.
     */
    public static Intent newIntent(Context context, int item) {
        Intent intent = new Intent(context, DietActivity.class);
        intent.putExtra("item", item);
        return intent;
    }

    /**
     * Only restyles the Next button; it stays clickable. onClick itself ignores taps while nothing
     * is selected.
     */
    private void setBtnNext(boolean clickable) {
        TextView tvNext = (TextView) findViewById(R.id.next);
        if (clickable) {
            tvNext.setBackgroundResource(R.drawable.bg_corner_blue16);
            tvNext.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            tvNext.setBackgroundResource(R.drawable.bg_rectangle_gray_corner2);
            tvNext.setTextColor(getResources().getColor(R.color.black_3A3D4E));
        }
    }

    /**
     * Arguments are the message and the cancel and confirm labels, under the keys "content",
     * "left" and "right". This activity implements the fragment's leave listener.
     */
    private void showLeavePlanFragment() {
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips257));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.common_confirm2));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Outside edit mode the toolbar back goes through onBackPressed, so the toolbar and the system
     * back both show the leave dialog.
     */
    @Override
    protected void onBackClick(View v) {
        if (!getIntent().getBooleanExtra("edit", false)) {
            onBackPressed();
        } else {
            super.onBackClick(v);
        }
    }

    /**
     * Returns four labels, one for each image in getLevelImageIds, in the same order. Each setSpan
     * call needs its string to be at least as long as its start index: 4 characters, or 5 for
     * tips249. Otherwise it throws.
     */
    @Override
    protected List<String> getLevelNames() {
        List<String> res = new ArrayList<>(4);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.tips247)).
                setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this,12f)),4,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        res.add(spannableStringBuilder.toString());
        // The builder is emptied so the next label starts at index 0.
        spannableStringBuilder.delete(0,spannableStringBuilder.length());
        spannableStringBuilder.append(getResources().getString(R.string.tips248)).
                setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this,12f)),4,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        res.add(spannableStringBuilder.toString());
        spannableStringBuilder.delete(0,spannableStringBuilder.length());
        spannableStringBuilder.append(getResources().getString(R.string.tips249)).
                setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this,12f)),5,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        res.add(spannableStringBuilder.toString());
        spannableStringBuilder.delete(0,spannableStringBuilder.length());
        spannableStringBuilder.append(getResources().getString(R.string.tips250)).
                setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this,12f)),4,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        res.add(spannableStringBuilder.toString());
        spannableStringBuilder.delete(0,spannableStringBuilder.length());
        spannableStringBuilder.clear();
        return res;
    }

    @Override
    protected List<Integer> getLevelImageIds() {
        // Card order: balanced, ketogenic, fasting, special. It must stay in step with
        // getLevelNames.
        return new ArrayList<>(Arrays.asList(R.drawable.balanced_diet, R.drawable.ketogenic_diet, R.drawable.jejunitas, R.drawable.special_diet));
    }

    /**
     * Sets progress to 2 out of a maximum of 3, relabels Next, and marks the basic and plan tabs
     * as selected.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_what_yys_say)).setText(getResources().getString(R.string.tips246));
        ((ProgressBar) findViewById(R.id.bar_percent_layout)).setMax(3);
        ((ProgressBar) findViewById(R.id.bar_percent_layout)).setProgress(2);

        ((TextView) findViewById(R.id.next)).setText(getResources().getString(R.string.tips251));
        findViewById(R.id.tv_basic).setSelected(true);
        // Allows several cards to be picked at once; onClick sends the whole selected list.
        levelAdapter.setSingleChoose(false);

        ((TextView) findViewById(R.id.tv_plan)).setTextColor(getResources().getColor(R.color.colorBlack));
        findViewById(R.id.tv_plan).setSelected(true);
        // Next starts grey because nothing has been selected yet.
        setBtnNext(false);

        findViewById(R.id.tv_next_home).setVisibility(View.GONE);
    }

    /**
     * Outside edit mode, back opens the confirmation dialog instead of closing; in edit mode it
     * behaves normally.
     */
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
        if (v.getId() == R.id.next) {
            // An empty selection is not sent. item falls back to 1 when the extra is missing.
            if (levelAdapter.getSelectedArray().isEmpty()) {
                return;
            }
            new DietarySourcesDietMethodReq(levelAdapter.getSelectedArray(), getIntent().getIntExtra("item", 1), this).startRequest();
        }
    }

    /**
     * CLEAR_TOP brings an existing main screen forward and closes the activities above it. The
     * broadcast is posted on the main looper 500 ms after that start request, so it is not sent
     * before the main screen is started.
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
     * Outside edit mode, the back arrow is replaced by a close icon, matching the leave dialog
     * that back shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().getBooleanExtra("edit", false)) {
            setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
        }
    }

    @Override
    public void onParseSuccess(Object content, int requestId, MultiLoader<?> loader) {
        // Only request 967 is handled. Other requests are not passed to the parent.
        switch (requestId) {
            case DietarySourcesDietMethodReq.ID:
                startActivity(new Intent(this, LoadingPlanActivity.class));
                break;
        }
    }

    /**
     * Called on every card tap. Next turns blue once at least one card is picked and grey again
     * when the last one is cleared.
     */
    @Override
    public void onRecycleItemClick(String val) {
        setBtnNext(!levelAdapter.getSelectedArray().isEmpty());
    }
}
