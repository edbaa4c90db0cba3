/*
 * Shows the introduction page for one diet plan, and lets the user start, buy or share it.
 * initView sets up a two-column list whose header is filled from the plan-info response, and
 * refresh fires the main-plan request and the plan-info request. onParseSuccess routes each
 * response by request id. The plan-info response fills the header, picks the lock state and footer
 * buttons from getLimitsOfAuthority, and tags the footer views with the H5PlanInfo that later
 * click handlers read back. Confirm dialogs record which tip is showing through three flags, and
 * onClickLeavePlan and onClickLeft read them to choose an action. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, reacts to payment results.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.app.Server;
import com.fenbevia.jsq.concrete.base.adapter.PlanIntroduceRecommendAdapter;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.H5PlanInfo;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.CheckInRecordOfPlanReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.PlanCommonH5PlanInfoReq;
import com.fenbevia.jsq.concrete.base.request.PlanOrderWXReq;
import com.fenbevia.jsq.concrete.base.request.ShareAddRecordReq;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.PreviewPlanFoodActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.OtherIndexActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomVideoItemActivity;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.BitmapUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.PayUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * The share icon declared here is handled by onRightIconClick, which starts the share-record
 * request.
 */
@InitTitle(getRightIcon = R.drawable.ico_share_black)
public class PlanIntroduceActivity
        extends ShareActivity
        implements OnParseObserver2<Object>,
        View.OnClickListener,
        LeavePlanFragment.OnClickLeavePlanListener,
        LeavePlanFragment.OnClickLeftListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>,
        PlanIntroduceRecommendAdapter.OnUpClickListener,PlanIntroduceRecommendAdapter.OnItemClickListener {

    /**
     * Id of the plan being introduced, taken from the "system_plan_id" extra; it drives the info
     * and check-in requests and the shared mini-program path.
     */
    private String systemPlanId;
    private View header;
    /**
     * A non-empty value means a plan is already in use, so toUsePlan asks to leave it first; the
     * main-plan response can overwrite it.
     */
    private String usedSystemPlanId;
    /**
     * Stays true until the first plan-info response, so the first-day food rows are added only
     * once.
     */
    private boolean first = true;
    /**
     * True when the page was opened from an experience; it switches buyPlan and buyVip to send the
     * "exp_id" extra and the experience origin.
     */
    private boolean isExp;
    /**
     * Nutritionist id from the plan info; clicks on the avatar or name do nothing while it is
     * empty.
     */
    private String nutId;
    /**
     * Plan currently in use, from the main-plan response; the confirm of the leave-plan dialog
     * opens its detail page, and does nothing while it is still null.
     */
    private MainPagePlan pagePlan;
    /**
     * Convenience form for the non-experience case: isExp is false and the experience id is empty.
     */
    public static Intent newIntent(Context context,String systemPlanId,String usedSystemPlanId) {
        return newIntent(context,systemPlanId,usedSystemPlanId,false,"");
    }
    /**
     * The extra keys written here are the ones initView reads, and buyPlan and buyVip read
     * "exp_id" straight from the intent.
     */
    public static Intent newIntent(Context context,String systemPlanId,String usedSystemPlanId,boolean isExp,String expId) {
        Intent intent = new Intent(context,PlanIntroduceActivity.class);
        intent.putExtra("system_plan_id",systemPlanId);
        intent.putExtra("id",usedSystemPlanId);
        intent.putExtra("tag_exp",isExp);
        intent.putExtra("exp_id",expId);
        return intent;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.plan_introduce_activity_layout);
        // Only the plan ids and the experience flag are copied into fields; "exp_id" stays in the
        // intent and is read when an order or VIP page is needed.
        systemPlanId = getIntent().getStringExtra("system_plan_id");
        usedSystemPlanId = getIntent().getStringExtra("id");
        isExp = getIntent().getBooleanExtra("tag_exp",false);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_next_plan).setOnClickListener(this);
        findViewById(R.id.tv_pay_1).setOnClickListener(this);
        findViewById(R.id.tv_pay_2).setOnClickListener(this);
        // The header is inflated without a parent and handed to the adapter as the list header, so
        // every header lookup goes through this view, not findViewById.
        header = getLayoutInflater().inflate(R.layout.plan_introduce_activity_recyclerview_header_layout, null);
        header.findViewById(R.id.tv_plan).setOnClickListener(this);
        header.findViewById(R.id.tv_focus).setOnClickListener(this);
        header.findViewById(R.id.iv_yys_yt).setOnClickListener(this);
        header.findViewById(R.id.tv_yys_name).setOnClickListener(this);
        header.findViewById(R.id.iv_image).setOnClickListener(this);
        RecyclerView recycleView = findViewById(R.id.recycle);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // This second call replaces the linear manager, so the list is a vertical staggered grid
        // with two columns.
        recycleView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        // Screen width converted by px2dip; half of it goes to the adapter as one column's width,
        // e.g. 1080 px at density 3 gives 360, so each column gets 180.
        int   dip2px  =  DensityUtil.px2dip(this, getWindowManager().getDefaultDisplay().getWidth());

        adapter = new PlanIntroduceRecommendAdapter(header,
                (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout),
                new CheckInRecordOfPlanReq(systemPlanId),dip2px/2);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnUpClickListener(this);
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
        recycleView.addItemDecoration(getItemDecoration());
        // The adapter loads the check-in records for the list, while refresh loads the header and
        // the plan currently in use.
        adapter.startRefresh();
        refresh();
    }
    private PlanIntroduceRecommendAdapter adapter;
    @Override
    public void onParseSuccess(Object object, int requestId, MultiLoader<?> loader) {
        switch (requestId) {
            case PlanCommonH5PlanInfoReq.ID:
                H5PlanInfo h5PlanInfo = (H5PlanInfo) object;
                // The plan fields are written to preferences before any view is touched.
                saveData(h5PlanInfo);
                // The linked experience is stored as a tag on the header image, which onClick
                // reads to open it; type 1 also shows the play icon.
                if(h5PlanInfo.getAdminAssociateExperienceDTO() != null) {
                    header.findViewById(R.id.iv_image).setTag(R.id.common_data,
                            h5PlanInfo.getAdminAssociateExperienceDTO());
                    if(h5PlanInfo.getAdminAssociateExperienceDTO().getType() == 1) {
                        header.findViewById(R.id.iv_video_play).setVisibility(View.VISIBLE);
                    }
                }
                nutId = h5PlanInfo.getNutId();
                // The check-in section title appears only when the plan has at least one linked
                // experience.
                if(h5PlanInfo.getAssociateExperienceDTOList().size() > 0) {
                    header.findViewById(R.id.tv_clock_title).setVisibility(View.VISIBLE);
                }
                // Weight range shown as small and big-low weight joined by a dash, e.g. "3" and
                // "5" give "3-5".
                StringBuilder tempWeave = new StringBuilder();
                tempWeave.append(h5PlanInfo.getSmallWeight());
                tempWeave.append("-");
                tempWeave.append(h5PlanInfo.getBigLowWeight());
                ((TextView) header.findViewById(R.id.tv_plan_name)).setText(h5PlanInfo.getName());
                ((TextView) header.findViewById(R.id.tv_plan_desc)).setText(h5PlanInfo.getDesc());
                ((TextView) header.findViewById(R.id.day)).setText(String.valueOf(h5PlanInfo.getSumDay()));
                ((TextView) header.findViewById(R.id.weight)).setText(tempWeave);
                ((TextView) header.findViewById(R.id.tv_yys_name)).setText(h5PlanInfo.getNutName());
                ((TextView) header.findViewById(R.id.tv_author_desc_1)).setText(h5PlanInfo.getPosition());
                ((TextView) header.findViewById(R.id.tv_author_desc_2)).setText(h5PlanInfo.getGoodAtContent());
                ((TextView) header.findViewById(R.id.tv_plan_introduce_decs)).setText(h5PlanInfo.getTxt());
                ((TextView) header.findViewById(R.id.tv_plan_trait_desc_1)).setText(h5PlanInfo.getPlanFeature());
                ((TextView) header.findViewById(R.id.tv_plan_trait_desc_2)).setText(h5PlanInfo.getSuitPeople());
                ((TextView) header.findViewById(R.id.tv_plan_trait_desc_3)).setText(h5PlanInfo.getUnSuitPeople());
                ((TextView) header.findViewById(R.id.tv_plan_trait_desc_4)).setText(h5PlanInfo.getPrecautions());
                ((TextView) header.findViewById(R.id.tv_plan_privilege_decs)).setText(h5PlanInfo.getPrivilege());

                // Each optional section hides its text and its title together when the text is
                // empty, so no title is left above an empty block.
                header.findViewById(R.id.tv_plan_trait_desc_1)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getPlanFeature()) ? View.GONE : View.VISIBLE);
                header.findViewById(R.id.tv_plan_trait)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getPlanFeature()) ? View.GONE : View.VISIBLE);

                header.findViewById(R.id.tv_plan_trait_desc_2)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getSuitPeople()) ? View.GONE : View.VISIBLE);
                header.findViewById(R.id.tv_plan_trait_title_2)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getSuitPeople()) ? View.GONE : View.VISIBLE);

                header.findViewById(R.id.tv_plan_trait_desc_3)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getUnSuitPeople()) ? View.GONE : View.VISIBLE);
                header.findViewById(R.id.tv_plan_trait_title_3)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getUnSuitPeople()) ? View.GONE : View.VISIBLE);

                header.findViewById(R.id.tv_plan_trait_desc_4)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getPrecautions()) ? View.GONE : View.VISIBLE);
                header.findViewById(R.id.tv_plan_trait_title_4)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getPrecautions()) ? View.GONE : View.VISIBLE);

                header.findViewById(R.id.tv_plan_privilege)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getPrivilege()) ? View.GONE : View.VISIBLE);
                header.findViewById(R.id.tv_plan_privilege_decs)
                        .setVisibility(TextUtils.isEmpty(h5PlanInfo.getPrivilege()) ? View.GONE : View.VISIBLE);
                // Lock rule by authority level: 1 unlocks for a VIP level above 0 other than 4, 2
                // unlocks after joining the challenge camp, 3 unlocks once bought, and any other
                // value is unlocked.
                switch (h5PlanInfo.getLimitsOfAuthority()) {
                    case 1:
                        VipCfg vipCfg = new VipCfg(this,getAppManager().getUid());
                        if(vipCfg.getVip() > 0 && vipCfg.getVip() != 4) {
                            setLock(false);
                        }else {
                            setLock(true);
                        }
                        break;
                    case 2:
                        UserInfoCfg userInfoCfg = new UserInfoCfg(this,getAppManager().getUid());
                        if(userInfoCfg.getIfJoinedChallengeCamp()) {
                            setLock(false);
                        }  else {
                            setLock(true);
                        }
                        break;
                    case 3:
                        setLock(!h5PlanInfo.isIfBought());
                        break;
                    default:
                        setLock(false);
                }
                ImageUtil.getInstance().loadImage(h5PlanInfo.getImg(), (ImageView) header.findViewById(R.id.iv_image));
                ImageUtil.getInstance().loadImage(h5PlanInfo.getNutImg(),(ImageView) header.findViewById(R.id.iv_yys_yt));
                setTitleText(h5PlanInfo.getName());
                // A focus status of 0 means not followed; any other value means followed.
                setFollow(h5PlanInfo.getFocusStatus() == 0 ? false : true);
                // initFoods appends views on each call, so the flag keeps a second response from
                // adding the food rows again.
                if (first)
                    initFoods(h5PlanInfo.getFoods());
                first = false;
                // setFooter also tags the footer buttons with this info; onClick, share and the
                // dialog callbacks read the plan back from those tags.
                setFooter(h5PlanInfo);
                // The nutritionist id tag is what the follow button sends with AddFocusReq.
                header.findViewById(R.id.tv_focus).setTag(R.id.common_data,h5PlanInfo.getNutId());
                break;
            case AddFocusReq.ID:
                // Only a successful follow request reaches here, so the button switches to the
                // followed style.
                showShortToast("关注成功");
                setFollow(true);
                break;
            case PlanOrderWXReq.ID:
                PayOrder order = (PayOrder) object;
                PayUtil.buyVip(order);
                break;
            case ShareAddRecordReq.ID:
                // Second step of sharing: the share id from the record request is kept for the
                // mini-program path, then the share image is loaded off the main thread.
                H5PlanInfo h5PlanInfo2 = (H5PlanInfo) findViewById(R.id.tv_next).getTag(R.id.common_data);
                shareId = ((ShareAddRecordReq)loader).getShareId();
                String imgUrl = h5PlanInfo2.getShareImg();
                // An empty share image path falls back to defaultUrl; otherwise the relative path
                // is put after the server domain.
                new InitNetWorkImage(this,TextUtils.isEmpty(imgUrl) ?
                        defaultUrl : Server.getDomain() + imgUrl)
                        .executeOnExecutor(Executors.newCachedThreadPool());
                break;
            case MainPagePlanReq.ID:
                // If the plan in use has a system plan id, it replaces the id from the intent, so
                // toUsePlan checks the server state.
                pagePlan = (MainPagePlan) object;
                if(!TextUtils.isEmpty(pagePlan.getSystemPlanId())) {
                    usedSystemPlanId = pagePlan.getSystemPlanId();
                }
                break;
        }
    }

    /**
     * Id returned by the share-record request; it is put into the shared mini-program path.
     */
    private String shareId;
    /**
     * Share image used when the plan info has no share image of its own.
     */
    public static final String defaultUrl = "https://cdn.example/app/default_share.png";

    /**
     * Last step of sharing, run on the main thread after the image loads: it builds the
     * mini-program page path, encodes the thumbnail as Base64 and sends the share with the plan's
     * name and description.
     */
    private void onDownload(WeakReference<Bitmap> bitmap) {
        H5PlanInfo h5PlanInfo = (H5PlanInfo) findViewById(R.id.tv_next).getTag(R.id.common_data);
        String webpageUrl = "https://mp.weixin.qq.com/s/CL-p4kuoC55jv82g7q8TvA";
        String miniWxId = ClientDbHelper.getInstance().getValue("appId");
        // The path carries the plan id and the share id from the record request, so the opened
        // page knows the plan and the share record.
        String path = String.format(Locale.CHINA,"/package-plan/pages/brief/index?id=%s&shareId=%s",
                systemPlanId,shareId);
        String base64 = BitmapUtil.bitmapToBase64(bitmap.get());
        // The numeric argument is picked by LogUtil.DEBUG, 2 in debug builds and 0 otherwise.
        WXMiniProgramUtil.getInstance().sendReq(webpageUrl,
                miniWxId,path,base64,true,LogUtil.DEBUG ? 2 : 0,
                h5PlanInfo.getName(),h5PlanInfo.getDesc());
    }

    @Override
    protected void onRightIconClick(View view) {
        // The plan info is tagged on tv_next only after the first plan-info response, so a tap
        // before then does nothing.
        H5PlanInfo h5PlanInfo2 = (H5PlanInfo) findViewById(R.id.tv_next).getTag(R.id.common_data);
        if (h5PlanInfo2 == null) {
            return;
        }
        // Records the share first; the result comes back to onParseSuccess under
        // ShareAddRecordReq.ID, which continues the share.
        new ShareAddRecordReq(0,h5PlanInfo2.getName(),"计划介绍","PLAN",this)
                .startRequest();
    }

    /**
     * Say which confirm dialog is showing; setTipsTag keeps at most one of them true.
     */
    private boolean isShowPreviewPlanFragment = false;
    private boolean isShowWelFragment = false;
    private boolean isShowSingleBuy = false;

    /**
     * The flag maps 1 to preview, 2 to the challenge tip and 3 to single purchase; 0 clears all
     * three, so the confirm callback falls through to the leave-plan case.
     */
    private void setTipsTag(int flag) {
        isShowPreviewPlanFragment = (flag == 1);
        isShowWelFragment = (flag == 2);
        isShowSingleBuy = (flag == 3);
    }

    /**
     * Loads the share thumbnail in the background and holds the activity weakly, so a running load
     * does not keep a closed page in memory.
     */
    private static class InitNetWorkImage extends AsyncTask<Void,Void, Bitmap> {
        private final WeakReference<PlanIntroduceActivity> weakReference;
        private final String imgUrl;
        public InitNetWorkImage(PlanIntroduceActivity planIntroduceActivity,String imgUrl) {
            weakReference = new WeakReference<>(planIntroduceActivity);
            this.imgUrl = imgUrl;
        }
        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                PlanIntroduceActivity activity = weakReference.get();
                return Glide.with(activity).asBitmap()
                        .load(imgUrl).submit(300, 300).get();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The page may be gone once the load finishes; then the share is dropped.
            PlanIntroduceActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.onDownload(new WeakReference<>(bitmap));
        }
    }

    @Override
    public void click(String id) {
        Intent intent = new Intent(this,OtherIndexActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    /**
     * Starts an order request; an experience order sends the "exp_id" extra and the EXPERIENCE
     * origin, and any other order sends an empty id and the OFFICIAL origin.
     */
    private void buyPlan(String id) {
        new PlanOrderWXReq(isExp ? getIntent().getStringExtra("exp_id") : "",isExp ? PlanOrderWXReq.OrderFrom.EXPERIENCE.name() : PlanOrderWXReq.OrderFrom.OFFICIAL.name(),
               id,this).startRequest();
    }

    /**
     * Opens the VIP guide web page; for an experience the "from" value is the experience constant
     * and the systemPlanId query holds the "exp_id" extra instead of the plan id.
     */
    private void buyVip(String id) {
        startActivity(BaseWebActivity.getWebIntent(this,
                UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/vip/join-guide.html?from=%s&systemPlanId=%s", isExp ? Constant.From.EXPERIENCE : Constant.From.PLAN,isExp ? getIntent().getStringExtra("exp_id") : id))));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                // The tag is the linked experience stored after the plan-info response; the image
                // does nothing until then.
                ExperienceItem experienceItem = (ExperienceItem) view.getTag(R.id.common_data);
                if(experienceItem != null) {
                    Intent intent;
                    if(experienceItem.getType() == 1) {
                        intent = new Intent(view.getContext(), RecomVideoItemActivity.class);
                        intent.putExtra("exp_id",experienceItem.getId());
                        intent.putExtra("video_id",experienceItem.getVideoId());
                    }else {
                        intent = new Intent(view.getContext(), RecomItemActivity.class);
                        intent.putExtra("exp_id",experienceItem.getId());
                        intent.putExtra("type",experienceItem.getType());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.iv_yys_yt:
            case R.id.tv_yys_name:
                if(TextUtils.isEmpty(nutId)) {
                    return;
                }
                Intent nutIndex = new Intent(this, OtherIndexActivity.class);
                nutIndex.putExtra("id", nutId);
                startActivity(nutIndex);
                break;
            case R.id.tv_focus:
                // A selected button means already followed, so the tap opens the nutritionist's
                // page instead of sending another follow request.
                String observeNutId = (String) view.getTag(R.id.common_data);
                if (view.isSelected()) {
                    Intent intent = new Intent(view.getContext(), OtherIndexActivity.class);
                    intent.putExtra("id",observeNutId);
                    view.getContext().startActivity(intent);
                    return;
                }
                if(!TextUtils.isEmpty(observeNutId)) {
                    new AddFocusReq(observeNutId, this).startRequest();
                }
                break;
            case R.id.tv_next_plan:
                // Bought plans start at once; unbought ones place an order for this plan.
                H5PlanInfo h5PlanInfo = (H5PlanInfo)view.getTag(R.id.common_data);
                if(h5PlanInfo.isIfBought()) {
                    toUsePlan();
                }else
                    buyPlan(h5PlanInfo.getSystemPlanId());
                break;
            case R.id.tv_next:
                // Same authority rules as the lock: a VIP (level above 0, not 4) or a
                // challenge-camp member may use the plan, others go to the VIP page or the
                // challenge page; any other level uses the plan directly.
                H5PlanInfo h5PlanInfo2 = (H5PlanInfo)view.getTag(R.id.common_data);
                switch (h5PlanInfo2.getLimitsOfAuthority()) {
                    case 1:
                        VipCfg vipCfg = new VipCfg(this,getAppManager().getUid());
                        if(vipCfg.getVip() > 0 && vipCfg.getVip() != 4) {
                            toUsePlan();
                        }else
                            buyVip(h5PlanInfo2.getSystemPlanId());
                        break;
                    case 2:
                        UserInfoCfg userInfoCfg = new UserInfoCfg(this,getAppManager().getUid());
                        if(userInfoCfg.getIfJoinedChallengeCamp()) {
                            toUsePlan();
                        }  else
                            startActivity(BaseWebActivity.getWebIntent(this,
                                    UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/challenge/template.html?code=%s",h5PlanInfo2.getChallengeCode()))));
                        break;
                    default:
                        toUsePlan();
                        break;
                }
                break;
            case R.id.tv_pay_1:
            case R.id.tv_pay_2:
                // The first price button always buys at the plan price; the second buys directly
                // for a VIP and sends anyone else to the VIP page.
                H5PlanInfo h5PlanInfo3 = (H5PlanInfo)view.getTag(R.id.common_data);
                if(view.getId() == R.id.tv_pay_2) {
                    VipCfg vipCfg2 = new VipCfg(this,getAppManager().getUid());
                    if (vipCfg2.getVip() >0 && vipCfg2.getVip() != 4) {
                        buyPlan(h5PlanInfo3.getSystemPlanId());
                    } else {
                        buyVip(h5PlanInfo3.getSystemPlanId());
                    }
                } else
                    buyPlan(h5PlanInfo3.getSystemPlanId());
                break;
            case R.id.tv_plan:
                // A selected plan button means unlocked (see setLock), so it previews the foods; a
                // locked one leads to the matching upsell.
                H5PlanInfo h5PlanInfo4 = (H5PlanInfo)findViewById(R.id.tv_next).getTag(R.id.common_data);
                if(view.isSelected() ) {
                    previewPlan(h5PlanInfo4);
                } else {
                    switch (h5PlanInfo4.getLimitsOfAuthority()) {
                        case 1:
                            buyVip(h5PlanInfo4.getSystemPlanId());
                            break;
                        case 2:
                            showLeavePlanFragment3();
                            break;
                        default:
                            VipCfg vipCfg3 = new VipCfg(this,getAppManager().getUid());
                            if(vipCfg3.getVip() > 0 && vipCfg3.getVip() != 4) { //会员
                                buyPlan(h5PlanInfo4.getSystemPlanId());
                            } else {
                                // The amount in the dialog is price minus VIP price moved two
                                // places left, e.g. 2990 and 1990 give 1000 and then "10.0".
                                showLeavePlanFragment4(String.valueOf(BigDecimal.valueOf(h5PlanInfo4.getPrice() - h5PlanInfo4.getVipPrice()).movePointLeft(2).floatValue()));
                            }
                            break;
                    }
                }
                break;
            default: break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setFooter(H5PlanInfo h5PlanInfo) {
        TextView tvNext = findViewById(R.id.tv_next);
        tvNext.setTag(R.id.common_data,h5PlanInfo);
        // Everything starts hidden, so a repeat call leaves no part visible from an earlier state.
        tvNext.setVisibility(View.GONE);
        View next1 = findViewById(R.id.ll_next_1);
        View next2 = findViewById(R.id.ll_next_2);
        next1.setVisibility(View.GONE);
        next2.setVisibility(View.GONE);
        TextView price_1 = findViewById(R.id.tv_price_1);
        TextView price_2 = findViewById(R.id.tv_price_2);
        price_1.setVisibility(View.GONE);
        price_2.setVisibility(View.GONE);
        View payed = findViewById(R.id.tv_payed);
        payed.setVisibility(View.GONE);
        TextView tvNextPlan = findViewById(R.id.tv_next_plan);
        TextView pay_1 = findViewById(R.id.tv_pay_1);
        TextView pay_2 = findViewById(R.id.tv_pay_2);
        tvNextPlan.setTag(R.id.common_data,h5PlanInfo);
        pay_1.setTag(R.id.common_data,h5PlanInfo);
        pay_2.setTag(R.id.common_data,h5PlanInfo);
        switch (h5PlanInfo.getLimitsOfAuthority()) {
            case 1:
                tvNext.setVisibility(View.VISIBLE);
                VipCfg vipCfg = new VipCfg(this,getAppManager().getUid());
                if(vipCfg.getVip() > 0 && vipCfg.getVip() != 4) {
                    tvNext.setText(R.string.mine_tab_hint110);
                }  else {
                    tvNext.setText(getResources().getString(R.string.tips281));
                }
                break;
            case 2:
                tvNext.setVisibility(View.VISIBLE);
                UserInfoCfg userInfoCfg = new UserInfoCfg(this,getAppManager().getUid());
                if(userInfoCfg.getIfJoinedChallengeCamp()) {
                    tvNext.setText(R.string.mine_tab_hint110);
                }  else {
                    tvNext.setText(R.string.tips282);
                }
                break;
            case 3:
                if(h5PlanInfo.isIfBought()) {
                    payed.setVisibility(View.VISIBLE);
                    next2.setVisibility(View.VISIBLE);
                    tvNextPlan.setText(getResources().getString(R.string.mine_tab_hint110));
                }else {
                    VipCfg vipCfg2 = new VipCfg(this,getAppManager().getUid());
                    if(vipCfg2.getVip() > 0 && vipCfg2.getVip() != 4) {
                        next2.setVisibility(View.VISIBLE);
                        price_1.setVisibility(View.VISIBLE);
                        price_2.setVisibility(View.VISIBLE);
                        // Amounts are moved two decimal places left for display, e.g. 1990 becomes
                        // "￥19.9"; a VIP sees the VIP price with the full price struck through.
                        price_1.setText("￥" + new BigDecimal(h5PlanInfo.getVipPrice()).movePointLeft(2).floatValue());
                        price_2.setText("￥" + new BigDecimal(h5PlanInfo.getPrice()).movePointLeft(2).floatValue());
                        price_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tvNextPlan.setText(getResources().getString(R.string.tips283));

                    } else {
                      next1.setVisibility(View.VISIBLE);
                      pay_1.setText("￥" + new BigDecimal(h5PlanInfo.getPrice()).movePointLeft(2).floatValue());
                      pay_2.setText("会员价￥" + new BigDecimal(h5PlanInfo.getVipPrice()).movePointLeft(2).floatValue());
                        // Each button shows its price and then, on a second line, a caption set to
                        // 12sp by an AbsoluteSizeSpan over the whole caption.
                        SpannableString spannableString = new SpannableString("原价购买");
                        SpannableString spannableString2 = new SpannableString("会员每月最低仅需14元");
                      spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 12)),0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString2.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 12)),0,spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pay_1.append("\n");
                        pay_1.append(spannableString);
                        pay_2.append("\n");
                        pay_2.append(spannableString2);
                    }
                }
                break;
            default:
                tvNext.setVisibility(View.VISIBLE);
                tvNext.setText(R.string.mine_tab_hint110);
                break;
        }
    }

    @Override
    public void up(ExperienceItem experienceItem) {
        if(experienceItem.isIfPraise()) {
            new AddExpPraiseReq(experienceItem.getId(),2,this).startRequest();
        }else {
            new AddExpPraiseReq(experienceItem.getId(),1,this).startRequest();
        }
    }

    /**
     * With a plan already in use, the leave-plan dialog (flag 0) asks first; otherwise the
     * body-data screen opens to start the plan.
     */
    private void toUsePlan() {
        if(!TextUtils.isEmpty(usedSystemPlanId)) {
            showLeavePlanFragment();
        }else
            startActivity(new Intent(PlanIntroduceActivity.this, CommonBodyDataActivity.class));
    }

    /**
     * Both requests report back through onParseSuccess; the main-plan result updates
     * usedSystemPlanId and pagePlan.
     */
    private void refresh() {
        new MainPagePlanReq(this).startRequest();
        new PlanCommonH5PlanInfoReq(systemPlanId, PlanIntroduceActivity.this).startRequest();
    }

    /**
     * Does nothing when no plan info has been tagged yet.
     */
    private void previewPlan(H5PlanInfo planInfo) {
        if(planInfo != null) {
            startActivity(PreviewPlanFoodActivity.newIntent(PlanIntroduceActivity.this,
                    planInfo.getSystemPlanId(), planInfo.getSumDay(), planInfo.getName()));
        }
    }
    /**
     * Flag 0: confirming opens the detail page of the plan in use.
     */
    private void showLeavePlanFragment() {
        showLeavePlanFragment(0,getResources().getString(R.string.tips268), getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.tips37));
    }

    /**
     * Flag 1: the preview tip, whose confirm does nothing.
     */
    private void showLeavePlanFragment2() {
        showLeavePlanFragment(1,getResources().getString(R.string.tips285), getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.text_login_help_btn_text));
    }

    /**
     * Flag 2: confirming opens the challenge page for the plan's challenge code.
     */
    private void showLeavePlanFragment3() {
        showLeavePlanFragment(2,getResources().getString(R.string.tips286), getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.tips193));
    }

    /**
     * Flag 3: the price difference is appended to the message; the left button buys at full price
     * and the right one opens the VIP page.
     */
    private void showLeavePlanFragment4(String price) {
        showLeavePlanFragment(3,getResources().getString(R.string.tips335) + price,
                getResources().getString(R.string.tips336),
                getResources().getString(R.string.tips110));
    }

    /**
     * Sets the flag before showing the dialog, because the callbacks only read the flags to know
     * which dialog was confirmed.
     */
    private void showLeavePlanFragment(int flag,String text,String left,String right) {
        setTipsTag(flag);
        LeavePlanFragment leavePlanFragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content",text);
        bundle.putString("left",left);
        bundle.putString("right",right);
        leavePlanFragment.setArguments(bundle);
        leavePlanFragment.show(getSupportFragmentManager(),null);
    }

    /**
     * Adds one row per first-day food to the header; an empty list adds nothing.
     */
    private void initFoods(List<PlanMealFood> foods) {
        if(!foods.isEmpty()) {
            LinearLayout layout = header.findViewById(R.id.ll_foods);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < foods.size(); i++) {
                PlanMealFood planMealFood = foods.get(i);
                View view = getLayoutInflater().inflate(R.layout.plan_first_day_food_item_layout, null);
                ImageUtil.getInstance().loadImage(planMealFood.getImg(),
                        (ImageView) view.findViewById(R.id.iv_image));
                ((TextView) view.findViewById(R.id.tv_name)).setText(planMealFood.getName());
                builder.delete(0, builder.length());
                // Row text is weight in grams then calories plus the unit string, e.g. 150 and 200
                // give "150g| 200" followed by that string.
                builder.append(planMealFood.getWeight()).append("g| ").append(planMealFood.getCalories());
                Resources resources = getResources();
                builder.append(resources.getString(R.string.k_calories));
                ((TextView) view.findViewById(R.id.tv_calories)).setText(builder);
                // Each row goes in before the last existing child, so that child stays at the
                // bottom of the list of foods.
                layout.addView(view, layout.getChildCount() - 1);
            }
        }
    }

    /**
     * A locked plan leaves the button unselected with a lock icon on the left; unlocked clears the
     * icon and selects the button, which onClick reads as "may preview".
     */
    private void setLock(boolean is) {
        TextView tvPlan = header.findViewById(R.id.tv_plan);
        tvPlan.setSelected(!is);
        tvPlan.setCompoundDrawablesWithIntrinsicBounds(is ? R.drawable.ico_lock40 : 0,0,0,0);
    }
    /**
     * The selected state doubles as the followed flag that onClick checks before sending a follow
     * request.
     */
    private void setFollow(boolean isFollowed) {
        TextView focus = header.findViewById(R.id.tv_focus);
        focus.setTextColor(getResources().getColor(isFollowed ? R.color.gray_color : R.color.color_FAAD00));
        focus.setSelected(isFollowed);
        focus.setText(isFollowed ? getResources().getString(R.string.common_followed) : getResources().getString(R.string.tips275));
    }

    /**
     * Handles payment results sent by local broadcast; both handled actions send "updata_message"
     * so other screens can refresh, and nothing happens once the page is finishing.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            // A null action becomes an empty string, because a switch on a null String throws
            // NullPointerException.
            switch (intent.getAction() == null ? "" : intent.getAction()) {
                case "sdk_plan_pay":
                    int code = intent.getIntExtra("code",-2);
                    String desc = intent.getStringExtra("desc");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updata_message"));
                    break;
                case "final_plan_payed":
                    String orderNo = intent.getStringExtra("orderNo");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updata_message"));
                    break;
            }
        }
    };

    /**
     * Writes the plan's state to the "system_plan_id" preferences file; apply saves it
     * asynchronously.
     */
    public void saveData(H5PlanInfo h5PlanInfo) {
        SharedPreferences.Editor editor = getSharedPreferences("system_plan_id",MODE_PRIVATE).edit();

        editor.putBoolean("ifBought",h5PlanInfo.isIfBought());
        editor.putInt("id",h5PlanInfo.getClassifyNum());
        editor.putString("system_plan_id",h5PlanInfo.getSystemPlanId());
        editor.putInt("ifTime",h5PlanInfo.getIfTime());
        editor.putBoolean("isNeedVip",h5PlanInfo.isIfVip());
        // Dates are stored as yyyy-MM-dd text, and a missing date is stored as an empty string.
        editor.putString("start", h5PlanInfo.getStartDate() == null ? "" :
                h5PlanInfo.getStartDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        editor.putString("end",h5PlanInfo.getEndDate() == null ? "" :
                h5PlanInfo.getEndDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        editor.putInt("max",h5PlanInfo.getSumDay());
        editor.putString("title",h5PlanInfo.getName());
        editor.putString("bigLowWeight",h5PlanInfo.getBigLowWeight());
        editor.putString("mediumLowWeight",h5PlanInfo.getMediumLowWeight());
        editor.putString("smallWeight",h5PlanInfo.getSmallWeight());
        editor.apply();
    }
    @Override
    public void onClickLeavePlan() {
        if (isShowWelFragment) {
            H5PlanInfo h5PlanInfo2 = (H5PlanInfo) findViewById(R.id.tv_next).getTag(R.id.common_data);
            startActivity(BaseWebActivity.getWebIntent(this,
                    UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/challenge/template.html?code=%s",h5PlanInfo2.getChallengeCode()))));
        } else if (isShowPreviewPlanFragment) {
            // the preview tip needs no action here
        } else if(isShowSingleBuy){
            H5PlanInfo h5PlanInfo2 = (H5PlanInfo) findViewById(R.id.tv_next).getTag(R.id.common_data);
            buyVip(h5PlanInfo2.getSystemPlanId()); //升级为会员
        } else {
            if (pagePlan == null)
                return;
            startActivity(PlanDetailActivity.newDetailIntent(this,
                    pagePlan.getName(),
                    pagePlan.getId(),
                    pagePlan.getSystemPlanId(),
                    pagePlan.getStartLocalDate(),
                    pagePlan.getWeekPlan(),
                    pagePlan.getProgress(),
                    pagePlan.getProgressMax(), "",
                    pagePlan.getIfTime(),
                    pagePlan.isIfVip()));
        }
    }

    @Override
    public void onClickLeft() {
        if(isShowSingleBuy) {
            H5PlanInfo h5PlanInfo2 = (H5PlanInfo) findViewById(R.id.tv_next).getTag(R.id.common_data);
            buyPlan(h5PlanInfo2.getSystemPlanId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("sdk_vip_pay");
        intentFilter.addAction("sdk_plan_pay");
        intentFilter.addAction("final_plan_payed");
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }


    /**
     * Spacing of 5dp converted to pixels, with 2, the same count as the grid's columns.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new SpaceItemDecoration(DensityUtil.dip2px(this,5),2);
    }

    @Override
    public void onRecycleItemClick(ExperienceItem item) {
        if(!TextUtils.isEmpty(item.getVideoId())) {
            Intent intent = new Intent(this,RecomVideoItemActivity.class);
            intent.putExtra("exp_id",item.getId());
            intent.putExtra("video_id",item.getVideoId());
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,RecomItemActivity.class);
            intent.putExtra("exp_id",item.getId());
            intent.putExtra("type",item.getType());
            startActivity(intent);
        }
    }
}
