/*
 * Shows one experience post: its author, text, image pager, like, collect and follow state, its
 * comment thread, and, for dry-cargo posts, a rendered web body plus a horizontal strip of related
 * posts. Every server call goes through request objects that report back to onParseSuccess, which
 * branches on the request ID. Most actions (like, collect, comment, pin) end by re-sending
 * DiscussOtherReq, so the whole header is redrawn from fresh detail data. The first detail
 * response builds the one-time parts in onceSetView; each later response only runs resetView.
 * Fields such as discussId, userId and collectId carry context from a tap to the dialog callback
 * that later sends the request.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.UrlSchemeActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.DryCargoFiveItemAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.DiscussBeanTop;
import com.fenbevia.jsq.concrete.base.bean.DiscussMessageBean;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.FlagDiscussClickBean;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassify;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.concrete.base.request.AddDiscussReq;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.AddPraiseReq;
import com.fenbevia.jsq.concrete.base.request.CollectReq;
import com.fenbevia.jsq.concrete.base.request.DeleteExpDiscussReq;
import com.fenbevia.jsq.concrete.base.request.DeleteExpReq;
import com.fenbevia.jsq.concrete.base.request.DeleteFocusReq;
import com.fenbevia.jsq.concrete.base.request.DeletePraiseReq;
import com.fenbevia.jsq.concrete.base.request.DiscussOtherReq;
import com.fenbevia.jsq.concrete.base.request.DiscussReq;
import com.fenbevia.jsq.concrete.base.request.DryCargoFiveItemReq;
import com.fenbevia.jsq.concrete.base.request.ExpTopReq;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReqV6;
import com.fenbevia.jsq.concrete.base.request.ShareExpReq;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanIntroduceActivity;
import com.fenbevia.jsq.concrete.main.vip.MainTabFragment;
import com.fenbevia.jsq.concrete.main.vip.ShareExpFragment;
import com.fenbevia.jsq.concrete.main.vip.product.ProductFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.CalendarUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.DryCargoNestedScrollView;
import com.fenbevia.jsq.widget.NoScrollWebView;
import com.fenbevia.jsq.widget.RatioRelativeLayout;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class RecomItemActivity extends UrlSchemeActivity implements OnParseObserver2<Object>, View.OnClickListener,
        ViewPager.OnPageChangeListener, ShareExpFragment.onWechatClickListener, SendMessageFragment.OnCommitListener,
        SendReportFragment.OnCommitListener, CollectFragment.OnCommitListener, UMShareListener,
        DiscussFirstAdapter.DiscussClickListener, SimplePagerAdapter2.OnLookViewClick,
        DeleteOrReplyFragment.OnReplyOrDeleteListener, DeleteExpDiscussFragment.OnDeleteExpDiscussListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>, DryCargoFiveItemAdapter.OnUpClickListener,
        DryCargoFiveItemAdapter.OnItemClickListener {

    /**
     * Container whose ratio is set from the first image's size string in onceSetView.
     */
    private RatioRelativeLayout radioView;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private DryCargoNestedScrollView scrollView;
    /**
     * Key for every request on this screen; taken from the intent extra exp_id or from the URI in
     * handleUri.
     */
    private String experienceId;
    private ImageView ivLevel;
    private ImageView ivLevel2;
    private RoundedImageView ivIcon;
    private TextView tvAuthor;
    private TextView tvTopicName;
    private TextView tvBecomeFan;
    private TextView tvQuitFans;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Index of the black indicator dot; onPageSelected turns it gray before moving to the new
     * page.
     */
    private int currentPostion = 0;
    private TextView tvUp;
    /**
     * Mirrors the server's ifPraise flag after each detail refresh; the like button sends op 2
     * when true and op 1 when false.
     */
    private boolean isPraise = false;
    private TextView tvCollect;
    private TextView tvDiscussNum;
    private boolean isCollect = false;
    /**
     * Collect folder id used when removing a collect; resetView overwrites it only when the server
     * sends a non-null value, so a previous id survives a null.
     */
    private String collectId = "";
    private TextView tvTime;
    private LinearLayout llCircle;
    private DiscussFirstAdapter adapter;
    private SimplePagerAdapter2 adapter2;
    /**
     * Target comment for the next commit or delete; an empty value makes onCommit post a top-level
     * comment instead of a reply.
     */
    private String discussId;
    private String discussUserId;
    /**
     * First-level comment the reply belongs to: the tapped comment itself for flag 1, or the
     * parent id from the click bean for flag 2.
     */
    private String oneLeaveDiscussId;
    private List<ImageBean> imageList;
    /**
     * True until the first detail response has gone through onceSetView, so pager, adapters and
     * indicator dots are built once.
     */
    private boolean once=true;
    private TextView tvDiscussNotice;
    private String userId;
    private String topicId;
    private String topicName;
    /**
     * Cover bitmap written by the download thread in onceSetView and read by share; volatile so
     * the UI thread sees the thread's assignment.
     */
    private volatile Bitmap bm;
    /**
     * Pin state from the server, passed to ShareExpFragment so it can show the matching pin
     * option.
     */
    private boolean ifUserTop = false;
    /**
     * True when the server sent a non-empty user top time; onWechat position 4 sends 0 to unpin
     * when set and 1 to pin otherwise.
     */
    private boolean hadUserTop = false;
    private NoScrollWebView webView;
    /**
     * Layout mode from the intent or URI; only TYPE_DRY_CARGO (2) adds the web body and
     * related-posts strip.
     */
    private int type;

    /**
     * Action of the local broadcast that makes the receiver below re-collect this experience.
     */
    public static final String TAG_UPDATE = "recom_itme_update";
    public static final int TYPE_DRY_CARGO = 2;
    private static final int TYPE_DEFAUIT = 0;

    /**
     * Confirm dialog handler for deleting the whole experience; the DeleteExpReq response shows a
     * toast, broadcasts my_exp_update and finishes the activity.
     */
    DialogInterface.OnClickListener deleteExperienceListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Dismissed only after the request is started; the result arrives later
                    // through onParseSuccess.
                    new DeleteExpReq(experienceId, RecomItemActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirm dialog handler for unfollowing the author; both buttons dismiss, only the positive
     * one sends the request.
     */
    DialogInterface.OnClickListener deleteFocusListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    // userId holds the post author's id, set in resetView.
                    new DeleteFocusReq(userId, RecomItemActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * On the TAG_UPDATE broadcast, adds this experience to the folder held in CommonUtil.collectId
     * with op 1; the CollectReq response then reloads the detail.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast may arrive while the activity is closing; no request is started then.
            if (isFinishing()) {
                return;
            }

            List<String> list = new ArrayList<>();
            list.add(experienceId);
            new CollectReq(list, CommonUtil.collectId, 1, RecomItemActivity.this).startRequest();
        }
    };
    private PlanChoice planChoice;
    private List<PlanChoice> planChoices;
    private String useSystemPlanId;

    /**
     * Builds the web body used only in dry-cargo mode, and hides the plain text view it replaces.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWebView(String experienceId){
        findViewById(R.id.tv_content).setVisibility(View.GONE);
        webView = new NoScrollWebView(this);
        AndroidJsInterface androidJsInterface = new AndroidJsInterface();
        // The helper configures the view with the JS bridge and returns the header map passed to
        // loadUrl below.
        Map<String,String> cookie = JSQUtil.initJsqWebViewAndFetchHeader(webView, androidJsInterface);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this same view instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Asks the page for its body height through the bridge exposed as window.android;
                // the answer arrives in AndroidJsInterface.setWebviewHeight.
                view.loadUrl("javascript:window.android.setWebviewHeight($(document.body).height())");
                // initView left the content INVISIBLE and called onPreLoadObserver; showing it and
                // calling onLoadFinishObserver here closes that loading state once the page is
                // ready.
                findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                onLoadFinishObserver();
                super.onPageFinished(view, url);
            }
        });

        ((LinearLayout)findViewById(R.id.ll_web)).addView(webView);

        // The %s is filled with the experience id, and getCanonicalUrl turns the relative path
        // into a full URL.
        String path = "/experience-recommend-render/index.html?id=%s";
        String url = UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, path, experienceId));
        webView.loadUrl(url,cookie);
    }

    /**
     * Runs once, on the first detail response: plan row, product entry, comment list, image
     * indicators, cover download and pager adapter.
     */
    private void onceSetView(DiscussMessageBean bean){

        // A plan-linked post keeps the row hidden and stores the plan id as a tag; the
        // PlanChoiceReqV6 response shows the row only if that id is found in the plan list.
        if(!TextUtils.isEmpty(bean.getExperience().getSystemPlanId())) {
            new PlanChoiceReqV6(this).startRequest();
            findViewById(R.id.ll_plan).setVisibility(View.GONE);
            findViewById(R.id.ll_plan).setTag(R.id.common_data,bean.getExperience().getSystemPlanId());
            ((TextView)findViewById(R.id.tv_plan_name)).setText(bean.getExperience().getPlanName());
            ((TextView)findViewById(R.id.tv_plan_num)).setText(bean.getExperience().getPlanParticipationCount()+"人参与");
        } else {
            findViewById(R.id.ll_plan).setVisibility(View.GONE);
        }

        ArrayList products = bean.getProducts();
        // With products, the product entry replaces the comment button; its tag holds the list
        // that the tv_product click reads.
        if(products.size()>0){
            findViewById(R.id.tv_discuss).setVisibility(View.GONE);
            findViewById(R.id.fl_product).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_product)).setText("提到的商品(" + products.size() + ")");
            findViewById(R.id.tv_product).setTag(R.id.common_data,products);
        }else{
            findViewById(R.id.tv_discuss).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_product).setVisibility(View.GONE);
        }

        // The comment adapter owns its DiscussReq; scrolling and later responses reach it through
        // adapter.getRequest() to load the next or first page.
        adapter = new DiscussFirstAdapter(this, new DiscussReq(experienceId), bean.getExperience().getCreateId());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the outer scroll view alone scrolls, and its bottom-reached
        // listener drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        adapter.setDiscussClickListerner(this);
        // The list is cleared before refilling; lookClick and onPageSelected index into it.
        imageList.clear();
        List<ImageBean> imgs = bean.getExperience().getImgs();
        imageList.addAll(imgs);
        // Dots are drawn only for two or more images, each 20 by 20 px with 10 px margins, the
        // first one black; for example three images give black, gray, gray.
        if (imageList.size() >= 2) {
            for (int i = 0; i < imageList.size(); i++) {
                TextView textView = new TextView(this);
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.oval_black);
                } else {
                    textView.setBackgroundResource(R.drawable.oval_gray);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
                lp.setMargins(10, 10, 10, 10);
                textView.setLayoutParams(lp);
                llCircle.addView(textView);
            }
            llCircle.setVisibility(View.VISIBLE);
        } else {
            llCircle.setVisibility(View.GONE);
        }

        if (imageList.size() > 0) {
            // Downloads the first image off the UI thread so share can use it as the cover;
            // failures are only printed and bm stays null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(imageList.get(0).getUrl());
                        URLConnection conn = url.openConnection();
                        HttpURLConnection httpConn = (HttpURLConnection) conn;
                        // Read before connect; a positive length sizes the buffer to the whole
                        // file, otherwise the default buffer is used.
                        int fileSize = httpConn.getContentLength(); // 根据响应获取文件大小
                        httpConn.connect();
                        InputStream is = conn.getInputStream();
                        // 文件大小未知时使用默认缓冲区
                        BufferedInputStream bis = fileSize > 0 ? new BufferedInputStream(is, fileSize) : new BufferedInputStream(is);
                        bm = BitmapFactory.decodeStream(bis);
                        bis.close();
                        is.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // Maps the first image's size string to a ratio: "1:1" gives 1.0, "3:4" gives 4/3 ≈ 1.333,
        // "4:3" gives 0.75, and any other string also gives 0.75.
        if (imageList.size() > 0) {
            String size = imageList.get(0).getSize();
            // A null size would throw here, since a switch on a String calls hashCode on it.
            switch (size) {
                case "1:1":
                    radioView.setRatio(1f);
                    break;
                case "3:4":
                    radioView.setRatio((4 + 0f) / (3 + 0f));
                    break;
                case "4:3":
                    radioView.setRatio((3 + 0f) / (4 + 0f));
                    break;
                default:
                    radioView.setRatio(0.75f);
                    break;
            }
        }
        // Width passed in dp: the display width in pixels converted through px2dip.
        adapter2 = new SimplePagerAdapter2(this,
                imageList,
                DensityUtil.px2dip(this, getWindowManager().getDefaultDisplay().getWidth()),
                viewPager  );
        adapter2.setOnLookViewClick(this);
        // Set last so that later DiscussOtherReq responses skip this method and go straight to
        // resetView.
        once=false;
    }

    /**
     * Redraws the header from each detail response and stores the ids and flags that click
     * handlers read later.
     */
    private void resetView(DiscussMessageBean bean){
        userId = bean.getExperience().getCreateId();
        topicId = bean.getExperience().getTopId();
        topicName = bean.getExperience().getTopName();
        ifUserTop = bean.getExperience().isIfUserTop();
        hadUserTop = !TextUtils.isEmpty(bean.getExperience().getUserTopTime());
        if (bean.getExperience().getCollectId() != null) {
            collectId = bean.getExperience().getCollectId();
        }
        // One-shot flag: cleared at once, then the page scrolls down to the comment notice after
        // 500 ms, so later refreshes stay where the user is.
        if (CommonUtil.isScroll) {
            CommonUtil.isScroll = false;
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, tvDiscussNotice.getBottom());
                }
            }, 500);
        }
        ImageUtil.getInstance().loadImage(bean.getExperience().getIcon(), R.drawable.head_male_icon, ivIcon);
        tvAuthor.setText(bean.getExperience().getCreateName());

        // Badge choice: "0" hides it, "1" shows ico_dr, "2" shows ico_gfrz, and any other value
        // shows ico_yys.
        if (bean.getExperience().getIdentification().equals("0")) {
            ivLevel.setVisibility(View.GONE);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            String identification = bean.getExperience().getIdentification();
            int in =identification.equals("1") ?  R.drawable.ico_dr : identification.equals("2")? R.drawable.ico_gfrz :R.drawable.ico_yys;
            ivLevel.setBackgroundResource(in);
        }

        if (bean.getExperience().getVip() == 0) {
            ivLevel2.setVisibility(View.GONE);
        } else {
            ivLevel2.setVisibility(View.GONE);
        }

        // The author never sees follow buttons on their own post; otherwise the server's ifFocus
        // flag picks follow or unfollow.
        if(userId.equals(AppManager.getInstance().getUid())) {
            tvBecomeFan.setVisibility(View.GONE);
            tvQuitFans.setVisibility(View.GONE);
        } else {
            if(bean.getExperience().isIfFocus()) {
                tvBecomeFan.setVisibility(View.GONE);
                tvQuitFans.setVisibility(View.VISIBLE);
            } else {
                tvBecomeFan.setVisibility(View.VISIBLE);
                tvQuitFans.setVisibility(View.GONE);
            }
        }

        tvTitle.setText(bean.getExperience().getTitle());
        if(TextUtils.isEmpty(bean.getExperience().getShareContent())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(bean.getExperience().getShareContent());
        }

        if(TextUtils.isEmpty(bean.getExperience().getTopName())) {
            tvTopicName.setVisibility(View.GONE);
        } else {
            tvTopicName.setText("#" + bean.getExperience().getTopName());
        }
        tvTime.setText(CalendarUtil.getDateString(bean.getExperience().getCreateTime()));
        tvUp.setText(CommonUtil.getNumString(bean.getExperience().getPraiseNum()));
        tvCollect.setText(CommonUtil.getNumString(bean.getExperience().getExperienceCollectNum()));
        tvDiscussNum.setText(CommonUtil.getNumString(bean.getExperience().getExperienceDiscussNum()));

        // Stores the like state for the tv_up click and swaps the filled or outline heart with 5
        // dp padding.
        if (bean.getExperience().isIfPraise() == true) {
            isPraise = true;
            Drawable drawable1 = getResources().getDrawable(R.drawable.ioc_love1_mine_p);
            tvUp.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            tvUp.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5f));

        } else {
            isPraise = false;
            Drawable drawable1 = getResources().getDrawable(R.drawable.ioc_love1_mine);
            tvUp.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            tvUp.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5f));
        }
        // Same as the like block, for collect; isCollect decides whether the star click removes
        // the collect or opens the folder picker.
        if (bean.getExperience().isIfCollect() == true) {
            isCollect = true;
            Drawable drawable1 = getResources().getDrawable(R.drawable.ioc_star_mine_p);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            tvCollect.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5f));

        } else {
            isCollect = false;
            Drawable drawable1 = getResources().getDrawable(R.drawable.ioc_star_mine);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            tvCollect.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5f));
        }
    }

    // way: 16 微信好友, 8 朋友圈, 1 微博
    private void share(int way) {
        // Way 16 records the friends event name; every other way records the second name.
        trackOperation(way == 16 ? "wechat_friends_share" : "wechat_moments_share");
        String title = tvTitle.getText().toString();
        String content = tvContent.getText().toString();
        String url = String.format(Locale.CHINA, UrlUtil.getCanonicalUrl("/h5-activity-page/community/share.html?id=%s"), experienceId);
        // Builds a unique cover path: cache dir + "pic_detect_" + year_month_day_hour_minute + "_"
        // + nanoTime + ".jpg"; nanoTime separates shares made within the same minute.
        String path = new StringBuilder(AppUtil.getSdDetectCachePath()).append("pic_detect_").append(String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis())).append("_").append(System.nanoTime()).append(".jpg").toString();
        // bm is read once into a local so the save and the null check below see the same bitmap
        // even if the download thread assigns it meanwhile.
        Bitmap cover = bm;
        // Saved at quality 30 to keep the shared file small.
        Graphic.compressAndSave(cover, path, 30);
        // With a cover the saved file is shared; without one the image is built from the share
        // page URL instead.
        if(cover!=null){
            shareContentWithListener(way, title, content, url, new UMImage(this, new File(path)), this);
        }else{
            shareContentWithListener(way, title, content, url, new UMImage(this, url), this);
        }

    }

    /**
     * Opens the profile page of the user whose id the comment adapter passed.
     */
    @Override
    public void click(String discussFirsId) {
        Intent intent = new Intent(this, OtherIndexActivity.class);
        intent.putExtra("id", discussFirsId);
        startActivity(intent);
    }

    /**
     * Parses "yyyy-MM-dd" text only, such as four-digit year, two-digit month and day; any other
     * format makes LocalDate.parse throw.
     */
    protected LocalDate dateStrToLocalDate(String string) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return LocalDate.parse(string, formatter);
    }

    /**
     * Handles taps from the comment adapter: flag 0 toggles a comment like, flag 1 is a
     * first-level comment, flag 2 is a reply inside one.
     */
    @Override
    public void discussClick(FlagDiscussClickBean flagDiscussClickBean) {
        DiscussBeanTop discussBeanTop = flagDiscussClickBean.getDiscussBeanTop();
        // Already liked sends DeletePraiseReq, otherwise AddPraiseReq; both carry the comment id
        // and its author id.
        if (flagDiscussClickBean.getFlag() == 0) {
            if (discussBeanTop.isPraise() == false) {
                new AddPraiseReq(discussBeanTop.getDiscussId(), discussBeanTop.getDiscussAuthorId(), this).startRequest();
            } else {
                new DeletePraiseReq(discussBeanTop.getDiscussId(), discussBeanTop.getDiscussAuthorId(), this).startRequest();
            }

        } else if (flagDiscussClickBean.getFlag() == 1) {
            discussId = discussBeanTop.getDiscussId();
            discussUserId = discussBeanTop.getDiscussAuthorId();
            oneLeaveDiscussId = discussBeanTop.getDiscussId();
            // Tapping one's own comment offers reply or delete; anyone else's comment opens the
            // reply box with its author's name.
            if(AppManager.getInstance().getUid().equals(discussUserId)) {
                DeleteOrReplyFragment deleteOrReplyFragment = DeleteOrReplyFragment.newInstance(discussBeanTop.getAuthorName());
                deleteOrReplyFragment.setOnReplyOrDeleteListener(this);
                deleteOrReplyFragment.show(getSupportFragmentManager(),null);
            } else {
                SendMessageFragment.newInstance(discussBeanTop.getAuthorName()).show(getSupportFragmentManager(), null);
            }

        } else if (flagDiscussClickBean.getFlag() == 2) {
            discussId = discussBeanTop.getDiscussId();
            discussUserId = discussBeanTop.getDiscussAuthorId();
            oneLeaveDiscussId = flagDiscussClickBean.getFirstLevelId();
            if(flagDiscussClickBean.getReply() != null) {
                if(AppManager.getInstance().getUid().equals(discussUserId)) {
                    DeleteOrReplyFragment deleteOrReplyFragment = DeleteOrReplyFragment.newInstance(flagDiscussClickBean.getReply());
                    deleteOrReplyFragment.setOnReplyOrDeleteListener(this);
                    deleteOrReplyFragment.show(getSupportFragmentManager(),null);
                } else {
                    SendMessageFragment.newInstance(flagDiscussClickBean.getReply()).show(getSupportFragmentManager(), null);
                }

            }
        }
    }

    /**
     * Binds views and listeners, reads the experience id and type, starts the detail request, and
     * in dry-cargo mode adds the related strip and web body.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.recom_item_activity_layout);
        // Registered here and unregistered in onDestroy, so TAG_UPDATE broadcasts reach this
        // screen only while it exists.
        LocalBroadcastManager.getInstance(getAppManager()).registerReceiver(receiver,new IntentFilter(TAG_UPDATE));
        radioView = findViewById(R.id.radio);
        viewPager=findViewById(R.id.view_pager);
        recyclerView=findViewById(R.id.recycle_view);
        scrollView=findViewById(R.id.scroll);
        viewPager.addOnPageChangeListener(this);
        ivLevel=findViewById(R.id.iv_level);
        ivLevel2=findViewById(R.id.iv_level2);
        ivIcon=findViewById(R.id.user_icon);
        ivIcon.setOnClickListener(this);
        tvAuthor=findViewById(R.id.tv_author_name);
        tvBecomeFan=findViewById(R.id.tv_become_fan);
        tvQuitFans=findViewById(R.id.tv_quit_fans);
        tvTitle=findViewById(R.id.tv_title);
        tvContent=findViewById(R.id.tv_content);
        tvTopicName=findViewById(R.id.tv_topic_name);
        tvTopicName.setOnClickListener(this);
        tvUp=findViewById(R.id.tv_up);
        tvUp.setOnClickListener(this);
        tvCollect=findViewById(R.id.tv_collect);
        tvCollect.setOnClickListener(this);
        tvDiscussNum=findViewById(R.id.tv_discuss_num);
        tvDiscussNum.setOnClickListener(this);
        tvTime=findViewById(R.id.tv_time);
        llCircle=findViewById(R.id.ll_circle);
        tvDiscussNotice=findViewById(R.id.tv_discuss_notice);
        tvBecomeFan.setOnClickListener(this);
        tvQuitFans.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_discuss).setOnClickListener(this);
        findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        findViewById(R.id.iv_share_time_lime).setOnClickListener(this);
        findViewById(R.id.iv_share_weibo).setOnClickListener(this);
        findViewById(R.id.ll_plan).setOnClickListener(this);
        findViewById(R.id.tv_product).setOnClickListener(this);
        // The "articel" extra hides both share entry points.
        if(getIntent().getBooleanExtra("articel",false)){
            findViewById(R.id.iv_share).setVisibility(View.GONE);
            findViewById(R.id.ll_share).setVisibility(View.GONE);
        }
        imageList = new ArrayList<>();
        // The extras are read only while experienceId is empty; if it is already set, type also
        // keeps its value. type falls back from "type" to "exp_type" to 0.
        if(TextUtils.isEmpty(experienceId)){
            Intent intent=getIntent();
            experienceId=intent.getStringExtra("exp_id");
            type=intent.getIntExtra("type",intent.getIntExtra("exp_type",TYPE_DEFAUIT));
        }
        // First detail load; its response builds the page via onceSetView and resetView.
        new DiscussOtherReq(experienceId, this).startRequest();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom reached when scrollY equals content height minus viewport height, e.g.
                // 3000 - 1800 = 1200; the comment adapter then loads its next page.
                if(scrollY == (v.getChildAt(0).getMeasuredHeight()- v.getMeasuredHeight())) {
                    // Before the first detail response there is no adapter, so bottom scrolls then
                    // do nothing.
                    if (adapter != null) {
                        DiscussReq req = adapter.getRequest();
                        req.loadNextPage();
                    }
                }
            }
        });

        if(type == TYPE_DRY_CARGO){
            // Starts the loading state that onPageFinished in initWebView ends.
            onPreLoadObserver();
            findViewById(R.id.ll_dry_cargo).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_dry_cargo).setVisibility(View.VISIBLE);
            RecyclerView rvDryCargo = findViewById(R.id.rv_dry_cargo);
            rvDryCargo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            final DryCargoFiveItemAdapter dryCargoFiveItemAdapter = new DryCargoFiveItemAdapter(this, new DryCargoFiveItemReq(experienceId));
            rvDryCargo.setAdapter(dryCargoFiveItemAdapter);
            dryCargoFiveItemAdapter.startRefresh();
            final  View lookMoreView = findViewById(R.id.look_more_item);
            dryCargoFiveItemAdapter.setOnRecycleItemClickListener(this);
            dryCargoFiveItemAdapter.setOnUpClickListener(this);
            dryCargoFiveItemAdapter.setOnItemClickListener(this);
            findViewById(R.id.tv_more_dry_cargo).setOnClickListener(this);
            // Swipes on the strip go to the gesture detector, whose listener opens
            // DryCargoActivity through openCookBook.
            final GestureDetector gestureDetector = new GestureDetector(this, new DryCargoFiveItemOnTouchListener(lookMoreView, rvDryCargo));
            rvDryCargo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);                }
            });
            // Hidden until the web page finishes, so the header does not show before the body.
            findViewById(R.id.content_layout).setVisibility(View.INVISIBLE);
            initWebView(experienceId);

        }

    }


    /**
     * Opens the full-size viewer for the tapped pager image with the author's name.
     */
    @Override
    public void lookClick(int position) {
        startActivity(SingleImageViewerActivity2.getIntent(this, imageList.get(position).getUrl(), tvAuthor.getText().toString(), R.drawable.place_holder));
    }

    @Override
    public void onAddCollect(int flag) {
        // Flag 1 opens folder creation. Any other value reloads the detail to pick up the new
        // collect state.
        if (flag == 1) {
            CreateCollectFragment.newInstance().show(getSupportFragmentManager(), null);
        } else {
         new DiscussOtherReq(experienceId, this).startRequest();
        }
    }

    /**
     * Share callbacks only log here, except onResult.
     */
    @Override
    public void onCancel(SHARE_MEDIA media) {
        LogUtil.d("SHARE_MEDIA_onCancel");
    }

    /**
     * Routes all view clicks; each request started here reports back through onParseSuccess.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guidance:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/diet-guidance/intro.html")));
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.user_icon:
                Intent userIntent = new Intent(RecomItemActivity.this, OtherIndexActivity.class);
                userIntent.putExtra("id", userId);
                startActivity(userIntent);
                break;

            case R.id.tv_become_fan:
                // No follow request is sent before resetView has set the author id.
                if(userId!=null&&! TextUtils.isEmpty(userId)){
                    new AddFocusReq(userId, this).startRequest();
                }
                break;

            case R.id.tv_quit_fans:
                if(userId!=null&&! TextUtils.isEmpty(userId)){
                    new AlertDialog.Builder(RecomItemActivity.this)
                            .setMessage("确定要取消关注？")
                            .setPositiveButton("确定", deleteFocusListener).setNegativeButton("取消", deleteFocusListener).show();
                }
                break;

            case R.id.tv_topic_name:
                HotTopicItem item = new HotTopicItem(topicId, topicName);
                Intent intent = new Intent(RecomItemActivity.this, TopicMessageActivity.class);
                intent.putExtra("topic", item);
                startActivity(intent);
                break;

            case R.id.tv_up:
                // Op 2 when the post is already liked, op 1 otherwise; the response reloads the
                // detail and broadcasts up_exp_update.
                if (isPraise == true) {
                    new AddExpPraiseReq(experienceId, 2, this).startRequest();
                } else {
                    new AddExpPraiseReq(experienceId, 1, this).startRequest();
                }
                break;

            case R.id.tv_collect:
                // Removing sends op 2 with the stored collectId; adding opens the folder picker,
                // which reports back through onAddCollect.
                if (isCollect) {
                    List<String> list = new ArrayList<>();
                    list.add(experienceId);
                    new CollectReq(list, collectId , 2, this).startRequest();
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(experienceId);
                    CollectFragment.newInstance(list, 1).show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.tv_discuss_num:
            case R.id.tv_discuss:
                SendMessageFragment.newInstance("").show(getSupportFragmentManager(), null);
                // Cleared so the next onCommit posts a top-level comment, not a reply to a
                // previously tapped one.
                discussId = "";
                break;

            case R.id.ll_plan:
                // planChoice is set only when the PlanChoiceReqV6 response finds the post's plan,
                // so before that the tap does nothing.
                if(planChoice!=null){
                    // A timed plan (ifTime 1) whose end date is before today is refused with a
                    // toast and the method returns.
                    if(planChoice.getIfTime() == 1 && dateStrToLocalDate(planChoice.getEndDate()).isBefore(LocalDate.now())){
                        showShortToast("计划已过期");
                        return;
                    }
                    saveData(planChoice);
                    // Passes the user's current plan id when known, else an empty string.
                    startActivity(PlanIntroduceActivity.newIntent(this, planChoice.getSystemPlanId(), !TextUtils.isEmpty(useSystemPlanId) ? useSystemPlanId : "", true, experienceId));
                }
                break;

            case R.id.tv_product:
                // The tag was set in onceSetView, and only when the product list was non-empty.
                ArrayList list = (ArrayList) v.getTag(R.id.common_data);
                if(list.size()>0){
                    ProductFragment productFragment = new ProductFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag_exp", experienceId);
                    bundle.putParcelableArrayList("data",list);
                    productFragment.setArguments(bundle);
                    productFragment.show(getSupportFragmentManager(),"");
                }
                break;

            case R.id.iv_share:
                // Before the detail has loaded the author id is empty and the share sheet does not
                // open.
                if(TextUtils.isEmpty(userId)) {
                    return;
                }
                if(userId.equals(AppManager.getInstance().getUid())) {
                    // The first argument tells the sheet whether the viewer owns the post;
                    // onWechat receives the chosen position.
                    enqueueDialogFragment(ShareExpFragment.newFragment(true, ifUserTop, hadUserTop));
                } else {
                    enqueueDialogFragment(ShareExpFragment.newFragment(false, ifUserTop, hadUserTop));
                }
                break;

            case R.id.iv_share_weixin:
                share(16);
                break;

            case R.id.iv_share_weibo:
                share(1);
                break;

            case R.id.iv_share_time_lime:
                share(8);
                break;

            case R.id.tv_more_dry_cargo:
                startActivity(new Intent(this, DryCargoActivity.class));
                break;

        }
    }

    /**
     * Called by SendMessageFragment with the typed text; the adapter check stops commits before
     * the detail has loaded.
     */
    @Override
    public void onCommit(String content) {
        if (adapter != null) {
            if (TextUtils.isEmpty(discussId)) {
                new AddDiscussReq(content, experienceId, this).startRequest();
            } else {
                // A reply carries the target comment, its author, the experience and the
                // first-level comment set by discussClick.
                new AddDiscussReq(content, discussId, discussUserId,experienceId, oneLeaveDiscussId, this).startRequest();
            }

        }
    }

    /**
     * Step one of deleting a comment: shows the confirm fragment, whose confirm calls
     * onDeleteConfirm.
     */
    @Override
    public void onDelete() {
        DeleteExpDiscussFragment deleteExpDiscussFragment = new DeleteExpDiscussFragment();
        deleteExpDiscussFragment.setOnDeleteExpDiscussListener(this);
        deleteExpDiscussFragment.show(getSupportFragmentManager(),null);

    }

    @Override
    public void onDeleteConfirm() {
        if(adapter != null) {
            // Deletes the comment stored in discussId; the response shows a toast and reloads the
            // first comment page.
            new DeleteExpDiscussReq(experienceId, discussId, this).startRequest();
        }
        
    }

    /**
     * Releases the web view, the receiver and the cover bitmap before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if(webView!=null){
            webView.destroy();
            webView=null;
        }
        LocalBroadcastManager
                .getInstance(this)
                .unregisterReceiver(receiver);
        // The bitmap may still be null if the download failed or has not finished.
        if(bm!=null&&!bm.isRecycled()){
            bm.recycle();
            bm=null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        LogUtil.d("SHARE_MEDIA_onErrorthrowable.getMessage(): "+throwable.getMessage()+"throwable.getStackTrace(): "+throwable.getStackTrace());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Moves the black dot to the selected page, e.g. from 0 to 2: dot 0 turns gray, dot 2 turns
     * black.
     */
    @Override
    public void onPageSelected(int i) {
        if (imageList.size() >= 2) {
            // Only the old dot is checked; currentPostion changes only when that dot exists.
            if(llCircle.getChildAt(currentPostion)!=null) {
                llCircle.getChildAt(currentPostion).setBackgroundResource(R.drawable.oval_gray);
                currentPostion = i;
                llCircle.getChildAt(currentPostion).setBackgroundResource(R.drawable.oval_black);
            }
        }
    }

    /**
     * Central dispatcher for every request started on this screen, chosen by requestCode.
     */
    @Override
    public void onParseSuccess(Object response, int requestCode, MultiLoader<?> loader) {
        switch (requestCode) {
            case DiscussOtherReq.ID: // 心得详情
                DiscussMessageBean data = (DiscussMessageBean)response;
                // The first detail response builds the one-time views; every response redraws the
                // header.
                if (once) {
                    onceSetView(data);
                }
                resetView(data);
                break;

            case DeleteExpDiscussReq.ID: // 删除评论
                    showShortToast("删除成功");
                if(adapter != null) {
                    DiscussReq req = adapter.getRequest();
                    req.loadFirstPage();
                }
                break;

            case AddFocusReq.ID: // 关注
                showShortToast("关注成功");
                tvBecomeFan.setVisibility(View.GONE);
                tvQuitFans.setVisibility(View.VISIBLE);
                break;

            case DeleteFocusReq.ID: // 取消关注
                showShortToast("取消关注成功");
                tvBecomeFan.setVisibility(View.VISIBLE);
                tvQuitFans.setVisibility(View.GONE);
                break;

            case CollectReq.ID: // 收藏
                // Reloads the detail for new collect state and tells other screens through
                // my_collect_update.
                new DiscussOtherReq(experienceId, this).startRequest();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_collect_update"));
                break;
            case AddExpPraiseReq.ID: // 点赞
                new DiscussOtherReq(experienceId, this).startRequest();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("up_exp_update"));

                break;

            case ExpTopReq.ID: // 置顶
                showShortToast("操作成功");
                new DiscussOtherReq(experienceId, this).startRequest();
                break;

            case DeleteExpReq.ID: // 删除心得
                showShortToast("删除成功");
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_exp_update"));
                finish();
                break;

            case AddDiscussReq.ID: // 发表评论
                new DiscussOtherReq(experienceId, this).startRequest();
                // The local variable shadows the field; the first comment page is reloaded so the
                // new comment appears.
                PageAdapter adapter = this.adapter;
                if(adapter != null) {
                    DiscussReq discussReq= (DiscussReq) adapter.getRequest();
                    discussReq.loadFirstPage();
                }
                break;
            // Flattens the private group (when non-null and non-empty) and every classified group
            // into one list, then looks for the plan tagged on ll_plan.
            case PlanChoiceReqV6.ID: // 计划列表
                final PlanChoiceClassifyData planChoiceClassifyData = (PlanChoiceClassifyData) response;
                useSystemPlanId=planChoiceClassifyData.getUsingPlanSystemId();
                planChoices = new ArrayList<>();
                if(planChoiceClassifyData.getPrivateClassify()!=null&&!planChoiceClassifyData.getPrivateClassify().getPlanChoices().isEmpty()){
                    planChoices.addAll(planChoiceClassifyData.getPrivateClassify().getPlanChoices());
                }
                for(PlanChoiceClassify planChoiceClassify:planChoiceClassifyData.getClassifyList()){
                    planChoices.addAll(planChoiceClassify.getPlanChoices());
                }
                // String.valueOf turns a missing tag into the text "null", which then matches no
                // plan.
                String id = String.valueOf(findViewById(R.id.ll_plan).getTag(R.id.common_data));
                // No break: if several plans share the id, the last one becomes planChoice.
                for(PlanChoice planChoice : planChoices) {
                    if(planChoice.getSystemPlanId().equals(id)) {
                        findViewById(R.id.ll_plan).setVisibility(View.VISIBLE);
                        this.planChoice = planChoice;
                    }
                }

        }
    }

    /**
     * Reopens the reply box with the value the delete-or-reply fragment hands back.
     */
    @Override
    public void onReply(String discussId) {
        SendMessageFragment.newInstance(discussId).show(getSupportFragmentManager(),null);
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        LogUtil.d("SHARE_MEDIA_onResult");
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        // After a successful share the server is told through ShareExpReq.
        new ShareExpReq(experienceId, this).startRequest();
    }

    /**
     * Opens the report form for the chosen report type and this experience.
     */
    @Override
    public void onSelectType(String string) {
        WriteReportFragment.newInstance(string, experienceId).show(getSupportFragmentManager(),null);
    }

    @Override
    public void onStart(SHARE_MEDIA media) {
        LogUtil.d("SHARE_MEDIA_onStart");
    }

    /**
     * Share sheet result: 2 deletes (own post) or reports, 4 toggles the pin, 0 shares with way
     * 16, 3 with way 1, any other position with way 8.
     */
    @Override
    public void onWechat(int position) {
        if(position == 2) {
            if(userId.equals(AppManager.getInstance().getUid())) {
                new AlertDialog.Builder(RecomItemActivity.this)
                        .setMessage("确定删除心得？")
                        .setPositiveButton("确定", deleteExperienceListener).setNegativeButton("取消", deleteExperienceListener).show();

            } else {
                SendReportFragment sendReportFragment = new SendReportFragment();
                sendReportFragment.show(getSupportFragmentManager(), null);
            }
        } else if (position == 4) {
            if(hadUserTop) {
                new ExpTopReq(experienceId,0,this).startRequest();
            } else {
                new ExpTopReq(experienceId,1,this).startRequest();
            }
        } else {
            int type = position == 0 ? 16 : position == 3? 1 : 8;
            share(type);
        }
    }


    /**
     * Stores the chosen plan's fields under the "system_plan_id" preferences file; apply writes
     * them in the background.
     */
    public void saveData(PlanChoice planChoice) {
        SharedPreferences sharedPreferences = getSharedPreferences("system_plan_id", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("id", planChoice.getId());
        editor.putString("system_plan_id", planChoice.getSystemPlanId());
        editor.putInt("ifTime", planChoice.getIfTime());
        editor.putBoolean("isNeedVip",planChoice.isIfVip());
        editor.putString("start", planChoice.getStartDate());
        editor.putString("end", planChoice.getEndDate());
        editor.putInt("max", planChoice.getProgressMax());
        editor.putString("title", planChoice.getTitle());
        editor.putString("bigLowWeight",planChoice.getBigLowWeight());
        editor.putString("mediumLowWeight",planChoice.getMediumLowWeight());
        editor.putString("smallWeight",planChoice.getSmallWeight());
        editor.apply();
    }

    /**
     * Toggles the like on a related item: op 2 if already liked, else op 1; the response reloads
     * this screen's detail.
     */
    @Override
    public void up(ExperienceItem experienceItem) {
        if(experienceItem.isIfPraise()) {
            new AddExpPraiseReq(experienceItem.getId(), 2, this).startRequest();
        } else {
            new AddExpPraiseReq(experienceItem.getId(), 1, this).startRequest();
        }
    }

    /**
     * Items with a video id open the video detail; others open a new instance of this screen with
     * the item's type.
     */
    @Override
    public void onRecycleItemClick(ExperienceItem info) {
        if(!TextUtils.isEmpty(info.getVideoId())) {
            Intent intent = new Intent(this, RecomVideoItemActivity.class);
            intent.putExtra("exp_id", info.getId());
            intent.putExtra("video_id", info.getVideoId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RecomItemActivity.class);
            intent.putExtra("exp_id", info.getId());
            intent.putExtra("type", info.getType());
            startActivity(intent);
        }
    }

    /**
     * Takes the id and type from the URI query; type must be present and numeric or
     * Integer.valueOf throws.
     */
    @Override
    protected void handleUri(@NonNull Uri uri) {
        this.experienceId=uri.getQueryParameter("exp_id");
        this.type=Integer.valueOf(uri.getQueryParameter("type"));
    }

    /**
     * Scroll listener whose openCookBook opens DryCargoActivity from the recycler's context.
     */
    private static class DryCargoFiveItemRecyclerListener extends MainTabFragment.RecyclerScrollListener {

        public DryCargoFiveItemRecyclerListener(View lookMoreView) {
            super(lookMoreView);
        }

        @Override
        protected void openCookBook(RecyclerView recyclerView) {
            recyclerView.getContext().startActivity(new Intent(recyclerView.getContext(), DryCargoActivity.class));
        }
    }

    /**
     * Gesture listener used by the strip's touch handler; openCookBook opens the dry-cargo list.
     */
    private static class DryCargoFiveItemOnTouchListener extends MainTabFragment.FiveItemOnTouchListener {

        public DryCargoFiveItemOnTouchListener(View lookMoreView, RecyclerView rvDryCargo) {
            super(lookMoreView, rvDryCargo);
        }

        @Override
        protected void openCookBook(RecyclerView recyclerView) {
            recyclerView.getContext().startActivity(new Intent(recyclerView.getContext(), DryCargoActivity.class));

        }
    }

    /**
     * JS bridge object; setWebviewHeight is called by the page script injected in onPageFinished.
     */
    private class AndroidJsInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setWebviewHeight(String height) {
            try {
                // Keeps the integer part of the height text, e.g. "812.5" gives 812; parse errors
                // are printed and ignored.
                String[] split = height.split("[.]");
                final int pageHeight = Integer.parseInt(split[0]);
                // Bridge calls arrive off the UI thread, so the layout change is posted to the web
                // view.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                        // Converts CSS pixels to device pixels and adds 5, e.g. 812 at density 3
                        // gives 2441.
                        LayoutParams.height = (int) (pageHeight * getResources().getDisplayMetrics().density)+5;
                        webView.setLayoutParams(LayoutParams);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
