/*
 * Drives the "mine" profile tab: it shows the user's name, avatar, VIP state, weight-goal progress
 * and account counters, and routes taps to other screens, web pages or WeChat mini-program links.
 * Data arrives through network requests that report back to onParseSuccess, which dispatches on
 * the request code and updates views. Those requests start in getView, again on every resume and
 * pull-to-refresh, and whenever a local broadcast arrives. The receivers are registered in
 * onAttach and removed in onDetach. Changing the avatar is a chain of steps: pick or capture, then
 * crop, then upload, then update the profile, with the working file path carried in a view tag
 * between steps.
 */
package com.fenbevia.jsq.concrete.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.active.ActivationCodeActivity;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.GetAppNum;
import com.fenbevia.jsq.concrete.base.request.GetOtherMessageReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.SubscribeOfficialAccountReq;
import com.fenbevia.jsq.concrete.base.request.UpdateIconReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.base.set.VipType;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.dietary.HistoryPlanActivity;
import com.fenbevia.jsq.concrete.main.dietary.PlanChoiceActivity;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookCollectActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.main.vip.NewsActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.PersonFansActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.probation.ProbationVipFragment;
import com.fenbevia.jsq.concrete.main.vip.probation.TryVipFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.MetaUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

@PageCodeProvider(getPageCode = "mine")
public class MineFragment4 extends LoadingFragment implements View.OnClickListener, OnParseObserver2<Object>, BaseUploadFragment.OnBtnClickListener,
        ProbationVipFragment.OnFinishFetchProbationVipListener, SwipeRefreshLayout.OnRefreshListener {


    private ImageView userIcon;
    private TextView nameTv;
    private TextView checkVipMessage;
    private View mineBadgeView;
    private TextView tvTime;
    private ImageView superVipIcon;
    private TextView tvExpNum;
    private TextView tvOtherNum;
    /**
     * VIP flags derived from the cached VIP type in initVip. isSuper chooses the badge icon and
     * whether the expiry date is shown.
     */
    private boolean isIntel;
    private boolean isSuper;

    /**
     * Local broadcast action that hides the badge dot through hidereceiver.
     */
    public static final String TAG_HIDE_RED = "my_hide_red"; //隐藏红点

    /**
     * Local broadcast action that makes updataMessageReceiver re-fetch every section. onRefresh
     * and onPause send it.
     */
    public static final String TAG_UPDATA_MESSAGE = "updata_message"; //更新其他信息


    /**
     * Set only when a MainPagePlanReq response arrives, and true when that plan has a non-empty
     * id. The meal-plan tap uses it to choose between the plan detail and plan choice screens.
     */
    private boolean hasPlan = false;//默认无饮食方案

    public MineFragment4() {
    }

    /**
     * Account name that pic2To4click copies to the clipboard and shows in its dialog.
     */
    public static final String adviserCount="demo_adviser";

    /**
     * Shows the badge dot on the "weeklySummary" broadcast. Like every receiver here, it returns
     * early when the fragment has no activity or is not added, so it never touches views that are
     * gone.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            mineBadgeView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * On the "buyVip" broadcast it re-fetches VIP status, and the response reaches initVip through
     * onParseSuccess.
     */
    private BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            VipReq vipReq = new VipReq(MineFragment4.this);
            vipReq.startRequest();
        }
    };

    private BroadcastReceiver hidereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            mineBadgeView.setVisibility(View.GONE);
        }
    };

    /**
     * Re-fetches all five data sources at once. Each response lands in onParseSuccess, and every
     * response clears the swipe-refresh spinner.
     */
    private BroadcastReceiver updataMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            new GetOtherMessageReq(AppManager.getInstance().getUid(), MineFragment4.this).startRequest();
            new VipReq(MineFragment4.this).startRequest();
            new UserReq(MineFragment4.this).startRequest();
            new MainPagePlanReq(MineFragment4.this).startRequest();
            new SubscribeOfficialAccountReq(MineFragment4.this).startRequest();
        }
    };

    /**
     * On "REFLASH_PLAN" it reloads only the meal plan, which updates hasPlan and the plan stored
     * on the meal-plan row.
     */
    private BroadcastReceiver receiverReflashPlan = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            new MainPagePlanReq(MineFragment4.this).startRequest();
        }
    };

    /**
     * Inflates the layout, caches the views updated later, and routes every listed tap to onClick.
     * It also starts the VIP, counters, user and meal-plan requests. The official-account request
     * is not started here because initData sends it on each resume.
     */
    @Nullable
    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_layout4, container, false);
        superVipIcon = (ImageView) view.findViewById(R.id.super_vip_icon);
        userIcon = (ImageView) view.findViewById(R.id.user_icon);
        nameTv = (TextView) view.findViewById(R.id.name);
        checkVipMessage = (TextView) view.findViewById(R.id.tv_check_vip_message);
        mineBadgeView = view.findViewById(R.id.red_point);
        tvTime = (TextView) view.findViewById(R.id.tv_end_time);
        tvOtherNum = (TextView) view.findViewById(R.id.tv_other_num);

        view.findViewById(R.id.ll_other).setOnClickListener(this);
        userIcon.setOnClickListener(this);
        view.findViewById(R.id.iv_information).setOnClickListener(this);
        view.findViewById(R.id.common_edit).setOnClickListener(this);
        view.findViewById(R.id.rl_vip_entrance).setOnClickListener(this);
        view.findViewById(R.id.ll_camera_kal).setOnClickListener(this);
        view.findViewById(R.id.ll_food_plan).setOnClickListener(this);
        view.findViewById(R.id.ll_face_to_face).setOnClickListener(this);
        view.findViewById(R.id.rl_invitation).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_evaluate).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_my_index).setOnClickListener(this);
        view.findViewById(R.id.rl_health).setOnClickListener(this);
        view.findViewById(R.id.ll_meal_plan).setOnClickListener(this);
        view.findViewById(R.id.rl_cook_book).setOnClickListener(this);
        // The group row is hidden and gets no click listener.
        view.findViewById(R.id.ll_losing_group).setVisibility(View.GONE);
        view.findViewById(R.id.rl_weight).setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
        view.findViewById(R.id.iv_invitation_banner).setOnClickListener(this);
        view.findViewById(R.id.ll_strategy).setOnClickListener(this);
        view.findViewById(R.id.banner_image_id).setOnClickListener(this);
        view.findViewById(R.id.rl_cook_book2).setOnClickListener(this);
        view.findViewById(R.id.rl_health2).setOnClickListener(this);
        view.findViewById(R.id.ll_coupon).setOnClickListener(this);
        view.findViewById(R.id.ll_voucher).setOnClickListener(this);
        view.findViewById(R.id.rl_history_plan).setOnClickListener(this);
        view.findViewById(R.id.rl_invitation_).setOnClickListener(this);
        view.findViewById(R.id.rl_reward).setOnClickListener(this);
        view.findViewById(R.id.ll_profit).setOnClickListener(this);
        view.findViewById(R.id.tv_edit).setOnClickListener(this);
        view.findViewById(R.id.rl_follow).setOnClickListener(this);
        view.findViewById(R.id.rl_contact_service).setOnClickListener(this);
        view.findViewById(R.id.rl_my_order).setOnClickListener(this);
        view.findViewById(R.id.rl_shop).setOnClickListener(this);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        VipReq vipReq = new VipReq(this);
        vipReq.startRequest();

        GetOtherMessageReq getOtherMessageReq = new GetOtherMessageReq(AppManager.getInstance().getUid(), this);
        getOtherMessageReq.startRequest();

        UserReq userReq = new UserReq(this);
        userReq.startRequest();

        new MainPagePlanReq(this).startRequest();

        return view;
    }

    /**
     * 初始化VIP信息
     */
    public void initVip() {

        // Reads the cached VIP type and expiry date for the current user. VipType.isType tests the
        // type against 4 and 2 to set the two flags.
        VipCfg vipCfg = new VipCfg(getContext(), getApp().getUid());
        int type = vipCfg.getVip();
        String expireDate = vipCfg.getVipEndDate();

        isIntel = VipType.isType(type, 4);
        isSuper = VipType.isType(type, 2);

        superVipIcon.setImageResource(isSuper ? R.drawable.ico_supervip_mine : R.drawable.ico_supervip_no_mine);
        checkVipMessage.setText(getResources().getString(R.string.mine_tab_hint92));

        // The expiry line stays visible in both branches. It shows the date only for a super VIP
        // with a non-empty date, and otherwise shows a fixed hint string.
        if (isSuper && (expireDate != null) && (!expireDate.isEmpty())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("到期时间 " + expireDate);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(getResources().getString(R.string.tips314));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs on every resume, so the name and avatar reflect edits made on other screens. A gender
     * of "F" chooses the female placeholder and any other value the male one.
     */
    private void initData() {
        UserInfoCfg infoCfg = new UserInfoCfg(getApp(), getApp().getUid());
        nameTv.setText(infoCfg.getName());
        ImageUtil.getInstance().loadImage(infoCfg.getAvatar(), infoCfg.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);

        // Shows the dot only when the weekly-summary count is positive, so a count of 0 hides it.
        if (new AmountCfg(getContext(), getApp().getUid()).getWeeklySummaryCount() > 0)
            mineBadgeView.setVisibility(View.VISIBLE);
        else
            mineBadgeView.setVisibility(View.GONE);

        new SubscribeOfficialAccountReq(this).startRequest();
    }

    /**
     * Checks through the WeChat SDK, using the app id from the manifest metadata. When the client
     * is missing it shows a toast itself before returning false.
     */
    private static boolean isWeixinAvilible(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(AppManager.getInstance(), MetaUtil.getString(AppManager.getInstance(), "WE_CHAT_APP_ID"));

        if (!api.isWXAppInstalled()) {//没有安装微信客户端
            Toast.makeText(context, "您没有安装微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_other: {
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/my-score/my-score.html")));
                break;
            }
            // Any VIP type above 0 opens capture for today. The meal type comes from the current
            // hour, and the intent is wrapped in the camera-permission activity. A type of 0 or
            // below opens code activation instead.
            case R.id.ll_camera_kal: {
                VipCfg vipCfg = new VipCfg(getApp(), getApp().getUid());
                int vip = vipCfg.getVip();
                if (vip > 0) {
                    Intent intent = JSQPicCaptureActivity.getCaptureIntent(getContext(), LocalDate.now(), JSQUtil.getMealType(LocalDateTime.now().getHour()));
                    intent = CheckCamPermissionActivity.newPermissionIntent(getContext(), intent);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), ActivationCodeActivity.class));
                }
                break;
            }
            // All three invitation entries open the same rewards page.
            case R.id.iv_invitation_banner:
            case R.id.rl_invitation:
            case R.id.rl_invitation_:
                Intent intent = BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/invitation/rewards.html"));
                startActivity(intent);
                break;
            case R.id.rl_setting:
            case R.id.iv_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            // The sheet reports its button back through onclick(int), which starts either the
            // camera or the gallery path.
            case R.id.user_icon:
                new UploadAvatarFragment().show(getChildFragmentManager(), null);
                break;
            case R.id.common_edit:
                Intent intent1 = new Intent(getContext(), MineArchivesActivity.class);
                startActivity(intent1);
                break;

            // The dot is made invisible right away. It is shown again only by a later broadcast or
            // resume.
            case R.id.iv_information:
                mineBadgeView.setVisibility(View.INVISIBLE);
                Intent intent2 = new Intent(getContext(), NewsActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_vip_entrance:
                trackPageOperation("my_page", "click_vipcenter");
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html")));
                break;

            case R.id.ll_fans:
                Intent intent3 = new Intent(getContext(), PersonFansActivity.class);
                intent3.putExtra("id", AppManager.getInstance().getUid());
                intent3.putExtra("type", 0);
                intent3.putExtra("name", getResources().getString(R.string.title_me));
                startActivity(intent3);
                break;
            // Opens the meal plan only when the VIP type is above 0 and not exactly 4. Otherwise
            // it shows the trial dialog, whose completion callback is onFinishFetchProbationVip.
            case R.id.ll_food_plan: {    //饮食方案
                VipCfg vipCfg = new VipCfg(getApp(), getApp().getUid());
                int vip = vipCfg.getVip();

                if ((vip > 0) && (vipCfg.getVip() != 4)) {
                    startActivity(MyMealPlanActivity.newPlanIntent(v.getContext(), LocalDate.now()));
                } else {
                    String s = getApp().getString(R.string.active_hint19);
                    TryVipFragment tryVipFragment = TryVipFragment.newTryFragment(s);
                    tryVipFragment.show(getChildFragmentManager(), null); //弹试用会员框
                }
                break;
            }
            // The plan comes from the tag set by the MainPagePlanReq response. If hasPlan is true
            // but no plan is stored, the tap does nothing.
            case R.id.ll_meal_plan:
                if (hasPlan) {
                    MainPagePlan plan = (MainPagePlan) v.getTag(R.id.common_data);
                    if (plan == null) return;
                    startActivity(PlanDetailActivity.newDetailIntent(v.getContext(), plan.getName(),
                            plan.getId(), plan.getSystemPlanId(), plan.getStartLocalDate(),
                            plan.getWeekPlan(), plan.getProgress(), plan.getProgressMax(), "",
                            plan.getIfTime(), plan.isIfVip()));
                } else {
                    startActivity(new Intent(v.getContext(), PlanChoiceActivity.class));
                }

                break;

            // Does nothing until a current weight is cached. Height is truncated by
            // BigDecimal.intValue, so 170.8 is sent as 170. The assembled bean opens the goal
            // editor in "edit" mode.
            case R.id.rl_health:
            case R.id.tv_edit:
            case R.id.rl_health2: {
                UserInfoCfg userInfoCfg = new UserInfoCfg(getApp(), getApp().getUid());
                if (userInfoCfg.getCurrentWeight() != null) {
                    Intent intent4 = new Intent(getActivity(), ModTargetDetailActivityV2.class);
                    BigDecimal weight = new BigDecimal(userInfoCfg.getCurrentWeight());
                    int height = new BigDecimal(userInfoCfg.getHeight()).intValue();
                    BasicBean basicBean = new BasicBean(userInfoCfg.getBirthday(), weight, height, userInfoCfg.getGender());
                    InfoBean infoBean = new InfoBean(userInfoCfg.getPlanType(), basicBean);
                    BasicInfoBean basicInfoBean = new BasicInfoBean(new BigDecimal(userInfoCfg.getExpectWeight()), infoBean);
                    intent4.putExtra("bundle", basicInfoBean);
                    intent4.putExtra("edit", "edit");
                    startActivity(intent4);
                }
                break;
            }
            case R.id.rl_cook_book:
            case R.id.rl_cook_book2:
                startActivity(new Intent(v.getContext(), CookBookCollectActivity.class));
                break;

            case R.id.rl_my_order:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/h5-shop/index.html#/order-list")));
                break;

            case R.id.rl_shop:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/h5-shop/index.html#/shop-home")));
                break;
            // This path has no leading slash, unlike the other shop paths.
            case R.id.ll_coupon:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("h5-shop/index.html#/valid-coupon")));
                break;

            case R.id.ll_profit:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/share-with-reward/withdrawal.html")));
                break;
            case R.id.ll_voucher:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/h5-shop/index.html#/valid-gift-certificate")));
                break;
            case R.id.rl_history_plan:
                startActivity(new Intent(v.getContext(), HistoryPlanActivity.class));
                break;

            // The three mini-program entries pass fixed page paths to WXMiniProgramUtil.
            case R.id.banner_image_id:
                WXMiniProgramUtil.getInstance().sendReq(v.getContext(), "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FT_4cvSKeTy5h8g-duvwCTA");
                break;

            case R.id.ll_strategy:
                startActivity(new Intent(v.getContext(), StrategyActivity.class));
                break;

            case R.id.rl_weight:
                Intent intent4 = new Intent(v.getContext(), MineBodyDataActivity.class);
                startActivity(intent4);
                break;

            case R.id.tv_my_index:
                Intent intent5 = new Intent(v.getContext(), MineIndexActivity.class);
                startActivity(intent5);
                break;

            case R.id.ll_face_to_face:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/app-activity-page/one-on-one.html")));
                break;

            case R.id.rl_reward:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/my-score/my-score.html")));
                break;

            case R.id.rl_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.rl_evaluate:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/app-activity-page/app-store-review.html")));
                break;
            case R.id.rl_follow:
                WXMiniProgramUtil.getInstance().sendReq(v.getContext(), "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FMLIud0zu2c0odtlA9fJWug");
                break;

            case R.id.rl_contact_service:
                WXMiniProgramUtil.getInstance().sendReq(v.getContext(), "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FMH6N3T34yqmrHzy2NPrGqw");
                break;
            default:
        }
    }

    @Override
    public void onParseSuccess(Object response, int requestCode, MultiLoader<?> loader) {
        // Responses that arrive after the fragment has left its activity are dropped before any
        // view is touched.
        if (getActivity() == null || !isAdded()) return;

        switch (requestCode) {
            // The uploaded image is shown at once from its URL, and then UpdateIconReq saves it to
            // the profile. That request's success comes back here as UpdateIconReq.ID.
            case 7: // 头像图片上传完成
                FileTask task = (FileTask) response;
                if (task == null) return;
                ImageUtil.getInstance().loadImage(task.getUrl(), new UserInfoCfg(getApp(), getApp().getUid()).getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);
                new UpdateIconReq(task.getUrl(), this.getOnFailObserver2(), this.getLoadObserver2(), MineFragment4.this).startRequest();
                break;
            case UpdateIconReq.ID:
                showToastMessage("头像更新成功");
                break;
            // Fills the score counter and, through setProgressData, the weight-goal section. A
            // null user leaves both unchanged and also skips clearing the refresh spinner below.
            case UserReq.ID:
                User user = (User) response;
                if(user==null){
                    return;
                }
                tvOtherNum.setText(String.valueOf(user.getScore()));
                setProgressData(user);
                break;

            case GetOtherMessageReq.ID:
                OtherMessageBean otherMessageBean = (OtherMessageBean) response;
                if (getView() != null) {
                    TextView tvCouponNum= (TextView) getView().findViewById(R.id.tv_coupon_num);
                    tvCouponNum.setText(String.valueOf(otherMessageBean.getCouponsNum()));
                    TextView tvVoucherNum= (TextView) getView().findViewById(R.id.tv_voucher_num);
                    tvVoucherNum.setText(String.valueOf(otherMessageBean.getGiftRollNum()));
                    TextView tvProfitNum= (TextView) getView().findViewById(R.id.tv_profit_num);
                    // The reward amount is divided by 100 before it is shown.
                    tvProfitNum.setText(String.valueOf(otherMessageBean.getRewardNum()/100));//1 元=100 分
                }

                // An empty app number starts a separate GetAppNum request, which reports to no
                // observer here.
                if (TextUtils.isEmpty(otherMessageBean.getAppNum())) {
                    new GetAppNum().startRequest();
                }
                break;

            case VipReq.ID:
                initVip();
                break;
            case SubscribeOfficialAccountReq.ID:
                if (getView() == null) break;
                // A count of 0 shows the red dot on the follow entry, and any other count hides
                // it.
                int countAdviser = ((Integer) response).intValue();
                if (countAdviser == 0) {
                    getView().findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.iv_red_point).setVisibility(View.GONE);
                }
                break;
            // The plan is stored on the row so the click handler can open its details without
            // another request.
            case MainPagePlanReq.ID:
                MainPagePlan plan = (MainPagePlan) response;
                if (getView() == null) break;
                View view = getView().findViewById(R.id.ll_meal_plan);
                view.setTag(R.id.common_data, plan);
                hasPlan = !TextUtils.isEmpty(plan.getId());
                break;
        }
        // Runs after every handled or unknown request code, so whichever response comes first
        // stops the pull-to-refresh spinner.
        if (getView() != null) {
            ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
        }
    }

    /**
     * Callback from the avatar sheet. A PermissionMissingException from either path becomes a
     * toast instead of a crash.
     */
    @Override
    public void onclick(int resId) {
        try {
            switch (resId) {
                case R.id.btn_id_2:
                    pickPhoto();
                    break;
                case R.id.btn_id_0:
                    takePhoto();
                    break;
            }
        } catch (PermissionMissingException e) {
            showToastMessage(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * The capture target path is kept in the avatar tag because the camera writes to it and
     * onActivityResult(100) reads it back. The file is named from nanoTime so each capture gets a
     * new file.
     */
    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String s = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        userIcon.setTag(R.id.avatar, s);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(captureIntent, new File(s)));
        startActivityForResult(captureIntent, 100);
    }

    /**
     * Asks for storage permission, then opens the gallery. The chosen image comes back as request
     * 101.
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 101);
    }

    /**
     * Saves the pending avatar path so the crop or upload step still finds it if the fragment is
     * recreated while the camera or cropper is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userIcon != null) outState.putString("avatar", (String) userIcon.getTag(R.id.avatar));
    }

    /**
     * Restores the path saved in onSaveInstanceState onto the newly inflated avatar view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) userIcon.setTag(R.id.avatar, savedInstanceState.getString("avatar"));
    }

    /**
     * Results other than RESULT_OK return early, so a cancelled capture, pick or crop never
     * reaches the upload. Both 100 and 101 end in a crop request coded 1010. That crop writes to a
     * fresh path stored in the avatar tag, and case 1010 uploads whatever path the tag holds, or
     * "" if there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 100: { // take photo
                Object o = userIcon.getTag(R.id.avatar);
                if (o == null) return;
                File file = new File(o.toString());
                if (!file.exists() || file.length() < 1) return; // 图片不存在或无内容
                String s = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
                userIcon.setTag(R.id.avatar, s);
                AppUtil.fetchCropImage(this, file, new File(s), 1010);
                break;
            }
            case 101: { // pick a photo
                if (data != null) onPickPhotoReturn(data);
                break;
            }
            case 1010: // crop success
                String path = userIcon.getTag(R.id.avatar) == null ? "" : userIcon.getTag(R.id.avatar).toString();
                UploadImgReq uploadImgReq = new UploadImgReq(path, this.getOnFailObserver2(), this, this.getLoadObserver2());
                uploadImgReq.startRequest();
                break;
        }
    }

    /**
     * Turns the gallery Uri into a file path. It crops only when that file exists and is not
     * empty, and writes to the same kind of path as the camera step.
     */
    private void onPickPhotoReturn(Intent data) {
        Uri originalUri = data.getData();
        if ((originalUri != null)) {
            String path = AppUtil.getImagePath(getContext(), originalUri);
            File file = new File(path);
            if (!file.exists() || file.length() < 1) return; // 图片不存在或无内容
            String s = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
            userIcon.setTag(R.id.avatar, s);
            AppUtil.fetchCropImage(this, file, new File(s), 1010);
        }
    }

    /**
     * Called after the trial flow started from the food-plan entry finishes, and opens today's
     * meal plan.
     */
    @Override
    public void onFinishFetchProbationVip() {
        startActivity(MyMealPlanActivity.newPlanIntent(getContext(), LocalDate.now()));
    }

    /**
     * Dialog button handler that keeps only a weak reference to the fragment, so the dialog does
     * not hold the fragment itself. The positive button launches the WeChat launcher activity in a
     * new task when the client is installed, and shows a toast otherwise. Both buttons dismiss the
     * dialog.
     */
    private static class DialogListener implements DialogInterface.OnClickListener {

        private WeakReference weakReference;

        DialogListener(MineFragment4 mineFragment) {
            weakReference = new WeakReference(mineFragment);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            MineFragment4 mineFragment = (MineFragment4) weakReference.get();
            if (mineFragment.getActivity() == null) return;
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    if (isWeixinAvilible(mineFragment.getActivity())) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        mineFragment.startActivity(intent);
                    } else {
                        Toast.makeText(mineFragment.getActivity(), mineFragment.getResources().getString(R.string.main_without_wechat),
                                Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    break;
                }
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    }

    //粘贴板 调用Dialog
    public void pic2To4click() {
        // Copies adviserCount to the clipboard as plain text, then shows a dialog whose buttons go
        // to DialogListener.
        if (getActivity() == null) return;
        // 将信息添加到剪切板
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", adviserCount);
        clipboard.setPrimaryClip(clipData);

        DialogListener listener = new DialogListener(MineFragment4.this);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage("微信号"+ adviserCount+"复制成功！\n"
                        +getResources().getString(R.string.main_copy_goto_wechat))
                .setPositiveButton("打开微信", listener)
                .setNegativeButton("取消", listener)
                .show();
    }

    /**
     * Unregisters all five receivers that onAttach registered, so broadcasts stop reaching a
     * detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver2);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hidereceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiverReflashPlan);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updataMessageReceiver);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The receivers are registered at attach time and not at view creation, so they cover the
        // whole attached lifetime, including while the view is rebuilt.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("weeklySummary"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver2, new IntentFilter("buyVip"));
        LocalBroadcastManager.getInstance(context).registerReceiver(hidereceiver, new IntentFilter(TAG_HIDE_RED));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverReflashPlan, new IntentFilter("REFLASH_PLAN"));
        LocalBroadcastManager.getInstance(context).registerReceiver(updataMessageReceiver, new IntentFilter(TAG_UPDATA_MESSAGE));//更新数据
    }

    /**
     * Refreshing only sends the update broadcast. The actual requests come from
     * updataMessageReceiver, and the spinner is cleared when the first response reaches
     * onParseSuccess.
     */
    @Override   //刷新数据
    public void onRefresh() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(MineFragment4.TAG_UPDATA_MESSAGE));
        }
    }

    @Override
    public void onPause(){
        // The broadcast is sent while the fragment is still attached, so its own receiver
        // re-fetches all data as the page is left.
        LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent(MineFragment4.TAG_UPDATA_MESSAGE));
        super.onPause();
    }

    /**
     * Converts the user's starting, current and target weights to doubles and fills the progress
     * bar and labels. Progress is the share of the start-to-target distance already covered. For
     * example, start 80, now 75 and target 70 gives 5*100/10 = 50, and for a gain plan start 50,
     * now 53 and target 60 gives -300/-10 = 30.
     */
    private void setProgressData(User user) {
        if (getView() == null) return;
        StringBuilder sb = new StringBuilder();
        double currentWeight = new BigDecimal(user.getCurrentWeight()).doubleValue();
        double nowWeight = new BigDecimal(user.getNowWeight()).doubleValue();
        double expectWeight = new BigDecimal(user.getExpectWeight()).doubleValue();
        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.bar_percent_layout);
        TextView tvLoseWeight = (TextView) getView().findViewById(R.id.tv_weight_lose);
        int percent = (int) ((currentWeight - nowWeight) * 100 / (currentWeight - expectWeight));
        // A move away from the target gives a negative share, which is shown as no progress,
        // e.g. start 80, now 82, target 70 gives -20, shown as 0.
        percent = Math.max(0, percent);
        // Plan 1 marks the label as a loss when the weight is below the start and uses one colour.
        // Plan 3 does the same for a gain, with the other colour for no progress. Plan 2 shows
        // full progress only when the weight exactly equals the start.
        switch (user.getPlanType()) {
            case 1: {   //减肥
                tvLoseWeight.setSelected(currentWeight > nowWeight ? false : true);
                tvLoseWeight.setEnabled(currentWeight > nowWeight ? false : true);
                tvLoseWeight.setTextColor(currentWeight > nowWeight ? getResources().getColor(R.color.color_36B855) : getResources().getColor(R.color.color_FAAD00));
                progressBar.setProgress(percent);
                break;
            }
            case 2: {   //保持体重
                progressBar.setProgress(currentWeight == nowWeight ? 100 : 0);
                break;
            }
            case 3: {   //增加体重
                tvLoseWeight.setSelected(currentWeight < nowWeight ? true : false);
                tvLoseWeight.setEnabled(currentWeight < nowWeight ? false : true);
                tvLoseWeight.setTextColor(currentWeight < nowWeight ? getResources().getColor(R.color.color_36B855) : getResources().getColor(R.color.color_FAAD00));
                progressBar.setProgress(percent);
                break;
            }
        }

        // The sign follows the change from the start weight, with "-" below it, "+" above it and
        // none when equal. The magnitude is the absolute loss value to one decimal place, so a
        // loss of -2.35 shows as 2.4 or 2.3 depending on the format's rounding.
        sb.append(currentWeight > nowWeight ? "-" : (currentWeight < nowWeight ? "+" : ""))
                .append(String.format(Locale.CHINA, "%.1f",
                        Math.abs(new BigDecimal(user.getLossWeight()).doubleValue())))
                .append(getResources().getString(R.string.kg));
        tvLoseWeight.setText(sb);
        // The change label is hidden for plan 2 and whenever the weight has not changed from the
        // start.
        tvLoseWeight.setVisibility(user.getPlanType() == 2 ? View.GONE : (currentWeight == nowWeight ? View.GONE : View.VISIBLE));

        // The same builder is reused for the target and start labels, so it is emptied between
        // them.
        sb.delete(0, sb.length());

        sb.append("目标：").append(String.format(Locale.CHINA, "%.1f", expectWeight)).append(getResources().getString(R.string.kg));
        ((TextView) (getView().findViewById(R.id.tv_total_weight))).setText(sb);
        sb.delete(0, sb.length());

        sb.append("初始：").append(String.format(Locale.CHINA, "%.1f", currentWeight)).append(getResources().getString(R.string.kg));
        ((TextView) (getView().findViewById(R.id.tv_start_weight))).setText(sb);

        ((TextView) (getView().findViewById(R.id.tv_weight))).setText(String.format(Locale.CHINA, "%.1f", nowWeight));
    }
}
