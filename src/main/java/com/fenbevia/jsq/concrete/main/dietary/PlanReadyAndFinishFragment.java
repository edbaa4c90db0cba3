/*
 * Shows a diet plan's preparation or completion checklist, chosen by the "start" argument, and
 * runs the actions behind each card. Every request reports back to onParseSuccess, which
 * dispatches on the request code: the plan result refreshes the cards, plan data feeds the share
 * text, and a finished plan opens a share dialog. Photos go from takePhoto or pickPhoto through
 * onActivityResult to a crop and then an upload. The upload's result goes either to the plan image
 * request or, when the share dialog has set isAddExp, to a post request. The selected state of
 * common_next is shared across callbacks to mark that the user is finishing the plan. It decides
 * whether a recorded weight finishes the plan and whether closing the share dialog returns to the
 * main screen.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.PlanData;
import com.fenbevia.jsq.concrete.base.bean.PlanReadyAndFinish;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.base.request.FinishPlanReq;
import com.fenbevia.jsq.concrete.base.request.GetPlanDataReq;
import com.fenbevia.jsq.concrete.base.request.GetPlanReadyAndFinishReq;
import com.fenbevia.jsq.concrete.base.request.PlanFinalWeightReq;
import com.fenbevia.jsq.concrete.base.request.PlanRAndFImageReq;
import com.fenbevia.jsq.concrete.base.request.PlanTaskFinishReq;
import com.fenbevia.jsq.concrete.base.request.UploadImgReq2;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanData2ShareFragmentV2;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImageFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImagePlanClockFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Registers itself as the listener for its child dialogs (weight entry, upload sheet, image
 * preview, both share dialogs, leave-plan dialog) and as both parse and failure observer for its
 * requests.
 */
