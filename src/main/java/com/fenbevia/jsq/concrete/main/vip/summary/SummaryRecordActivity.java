/*
 * A tabbed statistics host. Two buttons swap the weekly and monthly fragments in one frame, using
 * the tags that getFragment turns into new fragment instances. changeTab restyles the status bar,
 * background, back icon and tab icons to match the chosen tab. The starting tab comes from the
 * intent's "position" extra and defaults to monthly. Each time fragments resume, a VIP dialog is
 * shown unless the stored VIP value allows skipping it or the dialog is already showing.
 * Dismissing that dialog closes the activity.
 */
package com.fenbevia.jsq.concrete.main.vip.summary;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.TagFragmentActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.jsq.buy.VipSummaryFragment;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.preference.AmountCfg;

/**
 * 统计
 */
@PageCodeProvider(getPageCode = "calculate_record")
@Deprecated
public class SummaryRecordActivity extends TagFragmentActivity implements View.OnClickListener, BaseDialogFragment.OnDialogFragmentDismissListener {

    /**
     * These tags are shared by switchFragment calls and getFragment, so both must use the same
     * strings.
     */
    public static final String TAG_WEEK = "week";
    public static final String TAG_MONTH = "month";

    public static final int POSITION_TAB_WEEK_ANALYZE = 0;
    public static final int POSITION_TAB_MONTH_ANALYZE = 1;

    public static final String VIP_FRAGMENT_TAG = "vip_";

    private ImageView backImg;
    private Button btn_lineChart;
    private Button btn_picShow;
    private RelativeLayout layout;

    /**
     * pos should be one of the POSITION_TAB constants; any other value opens no tab.
     */
    public static Intent getPosIntent(Context context, int pos) {
        Intent intent = new Intent(context, SummaryRecordActivity.class);
        intent.putExtra("position", pos);
        return intent;
    }

    @Override
    protected Fragment getFragment(String tag) {
        // A switch on a null String throws, so null is mapped to the empty string. That and any
        // unknown tag yield a blank Fragment.
        if (tag == null) {
            tag = "";
        }
        switch (tag) {
            case TAG_WEEK:
                return new WeeksAnalyzeFragment();
            case TAG_MONTH:
                return new MonthlyAnalyzeFragment();
        }
        return new Fragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AmountCfg amountCfg = new AmountCfg(this, getAppManager().getUid());
        // The weekly summary count for this user is cleared each time the screen is set up.
        amountCfg.clearWeeklySummaryCount();
        setContentView(R.layout.data_graph_layout);
        layout = (RelativeLayout) findViewById(R.id.common_relative_id);
        backImg = (ImageView) findViewById(R.id.common_back);
        btn_lineChart = (Button) findViewById(R.id.btn_line);
        btn_lineChart.setOnClickListener(this);
        btn_picShow = (Button) findViewById(R.id.btn_pic);
        btn_picShow.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // The start tab is picked by posting a simulated click. It therefore runs after initView
        // returns and goes through the same onClick path as a real tap.
        layout.post(new Runnable() {
            @Override
            public void run() {
                int pos = getIntent().getIntExtra("position", POSITION_TAB_MONTH_ANALYZE);
                switch (pos) {
                    case POSITION_TAB_WEEK_ANALYZE:
                        btn_lineChart.performClick();
                        break;
                    case POSITION_TAB_MONTH_ANALYZE:
                        btn_picShow.performClick();
                        break;
                }
            }
        });
    }

    private void changeTab(int checkId) {
        //修改状态栏字体颜色
        if (Build.VERSION.SDK_INT >= 23) {
            // Light status bar flags and status bar colors need API 23. The line tab uses a dark
            // bar without the light flag; the other tab uses a white bar with the light flag.
            getWindow().getDecorView().setSystemUiVisibility(checkId == R.id.btn_line ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(checkId == R.id.btn_line ? ContextCompat.getColor(this, R.color.black_3A3D4E) : ContextCompat.getColor(this, R.color.colorWhite));
        }
        //修改布局背景颜色
        layout.setBackgroundColor(checkId == R.id.btn_line ? ContextCompat.getColor(this, R.color.black_3A3D4E) : -1);
        //修改返回按钮颜色
        backImg.setImageResource(checkId == R.id.btn_line ? R.drawable.icon_back_white : R.drawable.back_icon2);
        //修改图标样式
        btn_lineChart.setBackgroundResource(checkId == R.id.btn_line ? R.drawable.ico_line_select : R.drawable.ico_line_un_select);
        btn_picShow.setBackgroundResource(checkId == R.id.btn_pic ? R.drawable.ico_pic_select : R.drawable.ico_pic_un_select);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pic:
                // Only the picture tab records a tracked operation before switching.
                trackOperation("goto_curve");
                changeTab(v.getId());
                switchFragment(R.id.common_frame_layout, TAG_MONTH);
                break;
            case R.id.common_back:
                finish();
                break;
            case R.id.btn_line:
                changeTab(v.getId());
                switchFragment(R.id.common_frame_layout, TAG_WEEK);
                break;
        }
    }

    @Override
    public void onDialogFragmentDismiss() {
        // Dismissing the VIP dialog ends the whole screen.
        finish();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        VipCfg vipCfg = new VipCfg(getAppManager(),getAppManager().getUid());

        // Values above zero other than 4 skip the dialog. Zero, negative values and 4 go on to
        // show it.
        if(vipCfg.getVip() > 0 && vipCfg.getVip() != 4){
            return;
        }

        // This hook runs on every resume, so the tag lookup prevents stacking a second dialog over
        // one already shown.
        if(getSupportFragmentManager().findFragmentByTag(VIP_FRAGMENT_TAG) != null){
            return;
        }

        BaseDialogFragment vipFragment = new VipSummaryFragment();
        vipFragment.setOnDialogFragmentDismissListener(this);
        vipFragment.show(getSupportFragmentManager(),VIP_FRAGMENT_TAG);
    }
}
