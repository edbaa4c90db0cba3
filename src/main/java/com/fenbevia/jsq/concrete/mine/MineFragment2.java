/*
 * Shows the user's profile page with name, avatar, record stats, VIP status and a pie chart of the
 * advised carb, protein and fat split. On each resume, initData fills the name, avatar and badge
 * from local config. A UserReq then reports back through onParseSuccess, which fills the stats,
 * redraws the plan and works out the VIP banners on a worker thread before posting the view
 * changes. Two local broadcast receivers, registered in onAttach and removed in onDetach, show the
 * badge and redraw the plan. A new avatar goes from the dialog callback through takePhoto or
 * pickPhoto, then onActivityResult (capture or pick, then crop), an image upload and an icon
 * update, with the avatar view's tag carrying the current file path between steps.
 */
package com.fenbevia.jsq.concrete.mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.UpdateIconReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.set.VipType;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.probation.ProbationVipFragment;
import com.fenbevia.jsq.concrete.main.vip.probation.TryVipFragment;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.concrete.mine.vip.MessageActivity;
import com.fenbevia.jsq.concrete.mine.vip.MineMealActivity;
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
import com.fenbevia.jsq.util.UrlUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * One instance is its own click listener, the parse observer for every request it starts, the
 * avatar dialog's button callback and the probation VIP listener, so results from all of them
 * arrive back in this class.
 */
@PageCodeProvider(getPageCode = "mine")
public class MineFragment2 extends LoadingFragment implements View.OnClickListener, OnParseObserver2<Object>, BaseUploadFragment.OnBtnClickListener, ProbationVipFragment.OnFinishFetchProbationVipListener{

    /**
     * Local broadcast action that makes an attached instance redraw the plan section; it is
     * registered in onAttach, so other code can send it to refresh this page.
     */
    public static final String TAG_UPDATE_PLAN="update_plan";
    private PieChart chart;
    private ImageView userIcon;
    private TextView nameTv;
    private TextView recordDay;
    private TextView recordCount;
    private TextView recordIntegral;
    private TextView targetTv;
    private TextView targetWeight;
    private ImageView superVipIcon;
    private ImageView intelVipIcon;
    private TextView vipTitleTv;
    private TextView vipContentTv;
    private TextView vipRightBtn;
    private View preVipBanner;
    private View vipBanner;
    private View mineBadgeView;

    /**
     * Shows at most one decimal and drops a zero fraction, so a weight of 60.0 prints as "60" and
     * 58.36 as "58.4".
     */
    private DecimalFormat decimalFormat=new DecimalFormat("0.#");