public class PlanReadyAndFinishFragment extends LoadingFragment implements View.OnClickListener, OnParseObserver2<Object>,
        SwipeRefreshLayout.OnRefreshListener, OnFailSessionObserver2, RecordPlanWeightFragment.OnRecordDailyWeightListener, PlanUploadImageFragment.OnBtnClickListener,
        PlanPreviewImageViewFragment.PlanPreviewImageOnClickListener, ShareFragment2ImageFragment.ShareFragment2ImageDisMissListener,
        ShareFragment2ImagePlanClockFragment.ShareFragment2ImageDisMissListener, LeavePlanFragment.OnClickLeavePlanListener, LeavePlanFragment.OnClickLeftListener{

    /**
     * True shows the dietitian, list, invitation and before-photo cards; false shows the weight,
     * after-photo and next cards. It also picks image type 0 or 1 for PlanRAndFImageReq and which
     * example image the upload sheet shows.
     */
    private boolean isReady;

    /**
     * Dates are yyyy-MM-dd strings copied from each plan result; endDate stays null until the
     * first result arrives, so the weight card and a standalone weight save do nothing before
     * then.
     */
    private String planId, startDate, endDate;

    /**
     * Status from the latest plan result; as an int field it is 0 until a result arrives, and
     * onClick only acts on 0, 1 and 3.
     */
    private int status;

    /** 用户拍照存储的临时文件路径 */
    private String cameraTmpFile;
    /**
     * Filled by GetPlanDataReq; getShareTitle and getShareContent return an empty string while it
     * is null.
     */
    private PlanData planData;
    /**
     * Post parameters built when the share dialog closes with publishing chosen, and consumed when
     * that picture's upload returns.
     */
    private AddExpParams addExpParams;
    /**
     * Tells the code 7 branch whether an uploaded file belongs to the share post (true) or to the
     * plan's before/after image (false); cleared after the post is sent and before every
     * cropped-image upload.
     */
    private boolean isAddExp=false;
    private String systemPlanId;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_ready_and_finish_fragment_layout, null);

        // initData must run before initView, because it reads isReady from the arguments and
        // initView uses that flag to pick the visible cards.
        initData();

        initView(view);
        return view;
    }

    private void initData() {
        if (getArguments() != null) {
            systemPlanId = getArguments().getString("system_plan_id");
            planId = getArguments().getString("id");
            isReady = getArguments().getBoolean("start");
            // Both requests go out only when arguments exist; without them planId stays null and
            // isReady false.
            new GetPlanReadyAndFinishReq(planId, this, this).startRequest();
            new GetPlanDataReq(planId,this).startRequest();
        }
    }

    private void initView(View view) {
        ((SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(this);
        if (isReady) {
            view.findViewById(R.id.cv_dietitian).setOnClickListener(this);
            view.findViewById(R.id.cv_list).setOnClickListener(this);
            view.findViewById(R.id.cv_invitation).setOnClickListener(this);
            view.findViewById(R.id.cv_before).setOnClickListener(this);
            view.findViewById(R.id.cv_weight).setVisibility(View.GONE);
            view.findViewById(R.id.cv_after).setVisibility(View.GONE);
            view.findViewById(R.id.common_next).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.cv_dietitian).setVisibility(View.GONE);
            view.findViewById(R.id.cv_list).setVisibility(View.GONE);
            view.findViewById(R.id.cv_invitation).setVisibility(View.GONE);
            view.findViewById(R.id.cv_before).setVisibility(View.GONE);
            view.findViewById(R.id.cv_weight).setOnClickListener(this);
            view.findViewById(R.id.cv_after).setOnClickListener(this);
            view.findViewById(R.id.common_next).setOnClickListener(this);
        }
    }

    /**
     * Stores start, the system plan id and the plan id under the keys initData reads; the system
     * id later goes into the shopping list URL, the share dialog and the post parameters.
     */
    public static PlanReadyAndFinishFragment newFragment(boolean start, String systemId,String id) {
        PlanReadyAndFinishFragment fragment = new PlanReadyAndFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("start", start);
        bundle.putString("system_plan_id",systemId);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshView(PlanReadyAndFinish planReadyAndFinish) {
        // Results can arrive after the view is gone, so nothing is touched without a view.
        if(getView()!=null){
            // Selected state marks a task as done: a true viewed flag, a non-empty image URL, or a
            // non-zero final weight.
            getView().findViewById(R.id.iv_dietitian).setSelected(planReadyAndFinish.isIfLookDie());
            getView().findViewById(R.id.iv_list).setSelected(planReadyAndFinish.isIfLookShopList());
            getView().findViewById(R.id.iv_invitation).setSelected(planReadyAndFinish.isIfLookPutGroup());
            getView().findViewById(R.id.iv_before).setSelected(!TextUtils.isEmpty(planReadyAndFinish.getStartImg()));
            getView().findViewById(R.id.iv_weight).setSelected(planReadyAndFinish.getFinalWeight()!=0);
            getView().findViewById(R.id.iv_after).setSelected(!TextUtils.isEmpty(planReadyAndFinish.getEndImg()));

            // Photo cards take taps only while their image is empty; once uploaded, the image view
            // itself takes the tap and opens the preview instead.
            getView().findViewById(R.id.cv_before).setClickable(TextUtils.isEmpty(planReadyAndFinish.getStartImg()));
            getView().findViewById(R.id.cv_after).setClickable(TextUtils.isEmpty(planReadyAndFinish.getEndImg()));
            getView().findViewById(R.id.common_next).setClickable(true);

            // For status 3 the next button gets a different label and the weight card stops taking
            // taps.
            if(planReadyAndFinish.getStatus()==3){
                ((TextView)getView().findViewById(R.id.common_next)).setText(getResources().getString(R.string.tips42));
                getView().findViewById(R.id.cv_weight).setClickable(false);
            }

            if(planReadyAndFinish.getFinalWeight()!=0){
                getView().findViewById(R.id.tv_weight_btn).setVisibility(View.GONE);
                TextView tvWeight = getView().findViewById(R.id.tv_weight);
                tvWeight.setText(planReadyAndFinish.getFinalWeight()+"kg");
                tvWeight.setVisibility(View.VISIBLE);
                // Kept as a BigDecimal tag; onRecordDailyWeight writes the same tag, and the share
                // text reads it when plan data has a zero weight.
                getView().findViewById(R.id.cv_weight).setTag(R.id.weight, BigDecimal.valueOf(planReadyAndFinish.getFinalWeight()));
            }
            if(!TextUtils.isEmpty(planReadyAndFinish.getStartImg())){
                getView().findViewById(R.id.tv_before_btn).setVisibility(View.GONE);
                ImageView imageBefore = getView().findViewById(R.id.image_before);
                imageBefore.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().loadImage(planReadyAndFinish.getStartImg(),imageBefore);
                imageBefore.setOnClickListener(this);
                // This URL tag is what a tap on the image passes to the preview dialog.
                imageBefore.setTag(R.id.common_data,planReadyAndFinish.getStartImg());
            }
            if(!TextUtils.isEmpty(planReadyAndFinish.getEndImg())){
                getView().findViewById(R.id.tv_after_btn).setVisibility(View.GONE);
                ImageView imageAfter =getView().findViewById(R.id.image_after);
                imageAfter.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().loadImage(planReadyAndFinish.getEndImg(),imageAfter);
                imageAfter.setOnClickListener(this);
                imageAfter.setTag(R.id.common_data,planReadyAndFinish.getEndImg());
            }

            // The whole result is parked on cv_invitation so onClickLeavePlan can read its
            // challenge code later.
            getView().findViewById(R.id.cv_invitation).setTag(R.id.common_data,planReadyAndFinish);
            ((SwipeRefreshLayout)getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
        }
    }

    @Override
    public void onParseSuccess(Object bean, int requestCode, MultiLoader<?> loader) {
        // Code 7 treats the bean as an uploaded FileTask. With isAddExp set, the URL is posted at
        // a 4:3 ratio with the stored parameters, the flag is cleared, and a user finishing the
        // plan is sent back to the main activity.
        if(requestCode==7){
            FileTask fileTask= (FileTask) bean;
            if(isAddExp){
                List<ImageBean> images = new ArrayList<>();
                images.add(new ImageBean("4:3",fileTask.getUrl()));
                new AddExpReq(addExpParams,images,"",null,null,this).startRequest();
                isAddExp=false;
                if(getView().findViewById(R.id.common_next).isSelected()){
                    finish();
                }
                return;
            }
            if(getArguments()!=null){
                // Otherwise the URL becomes the plan image: type 0 when isReady is true, 1 when
                // false.
                new PlanRAndFImageReq(planId,fileTask.getUrl(),isReady?0:1,this).startRequest();
            }
        }else if(requestCode==GetPlanReadyAndFinishReq.ID){
            PlanReadyAndFinish planReadyAndFinish = (PlanReadyAndFinish)bean;
            // Dates and status are saved before refreshView so later clicks and the share text use
            // the newest values.
            endDate = planReadyAndFinish.getEndDate();
            startDate = planReadyAndFinish.getStartDate();
            status = planReadyAndFinish.getStatus();
            refreshView(planReadyAndFinish);
        }else if(requestCode==PlanRAndFImageReq.ID){
            showToastMessage("上传成功");
            // Reloading the plan result makes the new image show up on its card.
            onRefresh();
        }else if(requestCode==PlanFinalWeightReq.ID){
            // After the final weight is saved, the cards reload and other screens are told the
            // weight changed.
            onRefresh();
            LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("updata_weight"));
        }else if(requestCode==AddExpReq.ID){
            showToastMessage("已同步发布心得");
        }else if(requestCode==PlanTaskFinishReq.ID){
            // Only a broadcast is sent here; the task's icon changes on the next refresh.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("refresh_Progress"));
        }else if(requestCode==GetPlanDataReq.ID){
            planData= (PlanData)bean;
        }else if(requestCode==FinishPlanReq.ID){
            // Once the plan is finished, the share dialog opens with the share content and a plan
            // data view inside; setDisMissListener routes its closing back to this fragment.
            ShareFragment2ImagePlanClockFragment shareFragment2ImagePlanClockFragment=ShareFragment2ImagePlanClockFragment.newFragment(systemPlanId,getShareContent(),"","",getResources().getString(R.string.tips215),true);
            shareFragment2ImagePlanClockFragment.setFragment(PlanData2ShareFragmentV2.newFragment(planId));
            shareFragment2ImagePlanClockFragment.setDisMissListener(this);
            shareFragment2ImagePlanClockFragment.show(getChildFragmentManager(),null);
        }
    }

    @Override
    public void onFailSession(String error, int errorType, int requestCode, MultiLoader<?> loader) {
        if(getView()!=null){
            ((SwipeRefreshLayout)getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_next:
                switch (status){
                    // Status 0, which is also the value before the first plan result, only shows a
                    // toast.
                    case 0:
                        showToastMessage("计划未开始");
                        break;
                    // The button is selected first to mark that the plan is being finished. With a
                    // final weight already shown, the plan finishes directly; otherwise the weight
                    // dialog opens and onRecordDailyWeight finishes it with the entered weight.
                    case 1:
                        if(getView()!=null){
                            TextView weightTv=getView().findViewById(R.id.tv_weight);
                            v.setSelected(true);
                            if(!TextUtils.isEmpty(weightTv.getText())){
                                new FinishPlanReq(planId,this).startRequest();
                            }else {
                                new RecordPlanWeightFragment().show(getChildFragmentManager(),null);
                            }
                        }
                        break;
                    // Status 3 reopens the share dialog without a finish request; selecting the
                    // button lets closing the dialog return to the main screen.
                    case 3:
                        v.setSelected(true);
                        ShareFragment2ImagePlanClockFragment shareFragment2ImagePlanClockFragment=ShareFragment2ImagePlanClockFragment.newFragment(systemPlanId,getShareContent(),"","",getResources().getString(R.string.tips215),true);
                        shareFragment2ImagePlanClockFragment.setFragment(PlanData2ShareFragmentV2.newFragment(planId));
                        shareFragment2ImagePlanClockFragment.setDisMissListener(this);
                        shareFragment2ImagePlanClockFragment.show(getChildFragmentManager(),null);
                        break;
                }
                break;
            case R.id.cv_dietitian:
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl("/diet-plan/dietician-recommendation.html")));
                // The task request (code 1 here, 2 for the invitation) is sent only while the icon
                // is unselected, so a task already marked done is not reported again.
                if(getView()!=null&&!getView().findViewById(R.id.iv_dietitian).isSelected()){
                    new PlanTaskFinishReq(planId,1,this).startRequest();
                }
                break;
            case R.id.cv_list:
                // Both ids go into the query string; a null id is formatted as the text "null".
                startActivity(BaseWebActivity.getWebIntent(getContext(),UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,"/diet-plan/shopping-list.html?systemId=%s&id=%s",systemPlanId,planId))));
                break;
            case R.id.cv_invitation:
                WXMiniProgramUtil.getInstance().sendReq(v.getContext(),"/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2F3p_UmRV6W5Vx9s2qxBYLWQ");
                if(getView()!=null&&!getView().findViewById(R.id.iv_invitation).isSelected()){
                    new PlanTaskFinishReq(planId,2,this).startRequest();
                }
                break;
            case R.id.cv_before:
            case R.id.cv_after:
                // Both photo cards share this path: status 3 blocks uploads with a toast,
                // otherwise the upload sheet opens and isReady picks its example image.
                if(status==3){
                    showToastMessage("计划已完成，不可上传图片");
                    return;
                }
                PlanReadyAndFinishUploadImageFragment.newFragment(isReady).show(getChildFragmentManager(),null);
                break;
            case R.id.cv_weight:
                // Nothing happens until a plan result has supplied endDate.
                if(TextUtils.isEmpty(endDate)){
                    break;
                }
                // Weight can be recorded only on or after the last day: if endDate is tomorrow,
                // today isBefore it and the toast shows; on endDate itself isBefore is false and
                // the dialog opens.
                if(LocalDate.now().isBefore(dateStrToLocalDate(endDate))){
                    showToastMessage("计划最后一天或之后，才可记录最终体重");
                }else {
                     new RecordPlanWeightFragment().show(getChildFragmentManager(),null);
                }
                break;
            case R.id.image_after:
            case R.id.image_before:
                // The tag holds the URL set in refreshView, and the current status goes along to
                // the preview.
                PlanPreviewImageViewFragment previewImageViewFragment= PlanPreviewImageViewFragment.newFragment((String)v.getTag(R.id.common_data),status);
                previewImageViewFragment.setListener(this);
                previewImageViewFragment.show(getChildFragmentManager(),null);
                break;
        }
    }

    @Override
    public void onPreviewImageRightTvClick() {
        PlanReadyAndFinishUploadImageFragment.newFragment(isReady).show(getChildFragmentManager(),null);
    }

    @Override
    public void onRecordDailyWeight(BigDecimal weight) {
        // The weight is stored on cv_weight first so the share text can use it. With common_next
        // selected, the user is finishing the plan and the weight goes with FinishPlanReq;
        // otherwise it is only saved as the final weight, and only once endDate is known.
        if(getView()!=null){
            getView().findViewById(R.id.cv_weight).setTag(R.id.weight,weight);
            if(getView().findViewById(R.id.common_next).isSelected()){
                new FinishPlanReq(planId,weight.doubleValue(),this).startRequest();
            }else {
                if (!TextUtils.isEmpty(endDate)) {
                    new PlanFinalWeightReq(planId, weight, getOnFailObserver2(), getLoadObserver2(), this).startRequest();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the plan result and tells other screens to refresh progress; runs from onResume,
        // a pull-to-refresh, and after each image or weight update.
        new GetPlanReadyAndFinishReq(planId,this,this).startRequest();
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("refresh_Progress"));
    }

    @Override
    public void onUploadImageClick(int id) {
        // btn_id_1 takes a photo and btn_id_2 picks one; a missing permission stops the method
        // before its intent is sent, and the exception's message is shown as a toast.
        try {
            switch (id) {
                case R.id.btn_id_1:
                    takePhoto();
                    break;
                case R.id.btn_id_2:
                    pickPhoto();
                    break;
            }
        } catch (PermissionMissingException e) {
            showToastMessage(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 打开系统相册选择图片
     *
     * @throws PermissionMissingException
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        // Request code 101 matches the annotation and the onActivityResult case that handles the
        // picked image.
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);
    }

    /**
     * 打开系统相机拍照
     *
     * @throws PermissionMissingException
     */
    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // System.nanoTime makes each capture path distinct; the camera writes to this path instead
        // of returning data, which is why the path is kept in a saved field.
        this.cameraTmpFile = AppUtil.getSdImgCache().concat(String.valueOf(System.nanoTime())).concat("_plan_upload.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                AppUtil.getAndroidN_Uri(intent, new File(cameraTmpFile)));
        startActivityForResult(intent, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path so a result that arrives after the fragment is recreated still
        // finds its file.
        if (savedInstanceState != null) cameraTmpFile = savedInstanceState.getString("cameraTmpFile");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraTmpFile", cameraTmpFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave cameraTmpFile as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // An empty path or a missing or zero-length file means no photo was saved, so no
                // crop is started.
                if (TextUtils.isEmpty(this.cameraTmpFile))
                    return;
                File file = new File(this.cameraTmpFile);
                if (!file.exists() || file.length() < 1L)
                    return;
                // cameraTmpFile is switched to the crop output path before the crop starts; case
                // 1010 uploads whatever ends up at that path.
                this.cameraTmpFile = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
                // ------提交裁剪请求------
                AppUtil.fetchCropImage(this, file, new File(cameraTmpFile), 1010);
                break;
            case 101:
                // ------拾取图片完毕------
                if (null == data)
                    return;
                Uri uri = data.getData();
                if (null == uri)
                    return;
                // The content URI is resolved to a file path by AppUtil.getImagePath, then checked
                // the same way as the camera file.
                file = new File(AppUtil.getImagePath(getApp(), uri));
                if (!file.exists() || file.length() < 1)
                    return;
                // ------提交裁剪请求------
                this.cameraTmpFile = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
                AppUtil.fetchCropImage(this, file, new File(cameraTmpFile), 1010);
                break;
            case 1010:
                // A null path becomes an empty string; isAddExp is cleared so the code 7 result
                // sets the plan image, not a post.
                String path = cameraTmpFile == null ? "" : cameraTmpFile;
                isAddExp=false;
                new UploadImgReq2(path,this,this,null).startRequest();
                break;
        }
    }

    protected LocalDate dateStrToLocalDate(String date){
        // Parses yyyy-MM-dd strings such as startDate and endDate; any other format throws
        // DateTimeParseException.
        return LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    /**
     * Builds the post title from plan name, initial weight, final weight and loss. The final
     * weight comes from plan data, or from the cv_weight tag when that is zero. The loss is
     * doubled to turn kilograms into jin: 60.0 kg to 55.0 kg gives (60.0 - 55.0) * 2 = 10.0.
     */
    private String getShareTitle(){
        if(planData!=null){
            double weight;
            if(planData.getWeight().doubleValue()!=0){
                weight=planData.getWeight().doubleValue();
            }else {
                weight=((BigDecimal) getView().findViewById(R.id.cv_weight).getTag(R.id.weight)).doubleValue();
            }
            return planData.getPlanName()+"完成，"+
                    String.format(Locale.CHINA,"%.1f",planData.getCurrentWeight().doubleValue())+"kg-"+
                    String.format(Locale.CHINA,"%.1f",weight)+"kg,"
                    +"累计减重"+String.format(Locale.CHINA,"%.1f",(planData.getCurrentWeight().doubleValue()-weight)*2)+"斤";
        }
        return "";
    }

    /**
     * Uses the same final-weight choice and loss formula as getShareTitle, plus the plan dates
     * rewritten from yyyy-MM-dd to yyyy.MM.dd.
     */
    private String getShareContent(){
        if(planData!=null){
            double weight;
            if(planData.getWeight().doubleValue()!=0){
                weight=planData.getWeight().doubleValue();
            }else {
                weight=((BigDecimal) getView().findViewById(R.id.cv_weight).getTag(R.id.weight)).doubleValue();
            }
            DateTimeFormatter dateTimeFormatter=DateTimeFormatter.ofPattern("yyyy.MM.dd");
            return "时间："+
                    dateStrToLocalDate(startDate).format(dateTimeFormatter)+"-"+dateStrToLocalDate(endDate).format(dateTimeFormatter)+"\n"+
                    "初始体重："+String.format(Locale.CHINA,"%.1f",planData.getCurrentWeight().doubleValue())+"kg\n"+
                    "最终体重："+String.format(Locale.CHINA,"%.1f",weight)+"kg\n"+
                    "累计减重："+String.format(Locale.CHINA,"%.1f",(planData.getCurrentWeight().doubleValue()-weight)*2)+"斤"+"\n\n"+
                    "点击下方计划链接可直接参与噢！"+"\n";
        }
        return "";
    }

    /**
     * Without publishing, the screen returns to the main activity only when common_next is
     * selected, meaning the dialog was reached while finishing the plan.
     */
    @Override
    public void onShareFragmentDisMiss(boolean isPublish, String content, String type,
                                       ArrayList<String> images, boolean weight) {
        if(isPublish){
            // The params are stored before the upload so the FileTask branch can build the post;
            // only the first images entry is uploaded.
            addExpParams=new AddExpParams(content,getShareTitle(),"",planData.getPlanName(),systemPlanId);
            isAddExp=true;
            new UploadImgReq2(images.get(0),this,this,null).startRequest();
        }else {
            if(getView().findViewById(R.id.common_next).isSelected()){
                finish();
            }
        }
    }

    private void finish(){
        // The application context is taken before the activity starts, so the delayed broadcast
        // does not rely on this fragment staying attached.
        final Context appContext = getContext().getApplicationContext();
        // The broadcast is posted to the main thread 500 ms later, after the main activity has
        // been started.
        new Handler(Looper.getMainLooper() ).postDelayed(() ->
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("tag_to_record")),500);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing main activity in the task;
        // the intent carries today's date.
        startActivity(VipMainActivity.newMainIntent(getContext(),LocalDate.now()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onShareFragment2ImageDisMiss() {
        // The plan-tab and weight refresh broadcasts are skipped when status is 3.
        if(status!=3){
            LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_refresh_plan_tab"));
            LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("updata_weight"));
        }
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickLeavePlan() {
        if(getView()!=null){
            // Reads the result stored by refreshView; before the first result the tag is null and
            // nothing starts.
            PlanReadyAndFinish readyAndFinish= (PlanReadyAndFinish) getView().findViewById(R.id.cv_invitation).getTag(R.id.common_data);
            if(readyAndFinish!=null){
                startActivity(WelfareFlowActivity.newIntent(getContext(),readyAndFinish.getHasJoinedChallengeCode()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment resumes, the first time included, right after
        // initData's own request.
        onRefresh();
    }
}
