/*
 * Lets the user pick an exercise intensity level from a list, saves it, and then moves on to the
 * next screen. The level is written into the BasicInfoBean passed in the launch intent. The
 * "login" extra selects the mode: when it is absent, the header is hidden, the Next button gets a
 * fixed label and a title is set. After a click, the requests run as a chain through
 * onParseSuccess, one result tag at a time: TargetDetailLevelReq, then BasicInfoReq2, then a
 * response tagged 2012 starts UserReq. The UserReq result decides where to navigate.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.SportLevelAdapter;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.concrete.base.bean.TargetParams;
import com.fenbevia.jsq.concrete.base.bean.TargetSubItem;
import com.fenbevia.jsq.concrete.base.request.BasicInfoReq2;
import com.fenbevia.jsq.concrete.base.request.TargetDetailLevelReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.entrance.ready.DietarySourcesActivity;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@InitTitle(getTitle = R.string.tips241)
public class SportLevelActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<String>, OnParseObserver2<Object> {
    /**
     * Read from the "bundle" extra in initView. Both click branches call a setter on it, so
     * callers must supply it.
     */
    protected BasicInfoBean basicInfo;
    protected SportLevelAdapter levelAdapter;

    /**
     * Stores the bean under the key "bundle", which initView reads back. It sets no "login" extra,
     * so an activity opened this way runs in the non-login mode.
     */
    public static Intent getIntent(Context context, BasicInfoBean basicInfoBean) {
        Intent intent = new Intent(context, SportLevelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", basicInfoBean);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Protected so subclasses can supply other labels. It returns five names that are
     * index-aligned with getLevelImageIds. The adapter pairs each name with the image at the same
     * position.
     */
    protected List<String> getLevelNames() {
       return new ArrayList<>(
                Arrays.asList(
                        getAppManager().getString(R.string.mine_tab_hint21),
                        getAppManager().getString(R.string.mine_tab_hint22),
                        getAppManager().getString(R.string.mine_tab_hint23),
                        getAppManager().getString(R.string.mine_tab_hint24),
                        getAppManager().getString(R.string.mine_tab_hint25))
        );
    }


    /**
     * Must have the same length and order as getLevelNames: entry 0 is the image for name 0, and
     * so on.
     */
    protected List<Integer> getLevelImageIds() {
        return new ArrayList<>(
                Arrays.asList(
                        R.drawable.exercise_intensity_lv0,
                  R.drawable.exercise_intensity_lv1,
                R.drawable.exercise_intensity_lv2,
                R.drawable.exercise_intensity_lv3,
                R.drawable.exercise_intensity_lv4)
        );
    }
    private TextView nextTv;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.sport_level_layout);

        nextTv = (TextView) findViewById(R.id.next);
        nextTv.setOnClickListener(this);

        // The extras may be missing, in which case basicInfo stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            basicInfo = (BasicInfoBean) bundle.getSerializable("bundle");
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        levelAdapter = new SportLevelAdapter(getLevelNames());
        levelAdapter.setImageIds(getLevelImageIds());
        levelAdapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(levelAdapter);
        // Both checks test the same condition. In non-login mode the title bar is hidden and the
        // Next button's text is replaced with a fixed label.
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            findViewById(R.id.ll_title).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            TextView text = findViewById(R.id.next);
            text.setText("保存");
        }
        // The home button is always shown. Its clicks go through onClick, like the Next button's.
        findViewById(R.id.tv_next_home).setOnClickListener(this);
        findViewById(R.id.tv_next_home).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                trackPageOperation("activity_levels", "click_continue");
                // The level is read from the adapter's current selection at click time, not from
                // item-click callbacks; onRecycleItemClick does nothing.
                basicInfo.setSportLevel(levelAdapter.getSportLevel());
                new TargetDetailLevelReq(basicInfo, null, this).startRequest();
                break;
            case R.id.tv_next_home:
                // The selected flag marks this click as the home path. onParseSuccess checks it
                // when the UserReq result arrives, to return to the main screen instead of
                // continuing the flow.
                v.setSelected(true);
                basicInfo.setSportLevel(levelAdapter.getSportLevel());
                new TargetDetailLevelReq(basicInfo, null, this).startRequest();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only in non-login mode does this title replace the one from @InitTitle.
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
            setTitleText(getResources().getString(R.string.basic_message));
        }
    }

    @Override
    public void onRecycleItemClick(String s) {

    }

    @Override
    public void onParseSuccess(Object object, int tag, MultiLoader<?> loader) {
        if (tag == TargetDetailLevelReq.ID) {
            TargetLevelDetail detail = (TargetLevelDetail) object;
            List<TargetSubItem> list = detail.getSubItems();
            TargetSubItem chooseItem = null;
            // Picks the first sub-item flagged as the default. If none is flagged it takes the
            // first item. If the list is empty it returns, no further request is sent, and the
            // user stays on this screen.
            for (TargetSubItem item : list) {
                if (item.isShowDefault()) {
                    chooseItem = item;
                    break;
                }
            }

            if (chooseItem == null) {
                if (list.size() > 0)
                    chooseItem = list.get(0);
            }

            if (chooseItem == null)
                return;

            // Combines the overall calorie advice from the detail with the carb, fat and protein
            // percentages of the chosen sub-item.
            TargetParams params =
                    new TargetParams(
                            basicInfo,
                            detail.getCaloriesAdvice(),
                            chooseItem.getCarbAdvicePct(),
                            chooseItem.getFatAdvicePct(),
                            chooseItem.getProteinAdvicePct());

            new BasicInfoReq2(params, null, null, this).startRequest();
        } else if (tag == UserReq.ID) {
            // Home path: the main screen is started right away with CLEAR_TOP. The "tag_to_record"
            // local broadcast is posted to fire 500 ms later, after that start has been issued.
            if (findViewById(R.id.tv_next_home).isSelected()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(getAppManager())
                                .sendBroadcast(new Intent("tag_to_record"));
                    }
                }, 500l);
                startActivity(new Intent(SportLevelActivity.this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
            }
            // With a "login" extra the flow continues to DietarySourcesActivity, passing the flag
            // on. Without one it opens the target detail editor, tagged with this screen's source
            // name.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))) {
                startActivity(new Intent(SportLevelActivity.this, DietarySourcesActivity.class).putExtra("login", "login"));
            } else {
                startActivity(ModTargetDetailActivityV2.newDetailIntent(this, basicInfo, "sportLevelActivity"));
            }
        } else if (tag == 2012) {
            showShortToast("保存成功");
            new UserReq(this).startRequest();
        }
    }

    /**
     * Writes each field of the plan choice into the "system_plan_id" preferences file, under fixed
     * keys. commit() writes synchronously and returns whether it succeeded.
     */
    public boolean saveData(PlanChoice choice) {
        SharedPreferences planId = getAppManager().getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = planId.edit();
        editor.putInt("id", choice.getId());
        editor.putString("system_plan_id", choice.getSystemPlanId());
        editor.putInt("ifTime", choice.getIfTime());
        editor.putBoolean("isNeedVip", choice.isIfVip());
        editor.putString("start", choice.getStartDate());
        editor.putString("end", choice.getEndDate());
        editor.putInt("max", choice.getProgressMax());
        editor.putString("title", choice.getTitle());
        editor.putString("bigLowWeight", choice.getBigLowWeight());
        editor.putString("mediumLowWeight", choice.getMediumLowWeight());
        editor.putString("smallWeight", choice.getSmallWeight());
        return editor.commit();
    }
}
