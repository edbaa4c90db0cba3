/*
 * Shows one day of a diet plan: a header with the day's weight card and nutritionist note, a list
 * of meals, and a footer button for the whole-day clock-in, all filled from a DailyPlanDetailReq
 * response. Requests start from clicks, activity results and refreshes, and each response comes
 * back to onParseSuccess, which branches on the request id. A meal clock-in runs in order:
 * onClickClock stores the meal on the weight card's tag, the user takes or picks a photo, the
 * photo is cropped and uploaded, and the upload result sends AddCalClockReq for that meal. The
 * shareWeight flag and addExpParams carry state from the share dialog's dismissal to the upload
 * result, which then becomes either a weight post or a meal clock. A local broadcast receiver,
 * registered in onAttach and removed in onDetach, lets other screens force a reload.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.adapter.DailyPlanMealAdapter;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.DailyPlanDetail;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.PlanDayCal;
import com.fenbevia.jsq.concrete.base.bean.PlanMeal;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.base.request.AddCalClockReq;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.base.request.DailyPlanDetailReq;
import com.fenbevia.jsq.concrete.base.request.PlanDayCalReq;
import com.fenbevia.jsq.concrete.base.request.RecordPlanWeightReq;
import com.fenbevia.jsq.concrete.base.request.UploadImgReq2;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanClock2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanSingleClock2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanWeight2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImagePlanClockFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 计划的每日详情界面
 */
