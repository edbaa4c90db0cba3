/*
 * Registration screen that lists plan choices from the server and sends the user to the next setup
 * step based on whether a plan is already in use. initView starts two requests, and onParseSuccess
 * handles both: one builds a card for each choice in the first group and records the plan id in
 * use, the other stores the current plan. Tapping a card does one of three things: opens the
 * current plan's detail, shows a switch-plan dialog, or saves the choice to the "system_plan_id"
 * preferences and opens the carbohydrate, preview or date-selection screen. Both leave dialogs
 * share isShowFragment2, which decides what onClickLeavePlan does.
 */
package com.fenbevia.jsq.concrete.main.dietary.registrationonly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReqV6;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.StatesCheckedImageView;

import java.util.List;
import java.util.Objects;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@InitTitle(getTitle = R.string.tips241)
public class GetPlanRegistrationActivity extends LoadingActivity implements
        OnParseObserver2<Object>,
        View.OnClickListener, LeavePlanFragment.OnClickLeavePlanListener {

    /**
     * Set from the plan-choice response. While it is empty or null, a card tap saves the choice as
     * a new plan instead of comparing it with a plan in use.
     */
    private String usingPlanSystemId;
    /**
     * Stays null until the main-page plan request succeeds. Both detail navigations return
     * silently while it is null, so an early tap does nothing.
     */
    private MainPagePlan plan;
    /**
     * Records which dialog was shown last: true for the switch-plan dialog, false for the back
     * dialog. onClickLeavePlan branches on it because both dialogs report through the same
     * callback.
     */
    private boolean isShowFragment2 = false;

    @Override
    protected void onBackClick(View view) {
        // Sends the back icon through onBackPressed, so it shows the leave dialog too rather than
        // finishing the activity.
        onBackPressed();
    }

    protected LocalDate dateStrToLocalDate(String date) {
        // Text that does not match the year-month-day pattern, including an empty string, makes
        // parse throw DateTimeParseException.
        return LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.get_plan_registration_only_layout);
        findViewById(R.id.tv_basic).setSelected(true);
        findViewById(R.id.tv_plan).setSelected(true);

        // The two requests run independently and may answer in either order, so plan or the card
        // list can still be missing when the user acts.
        MainPagePlanReq mainPagePlanReq = new MainPagePlanReq(this);
        mainPagePlanReq.startRequest();

        PlanChoiceReqV6 choiceReq = new PlanChoiceReqV6(this);
        choiceReq.startRequest();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; leaving only happens through the dialog
        // callback.
        showLeavePlanFragment();
    }

    private void showLeavePlanFragment2(){
        // Must be set before the dialog shows so that its callback opens the current plan's
        // detail.
        isShowFragment2= true;
        LeavePlanFragment leavePlanFragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips268));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.tips37));
        leavePlanFragment.setArguments(bundle);
        leavePlanFragment.show(getSupportFragmentManager(), null);
    }
    private void showLeavePlanFragment(){
        // Cleared so the callback of this back dialog takes the VIP-main path instead.
        isShowFragment2 = false;
        LeavePlanFragment leavePlanFragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips257));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.common_confirm2));
        leavePlanFragment.setArguments(bundle);
        leavePlanFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        // Only plan cards built in initFirstPlanChoiceItem use this id, and each carries its
        // PlanChoice under the common_data tag.
        if (v.getId() == R.id.ll_plan) {
            PlanChoice planChoice = (PlanChoice) v.getTag(R.id.common_data);
            if (planChoice != null) {
                if (!TextUtils.isEmpty(usingPlanSystemId)) {

                    // A choice whose system plan id differs from the one in use shows the
                    // switch-plan dialog; a matching choice opens the detail of the plan already
                    // running.
                    if (!Objects.equals(usingPlanSystemId, planChoice.getSystemPlanId())) {
                        showLeavePlanFragment2();
                    } else {
                        if(null==plan){
                            return;
                        }
                        startActivity(PlanDetailActivity.newDetailIntent(
                                v.getContext(),
                                plan.getName(),
                                plan.getId(),
                                plan.getSystemPlanId(),
                                plan.getStartLocalDate(),
                                plan.getWeekPlan(),
                                plan.getProgress(),
                                plan.getProgressMax(),
                                "",
                                plan.getIfTime(),
                                plan.isIfVip()));
                    }

                } else {
                    // saveData commits synchronously, and navigation happens only if the write
                    // succeeded, because the next lines read the saved values back.
                    if (saveData(planChoice)) {

                        // A choice with id 0 goes to carbohydrate-source selection and skips the
                        // date logic.
                        if (planChoice.getId() == 0) {
                            startActivity(new Intent(this, CarbohydrateSourceRegistrationOnlyActivity.class));
                        } else {
                            SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
                            String startDateString = sharedPreferences.getString("start", "");
                            String endDateString = sharedPreferences.getString("end", "");
                            int ifTime = sharedPreferences.getInt("ifTime", 0);
                            // A nonzero ifTime means the choice carries its own start and end
                            // dates, so the preview opens with them; otherwise the user picks
                            // dates on the next screen.
                            if (ifTime != 0) {
                                startActivity(PlanPreviewRegistrationOnlyActivity.newPreviewIntent(
                                        this,
                                        null,
                                        null,
                                        dateStrToLocalDate(startDateString),
                                        dateStrToLocalDate(endDateString)
                                ));
                            } else {
                                startActivity(new Intent(this, DateSelectRegistrationOnlyActivity.class));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
    }

    @Override
    public void onParseSuccess(Object result, int flag, MultiLoader<?> request) {
        // The flag tells which request answered, because one observer serves both.
        if (flag == PlanChoiceReqV6.ID) {
            PlanChoiceClassifyData data = (PlanChoiceClassifyData) result;

            usingPlanSystemId = data.getUsingPlanSystemId();
            ViewGroup contentView = findViewById(R.id.ll_content);
            // Only the first classify group is shown; an empty group list makes get(0) throw.
            List<PlanChoice> carbohydrateChoices
                    = data.getClassifyList().get(0).getPlanChoices();
            if (carbohydrateChoices != null) {
                for (PlanChoice choice : carbohydrateChoices) {
                    contentView.addView(initFirstPlanChoiceItem(choice));
                }
            }
        }
        if (flag == MainPagePlanReq.ID) {
            plan = (MainPagePlan) result;
        }
    }

    private View initFirstPlanChoiceItem(PlanChoice choice) {

        View view =getLayoutInflater().inflate(R.layout.plan_choice_item_layout_v3_match_width_login, null);

        StringBuilder builder = new StringBuilder();

        // For example, a progressMax of 21 gives the day label "21天".
        builder.append(choice.getProgressMax());
        builder.append("天");

        ((TextView) view.findViewById(R.id.tv_day)).setText(builder);
        // Empties the builder after the text is set.
        builder.delete(0, builder.length());

        StatesCheckedImageView imageView = view.findViewById(R.id.iv_vip);

        imageView.setSelected(false);
        // The badge state comes from the authority level. Level 2: visible, selected, not enabled,
        // checked only when choice is not VIP. Level 3: visible, enabled, checked. Level 0: hidden
        // unless the override below applies.
        imageView.setEnabled(choice.getLimitsOfAuthority() == 3);
        imageView.setVisibility(choice.getLimitsOfAuthority() == 0 ? View.GONE : View.VISIBLE);
        imageView.setSelected(choice.getLimitsOfAuthority() == 2);
        imageView.setChecked((choice.getLimitsOfAuthority() != 2 && !choice.isIfVip()) || choice.getLimitsOfAuthority() == 3);
        // Shows the badge again for id 0, a timed choice or a non-VIP choice, even when level 0
        // hid it above.
        if(choice.getId() == 0 || choice.getIfTime() == 1 || !choice.isIfVip()){
            imageView.setVisibility(View.VISIBLE);
        }
        // onClick reads this tag back to find the choice behind the tapped card.
        view.findViewById(R.id.ll_plan).setTag(R.id.common_data, choice);
        view.findViewById(R.id.ll_plan).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.common_title_id)).setText(choice.getTitle());

        ((TextView) view.findViewById(R.id.sub_title)).setText(choice.getSubTitle());
        ImageUtil.getInstance().loadImage(choice.getBackground(), ((ImageView) view.findViewById(R.id.common_image_view)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels for the current screen density.
        layoutParams.leftMargin = DensityUtil.dip2px(this, 15);
        layoutParams.rightMargin = DensityUtil.dip2px(this, 15);
        layoutParams.topMargin = DensityUtil.dip2px(this, 10);
        layoutParams.bottomMargin = DensityUtil.dip2px(this, 5);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Writes every field the later registration steps read into the "system_plan_id" preferences
     * and overwrites the previous choice. The return value is the result of commit, which onClick
     * checks before navigating.
     */
    public boolean saveData(PlanChoice choice) {

        Context context = this;
        SharedPreferences sharedPreferences = context.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("id", choice.getId());
        edit.putString("system_plan_id", choice.getSystemPlanId());
        edit.putInt("ifTime", choice.getIfTime());
        edit.putBoolean("isNeedVip", choice.isIfVip());
        edit.putString("start", choice.getStartDate());
        edit.putString("end", choice.getEndDate());
        edit.putInt("max", choice.getProgressMax());
        edit.putString("title", choice.getTitle());
        edit.putString("bigLowWeight", choice.getBigLowWeight());
        edit.putString("mediumLowWeight", choice.getMediumLowWeight());
        edit.putString("smallWeight", choice.getSmallWeight());
        return edit.commit();
    }

    @Override
    public void onClickLeavePlan() {
        // True only after the switch-plan dialog; the user is then taken to the plan already in
        // use rather than switching.
        if(isShowFragment2){
            if(null==plan){
                return;
            }
            startActivity(PlanDetailActivity.newDetailIntent(
                    this,
                    plan.getName(),
                    plan.getId(),
                    plan.getSystemPlanId(),
                    plan.getStartLocalDate(),
                    plan.getWeekPlan(),
                    plan.getProgress(),
                    plan.getProgressMax(),
                    "",
                    plan.getIfTime(),
                    plan.isIfVip()));
        }else {
            // The "tag_to_record" local broadcast goes out 500 ms later on the main looper, after
            // VipMainActivity has been started with CLEAR_TOP below.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override

                        public void run()
                        {
                            LocalBroadcastManager.getInstance(GetPlanRegistrationActivity.this).sendBroadcast(new Intent("tag_to_record"));
                        }
                    },500);
            startActivity(new Intent(this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