    /**
     * Redraws the target weight, goal text and pie chart from local config whenever a
     * TAG_UPDATE_PLAN broadcast arrives.
     */
    private BroadcastReceiver updatePlanReceiver =new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive while the fragment is detached, and updatePlan needs getApp()
            // and the views, so such broadcasts are dropped.
            if (getActivity()==null||!isAdded()) return;
            updatePlan();
        }
    };

    /**
     * Uses only locally stored config for the current uid, so the header shows at once before the
     * network fetch in onResume returns.
     */
    private void initData(){
        UserInfoCfg cfg=new UserInfoCfg(getApp(),getApp().getUid());
        nameTv.setText(cfg.getName());
        // The placeholder drawable is the female head when gender is "F" and the male head for any
        // other value.
        ImageUtil.getInstance().loadImage(cfg.getAvatar(),cfg.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon,userIcon);
        AmountCfg amountCfg=new AmountCfg(getContext(),getApp().getUid());
        // The red badge appears when at least one weekly summary is counted and is removed from
        // layout otherwise.
        if(amountCfg.getWeeklySummaryCount()>0){
            mineBadgeView.setVisibility(View.VISIBLE);
        }else {
            mineBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole plan section from the stored config, so it can run from the broadcast and
     * again after each user fetch without side effects.
     */
    private void updatePlan() {
        UserInfoCfg cfg=new UserInfoCfg(getApp(),getApp().getUid());
        // If the stored weight can't be turned into a BigDecimal, the constructor throws a
        // RuntimeException subclass and the raw value is shown unformatted instead.
        try {
            BigDecimal b=new BigDecimal(cfg.getExpectWeight());
            targetWeight.setText("目标体重："+decimalFormat.format(b.doubleValue())+"kg");
        }catch (RuntimeException e){
            targetWeight.setText("目标体重："+cfg.getExpectWeight()+"kg");
        }
        // Plan types 1, 2 and 3 map to fat loss, maintain and muscle gain; any other value leaves
        // the goal text as it was.
        int planType=cfg.getPlanType();
        switch (planType){
            case 1:
                targetTv.setText("目标：减脂");
                break;
            case 2:
                targetTv.setText("目标：保持");
                break;
            case 3:
                targetTv.setText("目标：增肌");
                break;
        }
        // Order is carbs, protein, fat, matching the three colours added in showPieData; the chart
        // uses percent values, so 50/25/25 draws as a half and two quarters.
        List<PieEntry> entries = new ArrayList<>(3);
        entries.add(new PieEntry(cfg.getCarbonAdvicePct(), String.format(Locale.CHINA,"碳水%d%%",cfg.getCarbonAdvicePct())));
        entries.add(new PieEntry(cfg.getProteinAdvicePct(),  String.format(Locale.CHINA,"蛋白质%d%%",cfg.getProteinAdvicePct())));
        entries.add(new PieEntry(cfg.getFatAdvicePct(),  String.format(Locale.CHINA,"脂肪%d%%",cfg.getFatAdvicePct())));
        // Center text is the calorie advice, a line break, then the stored unit, falling back to
        // kilocalories when the unit is empty.
        showPieData(entries,cfg.getCalorisesAdvice()+"\n"+ (TextUtils.isEmpty(cfg.getCalorieAdviceUnit()) ? "千卡" :cfg.getCalorieAdviceUnit()));
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.mine_layout,container,false);
        superVipIcon=view.findViewById(R.id.super_vip_icon);
        intelVipIcon=view.findViewById(R.id.intel_vip_icon);
        vipTitleTv=view.findViewById(R.id.vip_title);
        vipContentTv=view.findViewById(R.id.vip_content);
        preVipBanner=view.findViewById(R.id.common_image_view_id);
        vipBanner=view.findViewById(R.id.activation);
        vipRightBtn=view.findViewById(R.id.common_forward);
        userIcon=view.findViewById(R.id.user_icon);
        nameTv=view.findViewById(R.id.name);
        recordCount=view.findViewById(R.id.record_count);
        recordDay=view.findViewById(R.id.record_day);
        recordIntegral=view.findViewById(R.id.record_integral);
        targetTv=view.findViewById(R.id.common_target);
        targetWeight=view.findViewById(R.id.common_weight);
        chart =view.findViewById(R.id.pie_view);
        styleChart(chart);
        mineBadgeView =view.findViewById(R.id.red_point);
        userIcon.setOnClickListener(this);
        view.findViewById(R.id.common_edit).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id0).setOnClickListener(this);
        view.findViewById(R.id.vip_layout).setOnClickListener(this);
        view.findViewById(R.id.edit_plan).setOnClickListener(this);
        view.findViewById(R.id.btn_id_0).setOnClickListener(this);
        view.findViewById(R.id.btn_id_1).setOnClickListener(this);
        view.findViewById(R.id.btn_id_2).setOnClickListener(this);
        view.findViewById(R.id.btn_id_3).setOnClickListener(this);
        view.findViewById(R.id.btn_id_4).setOnClickListener(this);
        view.findViewById(R.id.btn_id_5).setOnClickListener(this);
        view.findViewById(R.id.btn_id_6).setOnClickListener(this);
        view.findViewById(R.id.btn_id_7).setOnClickListener(this);
        return view;
    }

    /**
     * Handles three results that form a chain: 101 (gallery pick) and 100 (camera capture) both
     * lead to a crop that returns as 1010, which uploads the cropped file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop the chain here, so a later step never runs on a partial
        // image.
        if (resultCode != Activity.RESULT_OK) return;
        String sourcePath;
        File sourceFile=null;
        switch (requestCode){
            // Gallery pick: turns the returned Uri into a file path and skips missing or
            // zero-length files before cropping.
            case 101:
                if (data == null) break;
                Uri uri = data.getData();
                if (uri == null) break;
                sourcePath= AppUtil.getImagePath(getContext(),uri);
                sourceFile=new File(sourcePath);
                if(!sourceFile.exists()||sourceFile.length()<1)break;
                // The nanoTime suffix gives each crop target a new file name, and storing it in
                // the avatar tag lets the 1010 case find the cropped output.
                String desPathHead= AppUtil.getSdImgCache().concat("avatar"+System.nanoTime());
                userIcon.setTag(R.id.avatar,desPathHead);
                AppUtil.fetchCropImage(getActivity(),sourceFile,new File(desPathHead),1010);
                break;
            // Camera capture: the photo is in the file whose path takePhoto stored in the avatar
            // tag before launching the camera.
            case 100:
                Object path=userIcon.getTag(R.id.avatar);
                if(path==null)break;
                sourceFile=new File(path.toString());
                if(!sourceFile.exists()||sourceFile.length()<1)break;
                // The crop writes to a new file, and the tag is moved to it so the upload uses the
                // cropped image rather than the raw photo.
                String desPath= AppUtil.getSdImgCache().concat("avatar"+System.nanoTime());
                userIcon.setTag(R.id.avatar,desPath);
                AppUtil.fetchCropImage(getActivity(),sourceFile,new File(desPath),1010);
                break;
            case 1010:
                // Uploads whatever path the tag holds, or an empty string when no tag is set; the
                // upload result returns through onParseSuccess.
                String local= userIcon.getTag(R.id.avatar) == null ? "" : userIcon.getTag(R.id.avatar).toString();
                new UploadImgReq(local, getOnFailObserver2(),this, getLoadObserver2()).startRequest();
                break;

        }
    }

    /**
     * Shows the red badge when a "weeklySummary" local broadcast arrives while the fragment is
     * attached.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) return;
            mineBadgeView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Receivers live from attach to detach rather than only while visible, so broadcasts sent
     * while another page is on top still update this one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("weeklySummary"));
        LocalBroadcastManager.getInstance(context).registerReceiver(updatePlanReceiver, new IntentFilter(TAG_UPDATE_PLAN));
    }

    /**
     * Dispatches taps on the views wired in getView, mostly opening activities, in-app web pages
     * or dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_plan:
                startActivity(new Intent(v.getContext(),BasicInfoActivity.class));
                break;
            case R.id.vip_layout:
                trackPageOperation("my_page","click_vipcenter");
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html")));
                break;
            case R.id.common_layout_id0:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/my-score/my-score.html")));
                break;
            case R.id.common_edit:
                startActivity(new Intent(getContext(), MineArchivesActivity.class));
                break;
            case R.id.user_icon:
                new UploadAvatarFragment().show(getChildFragmentManager(),null);
                break;
            case R.id.btn_id_0:
                startActivity(new Intent(v.getContext(),MineWeightActivity.class));
                break;
            case R.id.btn_id_1:
                // A VIP value of zero or below, or exactly 4, shows the trial dialog instead of
                // the meal plan; any other value opens today's plan directly.
                if (new VipCfg(getApp(),getApp().getUid()).getVip()<=0||new VipCfg(getApp(),getApp().getUid()).getVip()==4){
                    TryVipFragment.newTryFragment(getApp().getString(R.string.active_hint19)).show(getChildFragmentManager(),null);
                }else {
                    startActivity(MyMealPlanActivity.newPlanIntent(v.getContext(), LocalDate.now()));
                }
                break;
            case R.id.btn_id_2:
                trackOperation("goto_shoot_food_record");
                startActivity(new Intent(getContext(), MineMealActivity.class));
                break;
            case R.id.btn_id_3:
                startActivity(new Intent(getContext(), MessageActivity.class));
                // INVISIBLE hides the badge but keeps its space, unlike the GONE used in initData.
                mineBadgeView.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_id_4:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.btn_id_5:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl("/about/about.html")));
                break;
            case R.id.btn_id_7:
                new ShareAppFragment().show(getChildFragmentManager(),null);
                break;
            case R.id.btn_id_6:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }

    }

    /**
     * Unregisters both receivers registered in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updatePlanReceiver);
    }

    /**
     * Called once the probation VIP fetch finishes, and opens today's meal plan.
     */
    @Override
    public void onFinishFetchProbationVip() {
        startActivity(MyMealPlanActivity.newPlanIntent(getContext(), LocalDate.now()));
    }

    /**
     * Single entry point for all request results, told apart by action id: the user fetch, the
     * image upload (7) and the icon update result (16).
     */
    @Override
    public void onParseSuccess(Object response, int action, MultiLoader<?> loader) {
        // Responses can arrive after the user has left the page, and every branch touches views or
        // getApp(), so late results are ignored.
        if (getActivity()==null||!isAdded()) return;
        switch (action){
            case UserReq.ID:
                User user= (User) response;
                if(user==null) return;
                recordDay.setText(String.valueOf(user.getCalRecordDays()));
                recordCount.setText(String.valueOf(user.getCalRecordCount()));
                recordIntegral.setText(String.valueOf(user.getScore()));
                // The numeric score is also kept on the view as a tag, apart from its display
                // text.
                recordIntegral.setTag(R.id.common_data,user.getScore());
                updatePlan();
                // The config object is built on the main thread, and only the VIP value is read on
                // the worker thread started below.
                final VipCfg vipCfg=new VipCfg(getContext(),getApp().getUid());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final int vip=vipCfg.getVip();
                        final boolean isSv= VipType.isType(vip,2);
                        final boolean hasAiVip=VipType.isType(vip,4);
                        final boolean hasPlanService=VipType.isType(vip,1);
                        // Posting through a view moves the view updates back to the UI thread that
                        // owns the views.
                        preVipBanner.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may detach between the read and this posted run, so
                                // the update is skipped then.
                                if (getActivity()==null) return;
                                superVipIcon.setImageResource(isSv ? R.drawable.ico_supervip_mine : R.drawable.ico_supervip_no_mine);
                                intelVipIcon.setImageResource(hasAiVip ? R.drawable.ico_aivip_mine : R.drawable.ico_aivip_no_mine);
                                // The pre-VIP banner is hidden only when vip is above 0, not 4,
                                // and flag 1 is absent; vipBanner always takes the opposite state,
                                // e.g. vip 0 shows the pre-VIP banner and hides vipBanner.
                                preVipBanner.setVisibility(vip>0&&vip!=4&&!hasPlanService?View.GONE:View.VISIBLE);
                                vipBanner.setVisibility(preVipBanner.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                                if(vipBanner.getVisibility()!=View.VISIBLE)return;

                                // Flag 2 takes priority over flag 4 for the banner texts; when
                                // neither is set the texts keep their previous values.
                                if(isSv){
                                    vipTitleTv.setText(getApp().getString(R.string.mine_tab_hint79));
                                    vipContentTv.setText(vipCfg.getVipEndDate()+"到期");
                                    vipRightBtn.setText(getApp().getString(R.string.mine_tab_hint78));
                                }else if(hasAiVip){
                                    vipTitleTv.setText(getApp().getString(R.string.mine_tab_hint80));
                                    vipContentTv.setText(getApp().getString(R.string.mine_tab_hint81));
                                    vipRightBtn.setText(getApp().getString(R.string.mine_tab_hint78));
                                }
                            }
                        });
                    }
                }).start();
                break;
            case 16:
                showToastMessage("头像更新成功");
                break;
            case 7:
                // An upload result: the new URL is shown at once with the gender placeholder, then
                // sent in an icon update request whose result comes back as action 16.
                FileTask fileTask= (FileTask) response;
                if(fileTask==null) return;
                ImageUtil.getInstance().loadImage(fileTask.getUrl(),new UserInfoCfg(getApp(),getApp().getUid()).getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon,userIcon);
                UpdateIconReq iconReq=new UpdateIconReq(fileTask.getUrl(), getOnFailObserver2(),getLoadObserver2(),this);
                iconReq.startRequest();
                break;
        }
    }

    /**
     * Refreshes local data and re-fetches the user on every resume, so edits made in other screens
     * appear when returning here.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        UserReq userReq=new UserReq(this);
        userReq.startRequest();
    }

    /**
     * Callback from UploadAvatarFragment: its btn_id_0 starts the camera and btn_id_2 the gallery,
     * separate from the same ids handled in onClick.
     */
    @Override
    public void onclick(int id) {
        switch (id){
            case R.id.btn_id_0:
                try {
                    takePhoto();
                } catch (PermissionMissingException e) {
                    showToastMessage(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
            case R.id.btn_id_2:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    showToastMessage(e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * If checkAndRequestPermission throws, the method leaves before the picker is launched, so
     * result 101 only comes after the check passed.
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The capture path is made and stored in the avatar tag before launch, because
        // onActivityResult case 100 reads the photo from this tag, not from the returned intent.
        String path= AppUtil.getSdImgCache().concat(String.format(Locale.CHINA,"%d.jpg",System.nanoTime()));
        userIcon.setTag(R.id.avatar, path);
        Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra gives the camera a Uri for that file to write the full photo into.
        intent.putExtra("output", AppUtil.getAndroidN_Uri(intent, new File(path)));
        startActivityForResult(intent, 100);
    }

    /**
     * Styles the chart as a donut with a 58% hole inside a 61% translucent ring; values shown as
     * percentages, slice labels off so the legend alone names slices, legend vertical at top-right
     * outside the chart.
     */
    protected void styleChart(PieChart chart) {
        chart.setNoDataText("");
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);


        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setCenterTextColor(ContextCompat.getColor(chart.getContext(), R.color.common_text_color));
        chart.setCenterTextSize(18);


        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);

        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // The 1400 ms Y animation is set here, once per styled chart, not in showPieData.
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setTextSize(13f);
        l.setFormSize(13f);

        l.setTextColor(ContextCompat.getColor(getApp(), R.color.common_text_color));
        chart.setDrawEntryLabels(false);
    }

    /**
     * Replaces the chart data with the given entries and sets the center text; values are not
     * drawn on slices, and colours are taken in entry order.
     */
    protected void showPieData(List<PieEntry> entries,String centerText) {

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        // Exactly three colours for the three entries built by updatePlan; the dataset repeats
        // colours if more entries are passed.
        colors.add(ContextCompat.getColor(getApp(),R.color.pie_color5));
        colors.add(ContextCompat.getColor(getApp(),R.color.pie_color6));
        colors.add(ContextCompat.getColor(getApp(),R.color.pie_color7));
        dataSet.setColors(colors);


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("0.##")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        Legend legend=chart.getLegend();
        legend.setEnabled(true);
        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();
        chart.setCenterText(centerText);
    }
}