public class DailyPlanFragment extends LoadingFragment implements View.OnClickListener, OnParseObserver2<Object>, DailyPlanMealAdapter.OnClickClockListener,
        RecordPlanWeightFragment.OnRecordDailyWeightListener, SwipeRefreshLayout.OnRefreshListener, PlanUploadImageFragment.OnBtnClickListener,
        ShareFragment2ImagePlanClockFragment.ShareFragment2ImageDisMissListener {
    /**
     * Action that RefreshDataReceiver listens for; broadcasting it through LocalBroadcastManager
     * makes this fragment reload its day detail.
     */
    public static final String TAG_REFRESH_DAILYPLAN_FRAGMENT_DATA = "tagRefreshDailyPlanFragmentData";
    /**
     * Created and registered in onAttach and unregistered in onDetach, so the registration follows
     * the attach lifecycle rather than the view's.
     */
    private RefreshDataReceiver refreshDataReceiver;
    private DecimalFormat decimalformat = new DecimalFormat("0.##");
    private LocalDate date;//当前日子
    private LocalDate endDate;//计划结束日子
    private TextView nextTv;//全天打卡
    private TextView tvReady;//今日体重数
    private TextView tvWeightBtn;//分享打卡按钮
    private View cvWeight;
    private ImageView ivWeight;
    private ImageView ivYYS;
    private TextView tvYYS;
    private TextView tvYYS_Cal;
    /**
     * Absolute path of the pending camera photo or crop output; it is saved in onSaveInstanceState
     * so the camera, crop and upload sequence can continue after the fragment is recreated.
     */
    private String cameraTmpFile;
    /**
     * Request code whose RESULT_OK only triggers a reload of the day detail.
     */
    public static final int CODE_FOOD_REPLACE = 1011;//跳全天打卡替换界面
    /**
     * Built in onShareFragmentDisMiss and read when a weight image upload finishes, so it must be
     * set before that upload starts.
     */
    private AddExpParams addExpParams;
    /**
     * Decides which request uses an uploaded image URL in onParseSuccess: false sends
     * AddCalClockReq for the stored meal, true posts an experience with a 3:4 image. It is set
     * just before each upload starts.
     */
    private boolean shareWeight = false;//是否是分享体重卡片
    private CardView cvDayNote;//营养师点评
    private TextView tvDayNote;//点评内容
    /**
     * Read from the "id" argument in onAttach and sent with every detail, clock, weight and
     * day-calorie request.
     */
    private String planId;//计划执行的id
    private int weekPlan;
    private DailyPlanMealAdapter adapter;
    private String name;
    /**
     * The plan day number, shown in share titles as 第N天.
     */
    private int position;//计划天数
    private int progress;//进度
    private int progressMax;//进度条最高
    /**
     * Copied from each loaded day detail; onClickClock refuses new meal clock-ins when it is 3. It
     * stays 0 until the first detail arrives.
     */
    private int status;//计划状态
    /**
     * True when the last loaded detail had a non-zero weight; its negation is passed to the share
     * dialog opened after a weight is entered.
     */
    private boolean isClickedWeight = false;

    /**
     * @param id     计划执行id
     * @param date   日期
     * @param status 历史计划标记，非空时不可打卡
     */
    public static Fragment newPlanFragment(String id, String name, int weekPlan, String status, LocalDate date,
                                           LocalDate end, int progress, int progressMax, String planId, int position, String code) {
        // Packs every parameter into a Bundle that onAttach, onClick and the response handler read
        // back by key. The status parameter is stored under "history", and any non-empty value
        // there makes the day read-only. The capacity of 2 is only an initial size, and the Bundle
        // grows as keys are added.
        Fragment fragment = new DailyPlanFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("plan_page", weekPlan);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("history", status);
        bundle.putSerializable("date", date);
        bundle.putSerializable("end", end);
        bundle.putInt("progress", progress);
        bundle.putInt("max", progressMax);
        bundle.putString("system_plan_id", planId);
        bundle.putInt("position", position);
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshData() {
        // The response rebuilds the header, meal list and footer in onParseSuccess, and the
        // "refresh_Progress" broadcast lets progress listeners in the same process update too.
        // Clocking, weight recording, meal replacement, pull-to-refresh and the refresh broadcast
        // all call this.
        new DailyPlanDetailReq(planId, date, getOnFailObserver2(), this).startRequest();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("refresh_Progress"));
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header and footer are inflated separately and handed to DailyPlanMealAdapter; their
        // child views are kept in fields because the day detail handler fills them later.
        View headView = inflater.inflate(R.layout.daily_plan_header_layout_v2, null);
        //打卡体重--------------------------
        cvWeight = headView.findViewById(R.id.cv_weight);
        cvWeight.setOnClickListener(this);
        tvReady = headView.findViewById(R.id.tv_weight);
        tvWeightBtn = headView.findViewById(R.id.tv_weight_btn);
        tvWeightBtn.setOnClickListener(this);
        ivWeight = headView.findViewById(R.id.iv_weight);
        //营养师点评--------------------------
        cvDayNote = headView.findViewById(R.id.cv_dayNote);
        cvDayNote.setOnClickListener(this);
        tvDayNote = headView.findViewById(R.id.tv_yys_say);
        ivYYS = headView.findViewById(R.id.iv_yys_yt);
        tvYYS = headView.findViewById(R.id.tv_yys_name);
        tvYYS_Cal = headView.findViewById(R.id.tv_yys_cal);

        View footerView = inflater.inflate(R.layout.daily_plan_footer_layout, null);
        nextTv = footerView.findViewById(R.id.common_next);
        nextTv.setOnClickListener(this);

        View view = inflater.inflate(R.layout.daily_plan_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        // The adapter receives the same "history" value that blocks the footer clock-in in
        // onClick.
        adapter = new DailyPlanMealAdapter(headView, footerView, weekPlan, getContext(), getArguments().getString("history"));
        adapter.setOnClickClockListener(this);
        recyclerView.setAdapter(adapter);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh calls onRefresh; the spinner stops only when a day detail response
        // arrives.
        swipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraTmpFile", cameraTmpFile);
        // The meal waiting for its photo lives on cvWeight's tag. Saving it lets the upload result
        // still find the meal after recreation, and onViewCreated puts it back.
        if (cvWeight != null) outState.putSerializable("planMeal", (PlanMeal) cvWeight.getTag(R.id.common_data));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera, gallery or crop leaves
        // cameraTmpFile and the stored meal unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_FOOD_REPLACE:
                    refreshData();
                    break;
                // Gallery pick: resolves the content Uri to a file path, skips missing or empty
                // files, then crops into a fresh cache file named with System.nanoTime so earlier
                // outputs are not overwritten.
                case 101://相册选图
                    if (data == null) return;
                    Uri uri = data.getData();
                    if (uri == null) return;
                    final File gallery = new File(AppUtil.getImagePath(getApp(), uri));
                    if (!gallery.exists() || gallery.length() < 1) return;
                    // cameraTmpFile now points to the crop output, which the crop-result case
                    // uploads.
                    this.cameraTmpFile = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
                    AppUtil.fetchCropImage(this, gallery, new File(cameraTmpFile), 1010);
                    break;

                case 1010://裁剪完成
                    // Crop result: the cropped file is uploaded as a meal clock image, so
                    // shareWeight is cleared first, and the upload result then sends
                    // AddCalClockReq for the meal on cvWeight's tag. A null path becomes an empty
                    // string.
                    String uploadPath = cameraTmpFile == null ? "" : cameraTmpFile;
                    shareWeight = false;
                    new UploadImgReq2(uploadPath, getOnFailObserver2(), this,null).startRequest();
                    break;

                case 100://拍照
                    // Camera result: the photo was written to the path set in takePhoto, and an
                    // empty or missing file ends the flow without cropping.
                    if (TextUtils.isEmpty(cameraTmpFile)) return;
                    File tempFile = new File(cameraTmpFile);
                    if (!tempFile.exists() || tempFile.length() < 1) {
                        return;
                    }
                    this.cameraTmpFile = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
                    AppUtil.fetchCropImage(this, tempFile, new File(cameraTmpFile), 1010);
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every argument has a default when the arguments Bundle is missing, and date also falls
        // back to today when the "date" key is absent.
        date = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("date");
        if (date == null) date = LocalDate.now();
        planId = getArguments() == null ? "" : getArguments().getString("id", "");
        weekPlan = getArguments() == null ? 0 : getArguments().getInt("plan_page", 0);
        // Rounds halves up; with the pattern "0.##", for example, 3.456 formats as "3.46".
        decimalformat.setRoundingMode(RoundingMode.HALF_UP);
        progress = getArguments() == null ? 0 : getArguments().getInt("progress", 0);
        progressMax = getArguments() == null ? 0 : getArguments().getInt("max", 0);
        endDate = getArguments() == null ? LocalDate.now() : (LocalDate) getArguments().getSerializable("end");
        name = getArguments() == null ? "" : getArguments().getString("name", "");
        position = getArguments() == null ? 0 : getArguments().getInt("position", 0);
        // Registered at attach time, so a refresh broadcast can arrive before the view exists;
        // refreshData then uses the planId and date read above.
        refreshDataReceiver = new RefreshDataReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshDataReceiver,
                new IntentFilter(TAG_REFRESH_DAILYPLAN_FRAGMENT_DATA));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_dayNote:
                // The calories tag is set only after a day detail loads, so clicks before that are
                // ignored. The note, day label, nutritionist image URL and name, nutrition list
                // and total calories are then sent as "bottom_drawer" extras, all taken from view
                // tags.
                if (tvYYS_Cal.getTag(R.id.calories) == null) break;
                String dayNote = String.valueOf(tvDayNote.getTag(R.id.common_data));
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(
                        new Intent("bottom_drawer")
                                .putExtra("data", dayNote)
                                .putExtra("day", "第" + position + "天")
                                .putExtra("URL", (String) ivYYS.getTag(R.id.common_data))
                                .putExtra("name", (String) tvYYS.getTag(R.id.common_data))
                                .putParcelableArrayListExtra("tag_pack_nutrition", (ArrayList<? extends Parcelable>) tvYYS_Cal.getTag(R.id.common_data))
                                .putExtra("caloric", (double) tvYYS_Cal.getTag(R.id.calories)));
                break;
            case R.id.common_next:
                // For the whole-day button, the tag holds the day's meal image URLs and the
                // selected state means a weight was recorded; the day detail handler sets both.
                if (!TextUtils.isEmpty(getArguments().getString("history"))) {//历史不可打卡
                    showToastMessage("计划已经结束，不可打卡");
                    return;
                }
                ArrayList<String> imgList = (ArrayList<String>) v.getTag(R.id.common_data);
                if (imgList == null) return;
                // Needs at least one meal image and a recorded weight; otherwise the else-if chain
                // reports a missing weight first, then a missing meal.
                if (imgList.size() > 0 && v.isSelected()) {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd");
                    if (tvReady.getTag(R.id.common_data) == null) return;
                    if (tvReady.getTag(R.id.weight) == null) return;
                    // common_data holds the day's weight and the weight tag holds the current
                    // weight; the share text shows current minus day, e.g. 70.0 and 68.5 give 3.0斤
                    // lost.
                    double weight = (double) tvReady.getTag(R.id.common_data);
                    double currentWeight = (double) tvReady.getTag(R.id.weight);
                    String dateStr = date.format(formatter);
                    // The button text picks the mode: "全天打卡" shares and also reports the whole-day
                    // clock, while the later text "分享打卡图" only shares.
                    boolean isDayClock = ((TextView) v).getText().toString().trim().equals("全天打卡");
                    ShareFragment2ImagePlanClockFragment shareFragment2Image = ShareFragment2ImagePlanClockFragment.newFragment(getArguments().getString("system_plan_id"), getSingleClockShareContent(adapter.getDataList(), weight, currentWeight, true), "", imgList,
                            getResources().getString(R.string.tips93), isDayClock);
                    shareFragment2Image.setFragment(PlanSingleClock2ShareFragment.newFragment(planId, position, weight, dateStr, imgList, getSelectedMealStr(adapter.getDataList(), true)));
                    shareFragment2Image.setDisMissListener(this);
                    shareFragment2Image.show(getChildFragmentManager(), null);
                    if (isDayClock) {//全天打卡
                        DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                        // Reports the whole-day clock with a yyyy-MM-dd date; its response changes
                        // the button text and may show a bonus popup.
                        new PlanDayCalReq(planId, date.format(formatter1), this).startRequest();
                    }
                } else if (!v.isSelected()) showToastMessage("今日体重未填写");
                else if (imgList.size() <= 0) showToastMessage("至少要完成当天一餐打卡");
                break;

            case R.id.tv_weight_btn://分享体重打卡 显示加体重按钮
                // The button shows the share string only when the day's weight is recorded and the
                // date is today; with any other text the click reaches the weight-entry case.
                if (tvWeightBtn.getText().toString().equals(getResources().getString(R.string.share))) {
                    double weight = (double) tvReady.getTag(R.id.common_data);
                    ShareFragment2ImagePlanClockFragment shareFragment2Image = ShareFragment2ImagePlanClockFragment.newFragment(getShareWeightContent(weight),
                            getResources().getString(R.string.tips215), false);
                    shareFragment2Image.setDisMissListener(this);
                    shareFragment2Image.setFragment(PlanWeight2ShareFragment.newFragment(name, "第" + position + "天体重打卡", weight));
                    shareFragment2Image.show(getChildFragmentManager(), null);
                    return;
                }
                // 不是分享状态时按录入体重处理
            case R.id.cv_weight:
                // Future days cannot record a weight. Otherwise RecordPlanWeightFragment opens;
                // this fragment implements that dialog's OnRecordDailyWeightListener through
                // onRecordDailyWeight.
                if (date.isAfter(LocalDate.now())) showToastMessage("时间还没到");
                else {
                    RecordPlanWeightFragment recordDailyWeightFragment = new RecordPlanWeightFragment();
                    recordDailyWeightFragment.show(getChildFragmentManager(), null);
                }
                break;
        }
    }

    /**
     * 打卡 && 分享
     */
    @Override
    public void onClickClock(PlanMeal planMeal) {
        // Already clocked: opens the share dialog for that meal, with its food list filtered by
        // non-empty calId and with the meal's image.
        if (planMeal.isIfClock()) {//分享
            ShareFragment2ImagePlanClockFragment shareFragment2Image = ShareFragment2ImagePlanClockFragment.newFragment(getArguments().getString("system_plan_id"),
                    getShareContent(planMeal, true), planMeal.getMealType().toString(), planMeal.getMealImg(),
                    getResources().getString(R.string.tips93), false);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            shareFragment2Image.setFragment(PlanClock2ShareFragment.newFragment(planId, getArguments().getString("system_plan_id"), date.format(formatter),
                    planMeal.getMealType().toString(), name, position));
            shareFragment2Image.setDisMissListener(this);
            shareFragment2Image.show(getChildFragmentManager(), null);
        } else {
            // Not yet clocked: a completed plan, a meal dated after today and a meal with no
            // chosen food ids are each refused, checked in that order.
            if (status == 3) {
                showToastMessage("计划已完成，不能打卡");
                return;
            }
            if (LocalDate.now().isBefore(planMeal.getDate()))
                showToastMessage("只能给今日和之前的日子打卡");
            else if (planMeal.getFids().size() == 0)
                showToastMessage("要至少选择一个食物才能打卡哦");
            else {
                // Opens the photo source picker, whose OnBtnClickListener this fragment implements
                // in onUploadImageClick; the meal waits on cvWeight's tag until the cropped image
                // is uploaded.
                PlanUploadImageFragment planUploadImageFragment = new PlanUploadImageFragment();
                planUploadImageFragment.show(getChildFragmentManager(), null);
                cvWeight.setTag(R.id.common_data, planMeal);
            }
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach; without it the receiver would stay registered
        // after the fragment leaves its activity.
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(refreshDataReceiver);
        super.onDetach();
    }

    @Override
    public void onParseSuccess(Object o, int what, MultiLoader<?> multiLoader) {
        // Responses that arrive once the fragment is detached are dropped, since the handlers
        // below touch views, resources and the child fragment manager.
        if (getActivity() == null || !isAdded()) return;
        switch (what) {
            case 7://生成图片2分享

                // An uploaded image: shareWeight decides whether it completes a meal clock or
                // becomes the image of a weight experience post.
                FileTask fileTask = (FileTask) o;
                if (!shareWeight) {//饮食
                    // The meal set in onClickClock or restored in onViewCreated.
                    PlanMeal planMeal = (PlanMeal) cvWeight.getTag(R.id.common_data);
                    new AddCalClockReq(planId, planMeal, fileTask.getUrl(), getOnFailObserver2(), getLoadObserver2(), this).startRequest();
                } else {//体重
                    List<ImageBean> imgList = new ArrayList<>();
                    // Weight posts use a 3:4 image while meal posts use 1:1; the flag is reset so
                    // the next upload defaults to a meal clock.
                    imgList.add(new ImageBean("3:4", fileTask.getUrl()));
                    new AddExpReq(addExpParams, imgList, "", null, null, this).startRequest();
                    shareWeight = false;
                }
                break;
            case AddExpReq.ID://发布经验作为分享
                showToastMessage("已同步发布心得");
                break;
            case PlanDayCalReq.ID://全天打卡分享
                // Whole-day clock accepted: the footer switches to share mode, and a bonus popup
                // appears only when the response says the user joined.
                nextTv.setText("分享打卡图");
                PlanDayCal planDayCal = (PlanDayCal) o;
                if (planDayCal.isIfJoin()) {
                    DayClockPopupFragment.newFragment(planDayCal.getBonus()).show(getChildFragmentManager(), null);
                }
                break;
            case AddCalClockReq.ID://打卡成功 返回分享地址
                // Meal clock accepted: the day is reloaded, and the share dialog opens only inside
                // a BaseFragmentActivity. It uses the meal and image URL kept on the request
                // object and the food list filtered by chosen ids.
                refreshData();
                if (!(getActivity() instanceof BaseFragmentActivity))
                    return;
                AddCalClockReq addCalClockReq = (AddCalClockReq) multiLoader;
                ShareFragment2ImagePlanClockFragment shareFragment2Image = ShareFragment2ImagePlanClockFragment.newFragment(getArguments().getString("system_plan_id"), getShareContent(addCalClockReq.getPlanMeal(), false),
                        addCalClockReq.getPlanMeal().getMealType().toString(), addCalClockReq.getImgUrl(),
                        getResources().getString(R.string.tips215), false);
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                shareFragment2Image.setFragment(PlanClock2ShareFragment.newFragment(planId, getArguments().getString("system_plan_id"), date.format(formatter),
                        addCalClockReq.getPlanMeal().getMealType().toString(), name, position));
                shareFragment2Image.setDisMissListener(this);
                shareFragment2Image.show(getChildFragmentManager(), null);
                break;
            case DailyPlanDetailReq.ID://刷新界面
                // Day detail: replaces the meal list and collects every non-empty meal image URL
                // for the whole-day button.
                DailyPlanDetail dailyPlanDetail = (DailyPlanDetail) o;
                if (dailyPlanDetail == null) return;
                status = dailyPlanDetail.getStatus();
                adapter.replace(dailyPlanDetail.getPlanMealList());
                List<String> one_day_cat_list = new ArrayList<>(0);
                for (PlanMeal planMeal : dailyPlanDetail.getPlanMealList()) {
                    if (!TextUtils.isEmpty(planMeal.getMealImg())) one_day_cat_list.add(planMeal.getMealImg());
                }

                boolean isBefore = LocalDate.now().isBefore(dailyPlanDetail.getDay());//计划未开始
                boolean isOverTime = LocalDate.now().isAfter(dailyPlanDetail.getDay());//已过期
                // Example: calories of 1234.56 show as "今天摄入热量为1234.6千卡".
                tvYYS_Cal.setText(String.format(Locale.CHINA, "今天摄入热量为%.1f%s", dailyPlanDetail.getCalories().floatValue(), "千卡"));
                // These tags feed the nutritionist note drawer opened from cv_dayNote, and the
                // calories tag also marks that a detail has loaded.
                tvYYS_Cal.setTag(R.id.common_data, dailyPlanDetail.getBaseNutrition());//营养点评
                tvYYS_Cal.setTag(R.id.calories, dailyPlanDetail.getCalories().doubleValue());//全天热量
                tvDayNote.setVisibility(TextUtils.isEmpty(dailyPlanDetail.getDayNote()) ? View.GONE : View.VISIBLE);
                tvDayNote.setText(dailyPlanDetail.getDayNote());
                tvDayNote.setTag(R.id.common_data, dailyPlanDetail.getDayNote());
                ivYYS.setTag(R.id.common_data, dailyPlanDetail.getNutritionistImg());//营养师头像
                ImageUtil.getInstance().loadImage(dailyPlanDetail.getNutritionistImg(), ivYYS);
                tvYYS.setText(dailyPlanDetail.getNutritionistName());//营养师名字
                tvYYS.setTag(R.id.common_data, dailyPlanDetail.getNutritionistName());


                // Clock-in stays open only when the plan is not history and the day is today or
                // later; a past day shows "已过期" and the button is disabled.
                boolean isPay = TextUtils.isEmpty(getArguments().getString("history")) && !isOverTime;
                nextTv.setBackground(isPay ? getResources().getDrawable(R.drawable.bg_rectangle_black_corner4)
                        : getResources().getDrawable(R.drawable.bg_corner_gray20));
                nextTv.setTag(R.id.common_data, one_day_cat_list);
                // Selected means the day has a recorded weight, which the whole-day click
                // requires.
                nextTv.setSelected(dailyPlanDetail.getWeight().doubleValue() != 0.0);
                nextTv.setText(dailyPlanDetail.isIfDayClock() ? "分享打卡图" : "全天打卡");
                if (!isPay) {//已过期 置灰
                    nextTv.setText("已过期");
                }
                nextTv.setEnabled(isPay);

                adapter.setStatus(dailyPlanDetail.getStatus());
                ivWeight.setSelected(dailyPlanDetail.getWeight().doubleValue() != 0.0);
                // Statuses 0, 1 and 3 each set up the weight card; any other status leaves those
                // views as the previous load left them.
                switch (dailyPlanDetail.getStatus()) {
                    case 0://未开始
                        tvReady.setVisibility(View.VISIBLE);
                        tvReady.setText(getResources().getString(R.string.plan_hint41));
                        tvReady.setTextColor(getResources().getColor(R.color.gray_color));
                        tvWeightBtn.setVisibility(View.GONE);
                        cvWeight.setClickable(false);
                        adapter.setReady(true);
                        break;
                    case 1://进行中
                        if (dailyPlanDetail.getWeight().doubleValue() != 0.0) {
                            isClickedWeight = true;
                            tvReady.setVisibility(View.VISIBLE);
                            // Weight arrives in kilograms and is shown in jin by doubling, e.g.
                            // 60.5 shows "121.0斤"; the raw and current weights go into tags for
                            // the share texts.
                            tvReady.setText(dailyPlanDetail.getWeight().doubleValue() * 2.0 + "斤");
                            tvReady.setTag(R.id.common_data, Double.valueOf(dailyPlanDetail.getWeight().doubleValue()));
                            tvReady.setTag(R.id.weight, Double.valueOf(dailyPlanDetail.getCurrentWeight().doubleValue()));
                            tvReady.setTextColor(getResources().getColor(R.color.common_text_color));
                            // The share button appears only on today's page; earlier days show the
                            // weight without it.
                            if (date.compareTo(LocalDate.now()) == 0) {
                                tvWeightBtn.setVisibility(View.VISIBLE);
                                tvWeightBtn.setText(R.string.share);
                            } else {
                                tvWeightBtn.setVisibility(View.GONE);
                            }
                        } else {
                            // No weight yet: tvWeightBtn shows tips39, and the click handler
                            // treats any text other than the share string as weight entry.
                            isClickedWeight = false;
                            tvReady.setVisibility(View.GONE);
                            tvWeightBtn.setVisibility(View.VISIBLE);
                            tvWeightBtn.setText(R.string.tips39);
                        }
                        adapter.setReady(false);
                        break;
                    case 3://已完成，不显示加体重
                        // Completed plans show the weight or "未记录" but hide the button and make
                        // the card unclickable, so no weight can be added.
                        if (dailyPlanDetail.getWeight().doubleValue() != 0.0) {//体重已录入
                            isClickedWeight = true;
                            tvReady.setVisibility(View.VISIBLE);
                            tvReady.setText(dailyPlanDetail.getWeight().doubleValue() * 2.0 + "斤");
                            tvReady.setTag(R.id.common_data, Double.valueOf(dailyPlanDetail.getWeight().doubleValue()));
                            tvReady.setTextColor(getResources().getColor(R.color.common_text_color));
                            tvWeightBtn.setVisibility(View.GONE);
                        } else {
                            isClickedWeight = false;
                            tvReady.setVisibility(View.VISIBLE);
                            tvReady.setText("未记录");
                            tvReady.setTextColor(getResources().getColor(R.color.common_text_color));
                            tvWeightBtn.setVisibility(View.GONE);
                        }
                        cvWeight.setClickable(false);
                        adapter.setReady(false);
                        break;
                }
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh spinner whether or not the load came from a swipe.
                if (getView() != null) {
                    SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;

            case RecordPlanWeightReq.ID://打卡体重
                // Weight saved: reloads the day and broadcasts "updata_weight" to other listeners.
                refreshData();
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("updata_weight"));
                break;
        }
    }

    @Override
    public void onRecordDailyWeight(BigDecimal weight) {
        // Opens the weight share dialog at once with the entered value while RecordPlanWeightReq
        // saves it in parallel; the share text compares the stored current weight with this value.
        ShareFragment2ImagePlanClockFragment shareFragment2Image = ShareFragment2ImagePlanClockFragment.newFragment(getShareWeightContent(weight.doubleValue()),
                true, getResources().getString(R.string.tips215), isClickedWeight ? false : true);
        shareFragment2Image.setDisMissListener(this);
        shareFragment2Image.setFragment(PlanWeight2ShareFragment.newFragment(name, "第" + position + "天体重打卡", weight.doubleValue()));
        shareFragment2Image.show(getChildFragmentManager(), null);
        // The save response reloads the day through onParseSuccess.
        new RecordPlanWeightReq(planId, date, weight, getOnFailObserver2(), getLoadObserver2(), this).startRequest();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onShareFragmentDisMiss(boolean isShare, String shareMesage, String mealTag, ArrayList<String> img, boolean isWeight) {
        // Only a confirmed share posts anything; addExpParams gets a weight title such as
        // "减脂第3天体重打卡" or a meal title from getShareTitleStr.
        if (getArguments() != null && isShare) {
            addExpParams = new AddExpParams(shareMesage, isWeight ? getShareWeightTitleStr() : getShareTitleStr(name, position, mealTag), "", name, getArguments().getString("system_plan_id"));
            if (isWeight) {
                // Weight shares upload the first image and post from the upload result with
                // shareWeight set, so img must hold at least one entry.
                shareWeight = true;
                new UploadImgReq2(img.get(0),getOnFailObserver2(),this,null).startRequest();
            } else {
                // Meal shares already have image URLs, so they post at once with 1:1 images.
                shareWeight = false;
                List<ImageBean> imgList = new ArrayList<>();
                for (String o : img) {
                    imgList.add(new ImageBean("1:1", o));
                }
                new AddExpReq(addExpParams, imgList, "", null, null, this).startRequest();
            }
        }

    }

    @Override
    public void onUploadImageClick(int vid) {
        // btn_id_1 opens the camera and btn_id_2 the gallery; a PermissionMissingException from
        // the permission check stops the intent and is only printed.
        switch (vid) {
            case R.id.btn_id_1:
                try {
                    takePhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_id_2:
                try {
                    pickPhoto();
                } catch (PermissionMissingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the pending photo path and the meal awaiting upload; this uses cvWeight, so
        // getView must already have inflated the header.
        if (savedInstanceState != null) {
            cameraTmpFile = savedInstanceState.getString("cameraTmpFile");
            cvWeight.setTag(R.id.common_data, savedInstanceState.getSerializable("planMeal"));
        }
        // Each newly created view loads the day detail.
        refreshData();
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        // The picker result arrives in onActivityResult with code 101 and goes on to cropping.
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 101);
    }

    private static class RefreshDataReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the registered receiver does not by itself keep the fragment
         * reachable.
         */
        private WeakReference<DailyPlanFragment> weakReference;

        RefreshDataReceiver(DailyPlanFragment context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the filter's action triggers the same reload as pull-to-refresh.
            weakReference.get().onRefresh();
        }
    }

    /**
     * 拍照
     */
    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The capture is written to this new nanoTime-named path, which the code 100 result reads
        // back before cropping.
        this.cameraTmpFile = AppUtil.getSdImgCache().concat(String.valueOf(System.nanoTime())).concat("_plan_upload.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, new File(cameraTmpFile)));
        startActivityForResult(intent, 100);
    }

    /**
     * Builds one line per clocked meal that has foods, e.g. "早餐：oats50克,egg60克\n", for the
     * whole-day share text.
     */
    private String getSelectedMealStr(List<PlanMeal> data, boolean isSelectedByCalId) {
        return getSelectedMealStr(data, new StringBuilder(), isSelectedByCalId);
    }

    private String getSelectedMealStr(List<PlanMeal> data, StringBuilder stringBuilder, boolean isSelectedByCalId) {
        for (PlanMeal planMeal : data) {
            // Meals not yet clocked or without foods are skipped; a meal type other than the four
            // listed gets no label but still gets its foods.
            if (planMeal.getFoods().size() > 0 && planMeal.isIfClock()) {
                switch (planMeal.getMealType()) {
                    case BREAKFAST:
                        stringBuilder.append("早餐：");
                        break;
                    case LUNCH:
                        stringBuilder.append("午餐：");
                        break;
                    case DINNER:
                        stringBuilder.append("晚餐：");
                        break;
                    case SNACK:
                        stringBuilder.append("加餐：");
                        break;
                }
                getShareContent(planMeal, stringBuilder, isSelectedByCalId);
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    private String getShareContent(PlanMeal value, boolean isSelectedByCalId) {
        return getShareContent(value, new StringBuilder(), isSelectedByCalId);
    }

    /**
     * Filters foods by non-empty calId when isSelectedByCalId is true, otherwise by whether the
     * food id is in getFids. Each item is name, weight and 克, joined by commas, e.g. rice 150 and
     * egg 50 give "rice150克,egg50克". It appends to sb and returns the builder's whole contents, so
     * callers sharing one builder get the accumulated text.
     */
    private String getShareContent(PlanMeal value, StringBuilder sb, boolean isSelectedByCalId) {
        int i;
        List<PlanMealFood> foodList = isSelectedByCalId ? new ArrayList<>() : new ArrayList<>();
        if (isSelectedByCalId) {
            for (PlanMealFood food : value.getFoods()) {
                if (!TextUtils.isEmpty(food.getCalId())) {
                    foodList.add(food);
                }
            }
        } else {
            for (PlanMealFood food : value.getFoods()) {
                if (value.getFids().contains(food.getId())) {
                    foodList.add(food);
                }
            }
        }
        for (i = 0; i < foodList.size(); i++) {
            if (i == foodList.size() - 1) {
                sb.append(foodList.get(i).getName())
                        .append(foodList.get(i).getWeight())
                        .append("克");
            } else {
                sb.append(foodList.get(i).getName())
                        .append(foodList.get(i).getWeight())
                        .append("克").append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Example: name "减脂", day 3 and "LUNCH" give "减脂第3天 午餐"; an unrecognised tag gives "打卡".
     * mealTag must be non-null for the string switch.
     */
    private String getShareTitleStr(String name, int startDay, String mealTag) {
        StringBuilder stringBuilder = new StringBuilder();
        String s;
        switch (mealTag) {
            case "BREAKFAST":
                s = "早餐";
                break;
            case "LUNCH":
                s = "午餐";
                break;
            case "DINNER":
                s = "晚餐";
                break;
            case "SNACK":
                s = "加餐";
                break;
            default:
                s = "打卡";
                break;
        }
        return stringBuilder.append(name)
                .append("第")
                .append(startDay)
                .append("天 ")
                .append(s)
                .toString();
    }

    /**
     * The first line shows both weights in kg and their doubled difference in jin, e.g. endWeight
     * 70.0 and startWeight 68.5 give "70.0kg-68.5kg，累计减重3.0斤", followed by the meal lines.
     */
    private String getSingleClockShareContent(List<PlanMeal> data, double startWeight, double endWeight, boolean isSelectedByCalId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format(Locale.CHINA, "%.1f", endWeight)).append("kg-").append(String.format(Locale.CHINA, "%.1f", startWeight)).append("kg")
                .append("，累计减重").append(String.format(Locale.CHINA, "%.1f", 2 * (endWeight - startWeight))).append("斤").append("\n");
        getSelectedMealStr(data, stringBuilder, isSelectedByCalId);
        return stringBuilder.toString();
    }

    /**
     * For example "减脂第3天体重打卡", the same subtitle passed to PlanWeight2ShareFragment.
     */
    private String getShareWeightTitleStr() {
        return name + "第" + position + "天体重打卡";
    }

    /**
     * 体重打卡分享内容
     */
    private String getShareWeightContent(double weight) {
        UserInfoCfg userInfoCfg = new UserInfoCfg(getContext(), getApp().getUid());
        // A zero weight falls back to the value on tvReady's tag, which is only set after a detail
        // with a recorded weight has loaded.
        double start = weight == 0 ? (double) tvReady.getTag(R.id.common_data) : weight;
        // Three lines: the stored current weight, the start value and their difference in kg, e.g.
        // current 70.0 and start 68.5 give 1.5kg.
        return getResources().getString(R.string.login_ready_hint33) + "：" + String.format(Locale.CHINA, "%.1f", Double.valueOf(userInfoCfg.getCurrentWeight())) + "kg" + "\n"
                + getResources().getString(R.string.tips46) + "：" + String.format(Locale.CHINA, "%.1f", start) + "kg" + "\n"
                + getResources().getString(R.string.total_lose_weight) + "：" + String.format(Locale.CHINA, "%.1f", Double.valueOf(userInfoCfg.getCurrentWeight()).doubleValue() - start) + "kg" + "\n";
    }
}
