/*
 * Shows a welfare group's flow page: its validity date, join code, customer-service entry, an
 * optional article topic card and the user's current diet plan, with sharing, album saving and
 * quitting. initView takes its data from intent extras or, when a "code" extra is present, from a
 * WelfareDataByCodeReq whose response refills the fields. Both paths end in updateView, which
 * fills the header and fires MainPagePlanReq; that response fills the plan card. The group flags
 * and the strings below are shared by the click handlers, dialog callbacks and share code, and
 * view tags carry the join code, service image URL and WelfareData between them.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.WelfareDataByCodeReq;
import com.fenbevia.jsq.concrete.base.request.WelfareQuitReq;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.WelfarePlanListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicItemListActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.BitmapUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.zyyoona7.popup.EasyPopup;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Random;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The title bar shows a right icon whose click lands in onRightIconClick. The class also receives
 * clicks from its own views, request results, and confirm callbacks from the leave-plan, join-tips
 * and add-tips dialogs.
 */
@InitTitle(getTitle = R.string.tips173,getRightIcon = R.drawable.ico_black_three_point)
public class WelfareFlowActivity extends ShareActivity
        implements OnParseObserver2<Object>,
        View.OnClickListener,
        LeavePlanFragment.OnClickLeavePlanListener,
        WelfareFlowJoinTipsFragment.ConfirmListener,
        WelfareFlowAddTipsFragment.ConfirmListener {

    /**
     * Group flags select the background, the share image and title, and the group code sent to the
     * plan list, share and quit requests. The seven-day check always comes first, so if both flags
     * were true the seven-day branch would win; with neither set, the twenty-eight-day group is
     * used.
     */
    boolean isSevenDayGroup;
    boolean isFourteenDayGroup;
    /**
     * When true, the plan card greys out tv_next and marks it selected, which makes later taps on
     * it do nothing.
     */
    boolean isClock;
    /**
     * Must be a yyyy-MM-dd string by the time updateView runs, because it is parsed there with no
     * null or format guard.
     */
    String endDate;
    String secretCode;
    String customerServiceImg;
    EasyPopup sharePopup;

    @Override
    protected void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);
        // These extras are read before the layout is set; when a "code" extra is present they are
        // overwritten by the fetched WelfareData.
        isSevenDayGroup = getIntent().getBooleanExtra("isSevenDayNewUserGroup",false);
        isFourteenDayGroup = getIntent().getBooleanExtra("isFourteenUserGroup",false);
        isClock = getIntent().getBooleanExtra("isClock",false);
        endDate = getIntent().getStringExtra("end");
        secretCode = getIntent().getStringExtra("secretCode");
        customerServiceImg = getIntent().getStringExtra("customerServiceImg");
        setContentView(R.layout.welfare_flow_activity_layout);
        // tv_copy is left out here on purpose: it gets its listener in updateView only once a
        // non-empty secret code exists.
        findViewById(R.id.tv_join).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_get).setOnClickListener(this);
        // With a code, nothing is drawn until the fetched data arrives and its handler calls
        // updateView; without one, the extras are used directly.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("code"))) {
            new WelfareDataByCodeReq(getIntent().getStringExtra("code"), this).startRequest();
        }else {
            updateView();
        }
    }

    /**
     * Legacy entry point that passes every value as an extra instead of a code, so the page is
     * built without a network fetch and tv_add never gets a WelfareData tag.
     */
    @Deprecated
    public static Intent newIntent(Context context,boolean isClock,String end,boolean isSevenDayNewUserGroup,boolean isFourteenDayNewUserGroup,String secretCode,String customerServiceImg){
        Intent intent = new Intent(context,WelfareFlowActivity.class);
        intent.putExtra("isClock",isClock);
        intent.putExtra("end",end);
        intent.putExtra("isSevenDayNewUserGroup",isSevenDayNewUserGroup);
        intent.putExtra("isFourteenUserGroup",isFourteenDayNewUserGroup);
        intent.putExtra("secretCode",secretCode);
        intent.putExtra("customerServiceImg",customerServiceImg);
        return intent;
    }


    @Override
    public void onClick(View view) {
        // Each branch reads its data from view tags set by updateView or the request handlers, so
        // a tap made before those run is silently ignored.
        switch (view.getId()){
            case R.id.tv_join:
                // The tag holds the secret code; confirming the tips dialog leads to
                // onJoinConfirm.
                if (view.getTag(R.id.common_data) != null && !TextUtils.isEmpty((String) view.getTag(R.id.common_data))) {
                    WelfareFlowJoinTipsFragment.newFragment((String) view.getTag(R.id.common_data)).show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.tv_add:
                // This tag is set only by the WelfareData response, so pages opened from extras do
                // nothing here.
                WelfareData welfareData = (WelfareData) view.getTag(R.id.common_add);
                if (welfareData == null){
                    return;
                }

                // Picks how the customer-service link opens: H5 as an in-app web page, WX_MINI as
                // a mini program request; any other type does nothing.
                switch (WelfareData.CustomerServiceUrlType.matchOpCode(welfareData.getAsCustomerServiceUrlType())){
                    case TYPE_H5:
                        startActivity(BaseWebActivity.getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl(welfareData.getAsCustomerServiceUrl())));
                        break;
                    case TYPE_WX_MINI:
                        WXMiniProgramUtil.getInstance().sendReq(this,welfareData.getAsCustomerServiceUrl());
                        break;
                }
                break;
            case R.id.tv_next:
                // tv_next is selected only when today's record is done (isClock), which turns this
                // button inert.
                if (view.isSelected() == false) {
                    // The go_add text is set only when the plan response has no plan id, so the
                    // visible label decides the action: open the plan list for this group's code,
                    // or leave this page.
                    if (getResources().getString(R.string.go_add).equals(((TextView) view).getText().toString())) {
                        startActivity(WelfarePlanListActivity.newIntent(this,isSevenDayGroup ? WelfareData.WelfareDataCode.sevenDayNewUserGroup.name() : isFourteenDayGroup ? WelfareData.WelfareDataCode.fourteenReducingFatGroup.name() : WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name()));
                    }else {
                        // The broadcast is posted 500 ms ahead and fires after finish() has
                        // already run, using the app-level context from getAppManager() rather
                        // than this finishing activity.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("tag_to_record"));
                            }
                        },500);
                        finish();
                    }
                }
                break;
            case R.id.tv_get:
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/diet-guidance/questionnaire.html")));
                break;
            case R.id.tv_copy:
                // The code tag and this listener are both set only when secretCode is non-empty.
                if (findViewById(R.id.tv_code).getTag(R.id.common_data) == null){
                    return;
                }
                ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label",(String) findViewById(R.id.tv_code).getTag(R.id.common_data)));
                showShortToast("暗号已复制到剪切板");
                break;
        }
    }

    private void updateView() {
        // The flags set the end-date view's selected and enabled states, which its background can
        // react to per group.
        findViewById(R.id.tv_end_date).setSelected(isSevenDayGroup);
        findViewById(R.id.tv_end_date).setEnabled(isFourteenDayGroup);
        // The plan block is hidden for the seven- and fourteen-day groups; only the default group
        // shows it.
        findViewById(R.id.rl_plan).setVisibility(isSevenDayGroup||isFourteenDayGroup ? View.GONE:View.VISIBLE);
        // The seven-day group keeps the layout's default background; the other two get their own
        // drawable.
        if (isFourteenDayGroup){
            ((ImageView)findViewById(R.id.iv_bg)).setImageDrawable(getResources().getDrawable(R.drawable.group_1922));
        }else if (!isSevenDayGroup) {
            ((ImageView)findViewById(R.id.iv_bg)).setImageDrawable(getResources().getDrawable(R.drawable.group_1925));
        }
        StringBuilder stringBuilder = new StringBuilder();

        // Reparses from yyyy-MM-dd and prints with dots. A null or differently formatted endDate
        // throws here.
        LocalDate temp = LocalDate.parse(endDate,DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        stringBuilder.append("有效期至"+temp.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));

        ((TextView)findViewById(R.id.tv_end_date)).setText(stringBuilder);
        // The service image URL is stored as a tag so onAddConfirm can download it later.
        if (!TextUtils.isEmpty(customerServiceImg)){
            findViewById(R.id.tv_add).setTag(R.id.common_data,customerServiceImg);
        }
        if (!TextUtils.isEmpty(secretCode)){
            // The builder is cleared and reused for the signal text after its date content was
            // already set on tv_end_date.
            stringBuilder.delete(0,stringBuilder.length());
            stringBuilder.append("暗号："+secretCode);
            ((TextView)findViewById(R.id.tv_signal)).setText(stringBuilder);
            findViewById(R.id.tv_join).setTag(R.id.common_data,secretCode);
            findViewById(R.id.tv_code).setTag(R.id.common_data,secretCode);
            ((TextView)findViewById(R.id.tv_code)).setText("进群暗号："+secretCode);
            findViewById(R.id.tv_copy).setOnClickListener(this);
        }
        // The plan card is refreshed on every updateView call, including the second one that
        // follows a WelfareData response.
        new MainPagePlanReq(this).startRequest();
    }

    @Override
    public void onParseSuccess(Object data, int reqId, MultiLoader<?> loader) {
        // Results are told apart by request id; data must be cast to the type that request
        // produces.
        switch (reqId){
            case 663:
                // The start is posted to the main looper while finish() runs now; CLEAR_TOP drops
                // any activities above an existing VipMainActivity.
                new Handler(getMainLooper()).post(() -> {
                    startActivity(new Intent(this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                });
                finish();
                break;
            case 422:
                WelfareData welfareData = (WelfareData) data;
                // Kept on tv_add so the customer-service link type and URL are available to
                // onClick.
                findViewById(R.id.tv_add).setTag(R.id.common_add,welfareData);
                if (TextUtils.isEmpty(welfareData.getArticleTopicId())){
                    findViewById(R.id.tv_article).setVisibility(View.GONE);
                    findViewById(R.id.ll_article).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.tv_article).setVisibility(View.VISIBLE);
                    LinearLayout linearLayout = findViewById(R.id.ll_article);
                    linearLayout.setVisibility(View.VISIBLE);
                    // With more than one child, the first is taken as the card added by an earlier
                    // response and removed, so repeated responses replace the card instead of
                    // stacking cards.
                    if (linearLayout.getChildCount() > 1){
                        linearLayout.removeViewAt(0);
                    }
                    View view = getLayoutInflater().inflate(R.layout.item_main_article_topic_list_staggered_grid_layout, null);
                    ImageUtil.getInstance().loadImage(welfareData.getArticleTopicImg(), (ImageView) view.findViewById(R.id.iv_image));
                    ((TextView)view.findViewById(R.id.tv_title)).setText(welfareData.getArticleTopicName());
                    StringBuilder sb = new StringBuilder();
                    sb.delete(0,sb.length());
                    // Shows the article count with a lesson suffix, e.g. 6 gives "6节课".
                    sb.append(welfareData.getArticleNum()+"节课");
                    ((TextView)view.findViewById(R.id.tv_desc)).setText(sb);
                    view.setOnClickListener(v -> startActivity(ArticleTopicItemListActivity.newIntent(v.getContext(),welfareData.getArticleTopicId())));
                    linearLayout.addView(view, 0);
                }
                // These fields replace the intent-extra values; group flags are set by comparing
                // the response code with the enum constant names, so an unknown code leaves both
                // false and selects the twenty-eight-day layout.
                isClock = welfareData.isIfDayClock();
                secretCode = welfareData.getSecretCode();
                endDate = welfareData.getEndDate();
                customerServiceImg = welfareData.getCustomerServiceImg();
                isSevenDayGroup = WelfareData.WelfareDataCode.sevenDayNewUserGroup.name().equals(welfareData.getCode());
                isFourteenDayGroup = WelfareData.WelfareDataCode.fourteenReducingFatGroup.name().equals(welfareData.getCode());
                updateView();
                break;
            case MainPagePlanReq.ID:
                MainPagePlan mainPagePlan = (MainPagePlan)data;
                // An empty plan id means no current plan: the card is hidden, an empty view is
                // shown, and tv_next gets the go_add label that onClick checks for.
                if (TextUtils.isEmpty(mainPagePlan.getId())){
                    findViewById(R.id.ll_plan).setVisibility(View.GONE);
                    findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.tv_next)).setText(getResources().getString(R.string.go_add));
                }else {
                    findViewById(R.id.ll_plan).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_empty).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.tv_plan_name)).setText(mainPagePlan.getName());
                    StringBuilder timeText = new StringBuilder();
                    // Shows the plan range as month-day pairs joined by "至".
                    timeText.append(mainPagePlan.getStartLocalDate().format(DateTimeFormatter.ofPattern("MM-dd")));
                    timeText.append("至");
                    timeText.append(mainPagePlan.getEndLocalDate().format(DateTimeFormatter.ofPattern("MM-dd")));
                    ((TextView)findViewById(R.id.tv_plan_time)).setText(timeText);
                    TextView weight = findViewById(R.id.tv_weight);
                    weight.setText(getResources().getString(R.string.tips157));
                    // Loss weight is formatted to one decimal and enlarged 1.2 times, e.g. 1.26
                    // shows as "1.3" between the tips157 prefix and the kilogram unit.
                    SpannableString spannableString = new SpannableString(String.format(Locale.CHINA,"%.1f",mainPagePlan.getLossWeight().doubleValue()));
                    spannableString.setSpan(new RelativeSizeSpan(1.2F),0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    weight.append(spannableString);
                    weight.append("千克");
                    ProgressBar progressBar = findViewById(R.id.bar_percent_layout);
                    progressBar.setMax(mainPagePlan.getProgressMax());
                    progressBar.setProgress(mainPagePlan.getProgress());
                    // The same builder is cleared and reused for the progress text, e.g. progress
                    // 3 of max 14 gives "3/14".
                    timeText.delete(0,timeText.length());
                    timeText.append(mainPagePlan.getProgress());
                    timeText.append("/");
                    timeText.append(mainPagePlan.getProgressMax());
                    ((TextView)findViewById(R.id.tv_progress)).setText(timeText);
                    // Not clocked in: tv_next stays active and a tap finishes the page and sends
                    // the record broadcast. Clocked in: it is greyed and selected so taps are
                    // ignored.
                    if (!isClock){
                        ((TextView)findViewById(R.id.tv_next)).setText(getResources().getString(R.string.tips84));
                    }else {
                        findViewById(R.id.tv_next).setBackground(getResources().getDrawable(R.drawable.bg_corner_gray_e9));
                        findViewById(R.id.tv_next).setSelected(true);
                        ((TextView)findViewById(R.id.tv_next)).setText(getResources().getString(R.string.tips85));
                        ((TextView)findViewById(R.id.tv_next)).setTextColor(getResources().getColor(R.color.color_777777));
                    }
                }
                break;
        }
    }

    @Override
    public void onJoinConfirm() {
        // Runs when the join-tips dialog is confirmed; it copies the secret code to the clipboard
        // before opening the fixed mini program page, so the user can paste it there.
        if (findViewById(R.id.tv_join).getTag(R.id.common_data) != null && !TextUtils.isEmpty((String) findViewById(R.id.tv_join).getTag(R.id.common_data))) {
            ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label",(String) findViewById(R.id.tv_join).getTag(R.id.common_data)));
            showShortToast("暗号已复制到剪切板");
            WXMiniProgramUtil.getInstance().sendReq(this,"/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FCL-p4kuoC55jv82g7q8TvA");
        }

    }

    @Override
    public void onAddConfirm() {
        // The tag holds customerServiceImg from updateView. isSharing is cleared first so
        // onDownload saves the image to the album instead of sharing it.
        if (findViewById(R.id.tv_add).getTag(R.id.common_data) != null && !TextUtils.isEmpty((String) findViewById(R.id.tv_add).getTag(R.id.common_data))) {
            isSharing = false;
            new InitNetWorkImage(this,(String) findViewById(R.id.tv_add).getTag(R.id.common_data)).execute();
        }
    }

    @Override
    public void onAddCopy() {
        // Copies the same secret code stored on tv_join, without opening anything else.
        if (findViewById(R.id.tv_join).getTag(R.id.common_data) != null && !TextUtils.isEmpty((String) findViewById(R.id.tv_join).getTag(R.id.common_data))) {
            ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label",(String) findViewById(R.id.tv_join).getTag(R.id.common_data)));
            showShortToast("暗号已复制到剪切板");
        }
    }

    @Override
    protected void onRightIconClick(View anchor) {
        // The popup is built once. The share image URL is chosen from the group flags each time
        // the share entry is clicked.
        if (sharePopup == null){
            // Built from the anchor's context on first use, then reused for every later click.
            sharePopup = EasyPopup.create()
                    .setContentView(anchor.getContext(), R.layout.plan_detail_pop_layout)
                    .setAnimationStyle(R.style.CustomDialogStyle)
                    .setFocusAndOutsideEnable(true)
                    .apply();
            sharePopup.findViewById(R.id.common_share).setOnClickListener(v -> {
                String weixinImg;
                if (isSevenDayGroup){
                    weixinImg = "https://static.example/welfare/share_seven_day.png";
                }else if (isFourteenDayGroup){
                    weixinImg = "https://static.example/welfare/share_fourteen_day.png";
                }else {
                    weixinImg = "https://static.example/welfare/share_twenty_eight_day.png";
                }
                // Sets the share mode before the async download, since onDownload reads it only
                // when the bitmap arrives.
                isSharing = true;
                new InitNetWorkImage(this,weixinImg).execute();
                sharePopup.dismiss();
            });
            sharePopup.findViewById(R.id.common_exit).setOnClickListener(v -> {
                // The exit entry asks for confirmation in quit mode; confirming leads to
                // onClickLeavePlan sending the quit request.
                showFragment2();
                sharePopup.dismiss();
            });
        }
        // Shown at the anchor with a horizontal offset of -80 pixels.
        sharePopup.showAtAnchorView(anchor, 2,0,-80,0);
    }

    /**
     * Preferred entry point: only the group code is passed, and initView fetches the rest.
     */
    public static Intent newIntent(Context context,String welfareDataCode){
        Intent intent = new Intent(context,WelfareFlowActivity.class);
        intent.putExtra("code",welfareDataCode);
        return intent;
    }

    /**
     * Set together in onDownload to the saved image path; updateAlbum runs only when both are
     * non-empty.
     */
    private String savePath;
    private String fileName;
    /**
     * Chooses what onDownload does with a downloaded bitmap: true sends a mini program share,
     * false saves it to the album.
     */
    boolean isSharing = false;

    /**
     * Static and holding only a weak reference, so a pending download doesn't keep a closed
     * activity alive; the result is delivered only if the activity still exists.
     */
    private static class InitNetWorkImage extends AsyncTask<Void, Void, Bitmap>{
        private final WeakReference<WelfareFlowActivity> weakReference;
        private final String imgUrl;

        public InitNetWorkImage(WelfareFlowActivity activity, String imgUrl){
            weakReference = new WeakReference<>(activity);
            this.imgUrl = imgUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            WelfareFlowActivity activity = this.weakReference.get();
            Bitmap bitmap;
            try {
                // Blocks this background thread until Glide returns a bitmap sized for 300 by 300;
                // any failure becomes null.
                bitmap = Glide.with(activity)
                        .asBitmap()
                        .load(imgUrl)
                        .submit(300,300)
                        .get();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            WelfareFlowActivity activity = weakReference.get();
            // A failed download or a released activity ends the flow with no share, save or
            // message.
            if (activity == null || bitmap == null) {
                return;
            }
            activity.onDownload(new WeakReference<>(bitmap));
        }
    }

    private void onDownload(WeakReference<Bitmap> weakReference) {
        // Share mode builds the title and group code from the flags, attaches a 20-character
        // random shareId and the Base64 thumbnail, then clears isSharing so the next download
        // defaults to saving.
        if (isSharing) {

            String title = "";
            if (isSevenDayGroup){
                title = "计食器7天挑战5斤轻体营";
            }else if (isFourteenDayGroup) {
                title = "计食器14天挑战8斤轻体营";
            }else {
                title = "计食器28天挑战10斤轻体营";
            }

            String code = WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name();
            if (isSevenDayGroup){
                code = WelfareData.WelfareDataCode.sevenDayNewUserGroup.name();
            }else if (isFourteenDayGroup) {
                code = WelfareData.WelfareDataCode.fourteenReducingFatGroup.name();
            }

            WXMiniProgramUtil.getInstance().sendReq(UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/challenge/template.html?code=%s", code)),
                    "",
                    String.format(Locale.CHINA,"package-welfare/pages/fat-detail/index?code=%s&shareId=%s",
                            code, getRandomString(20)),
                    BitmapUtil.bitmapToBase64(weakReference.get()),
                    false,
                    0,
                    title,
                    title);
            isSharing = false;
            return;
        }
        // The file name is the download directory plus "share_", an uppercase MD5 of
        // System.nanoTime() and ".jpeg", so each save gets a fresh name.
        String addr = AppUtil.getSdDownPath()
                .concat("share_")
                .concat(MD5.getDigest2Up(String.valueOf(System.nanoTime())))
                .concat(".jpeg");
        Graphic.compressAndSave(weakReference.get(), addr);
        try {
            // Both fields get the same full path, which updateAlbum passes to the gallery update.
            savePath = addr;
            fileName = addr;
            updateAlbum();
        } catch (PermissionMissingException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a string of length characters, each picked uniformly from the 62 letters and digits;
     * nextInt(62) returns 0 to 61, always a valid index. A length of 0 returns an empty string.
     */
    public static String getRandomString(int length){
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<length;i++){
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static final int SAVE_REQUEST_CODE = 1089;

    /**
     * The annotation ties this method to request code 1089, so it is linked to the result of the
     * storage permission request.
     */
    @PermissionAnnotation(requestCode = SAVE_REQUEST_CODE)
    public void updateAlbum() throws PermissionMissingException {
        if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(fileName)) {
            // The write-storage permission is checked before the gallery is told about the file
            // and the go-add dialog is shown.
            checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            AppUtil.notifyGalleryUpdateFile(savePath, fileName);
            showFragment();
        }
    }

    /**
     * Tells onClickLeavePlan which dialog was confirmed: true for the exit dialog, false for the
     * one after saving the image.
     */
    boolean isQuitFlow = false;

    /**
     * Shown after the service image is saved; confirming opens the chat app through gotoWechat.
     */
    private void showFragment() {
        isQuitFlow = false;
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content",getResources().getString(R.string.tips138));
        bundle.putString("left",getResources().getString(R.string.common_cancel));
        bundle.putString("right",getResources().getString(R.string.go_add));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(),null);
    }

    private void showFragment2() {
        isQuitFlow = true;
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content",getResources().getString(R.string.tips341));
        bundle.putString("left",getResources().getString(R.string.common_cancel));
        bundle.putString("right",getResources().getString(R.string.common_confirm2));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(),null);
    }

    @Override
    public void onClickLeavePlan() {
        // Quit mode sends the group's code in a WelfareQuitReq; its result is handled by request
        // id in onParseSuccess.
        if (isQuitFlow) {
            String code = WelfareData.WelfareDataCode.twentyEightReducingFatGroup.name();
            if (isSevenDayGroup) {
                code = WelfareData.WelfareDataCode.sevenDayNewUserGroup.name();
            }else if (isFourteenDayGroup) {
                code = WelfareData.WelfareDataCode.fourteenReducingFatGroup.name();
            }
            new WelfareQuitReq(code, this).startRequest();
        }else {
            AppUtil.gotoWechat(this);
        }
    }
}
