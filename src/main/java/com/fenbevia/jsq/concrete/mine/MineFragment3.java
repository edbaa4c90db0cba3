/*
 * Android fragment for the "mine" page: it shows the user's name, avatar, score, balance, VIP
 * state and a red badge, and sends each tap to another screen, web page or dialog. Each time it
 * resumes, initData fills the views from locally stored config, and a UserReq refreshes the score
 * and VIP views through onParseSuccess. Changing the avatar is a chain of steps: takePhoto or
 * pickPhoto, then onActivityResult (100 or 101), then a crop (1010), then UploadImgReq (result
 * type 7), then UpdateIconReq (result type 16). The steps share the current file path through the
 * userIcon tag stored under R.id.avatar. Two local broadcast receivers, registered in onAttach and
 * removed in onDetach, show or hide the badge.
 */
package com.fenbevia.jsq.concrete.mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.active.ActivationCodeActivity;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.UpdateIconReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.base.set.VipType;
import com.fenbevia.jsq.concrete.entrance.ready.TargetDetailActivity2;
import com.fenbevia.jsq.concrete.main.vip.NewsActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.probation.ProbationVipFragment;
import com.fenbevia.jsq.concrete.main.vip.probation.TryVipFragment;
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
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * The "mine" page code is attached through PageCodeProvider. The fragment is its own click
 * listener, request-result observer, upload-dialog button listener and probation-VIP listener, so
 * all of these callbacks land in this class.
 */
@PageCodeProvider(getPageCode = "mine")
public class MineFragment3 extends LoadingFragment implements
        View.OnClickListener, OnParseObserver2<Object>,
        BaseUploadFragment.OnBtnClickListener, ProbationVipFragment.OnFinishFetchProbationVipListener {
    private ImageView userIcon;
    private RelativeLayout rlActivate;
    private TextView nameTv;
    private TextView recordIntegral;
    private TextView checkVipMessage;
    private TextView balance;
    private ImageView superVipIcon;
    /**
     * Local broadcast action that hides the badge; the "weeklySummary" action registered in
     * onAttach shows it.
     */
    public static final String TAG_HIDE_RED = "my_hide_red";
    /**
     * Red point on the page; initData, both receivers and the news button change its visibility.
     */
    private View mineBadgeView;

    /**
     * Shows the badge when a "weeklySummary" local broadcast arrives. The guard drops broadcasts
     * received while the fragment is not attached to an activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            mineBadgeView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hides the badge (GONE) when a TAG_HIDE_RED local broadcast arrives, with the same attachment
     * guard as the showing receiver.
     */
    private BroadcastReceiver hidereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            mineBadgeView.setVisibility(View.GONE);
        }
    };

    /**
     * Fills the header from config stored for the current uid. A gender of "F" picks the female
     * placeholder, and any other value picks the male one. The badge shows only when the stored
     * weekly summary count is above zero, so a count of 0 hides it.
     */
    private void initData() {
        UserInfoCfg cfg = new UserInfoCfg(getApp(), getApp().getUid());
        nameTv.setText(cfg.getName());
        ImageUtil.getInstance().loadImage(cfg.getAvatar(), (cfg.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon), userIcon);

        AmountCfg amountCfg = new AmountCfg(getContext(), getApp().getUid());
        if (amountCfg.getWeeklySummaryCount() > 0) {
            mineBadgeView.setVisibility(View.VISIBLE);
        } else {
            mineBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the page and keeps the views that are changed later. It makes this fragment the
     * click handler for every tappable row, so every tap is routed through onClick by view id.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle saveState) {
        View view = inflater.inflate(R.layout.mine_layout3, container, false);

        superVipIcon = (ImageView) view.findViewById(R.id.super_vip_icon);
        userIcon = (ImageView) view.findViewById(R.id.user_icon);

        nameTv = (TextView) view.findViewById(R.id.name);
        recordIntegral = (TextView) view.findViewById(R.id.record_integral);
        balance = (TextView) view.findViewById(R.id.tv_balance);
        checkVipMessage = (TextView) view.findViewById(R.id.tv_check_vip_message);
        rlActivate = (RelativeLayout) view.findViewById(R.id.rl_activate_tableware);
        mineBadgeView = view.findViewById(R.id.red_point);

        userIcon.setOnClickListener(this);
        view.findViewById(R.id.iv_information).setOnClickListener(this);
        view.findViewById(R.id.common_edit).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id0).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id1).setOnClickListener(this);
        view.findViewById(R.id.rl_vip_entrance).setOnClickListener(this);
        view.findViewById(R.id.btn_activation_now).setOnClickListener(this);
        view.findViewById(R.id.rl_ntegral_task).setOnClickListener(this);
        view.findViewById(R.id.rl_plan).setOnClickListener(this);
        view.findViewById(R.id.rl_weight).setOnClickListener(this);
        view.findViewById(R.id.rl_food_plan).setOnClickListener(this);
        view.findViewById(R.id.rl_food_report).setOnClickListener(this);
        view.findViewById(R.id.rl_invitation).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_evaluate).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_index).setOnClickListener(this);
        return view;
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled camera, gallery or crop leaves
     * the current avatar as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String avatarPath = null;
        switch (requestCode) {
            // photo taken with the camera
            case 100:
                // takePhoto stored the camera output path in this tag before it launched the
                // camera. A missing tag, or an absent or empty file, ends the flow.
                Object obj = userIcon.getTag(R.id.avatar);
                if (obj == null) return;
                File photo = new File(obj.toString());
                if (!photo.exists() || photo.length() < 1) return;

                // Builds a new crop target in the image cache from "avatar" plus the current
                // nanoTime. The tag is replaced with this path so case 1010 uploads the cropped
                // file and not the raw photo. Request code 1010 brings the crop result back to
                // this method.
                avatarPath = AppUtil.getSdImgCache().concat("avatar".concat(String.valueOf(System.nanoTime())));
                userIcon.setTag(R.id.avatar, avatarPath);
                AppUtil.fetchCropImage(getActivity(), photo, new File(avatarPath), 1010);
                break;

            // photo picked from the gallery
            case 101:
                // A gallery result with no data or no URI just leaves the switch; nothing is
                // cropped or uploaded.
                if (data == null) break;
                Uri uri = data.getData();
                if (uri == null) break;

                // Turns the picked content URI into a file path and rejects a missing or
                // zero-length file before cropping it the same way as a camera photo.
                String path = AppUtil.getImagePath(getContext(), uri);
                File file = new File(path);
                if (!file.exists() || file.length() < 1) return;
                avatarPath = AppUtil.getSdImgCache().concat("avatar".concat(String.valueOf(System.nanoTime())));
                userIcon.setTag(R.id.avatar, avatarPath);
                AppUtil.fetchCropImage(getActivity(), file, new File(avatarPath), 1010);
                break;

            // cropped image
            case 1010:
                // upload image to server
                String source = userIcon.getTag(R.id.avatar) == null ? "" : userIcon.getTag(R.id.avatar).toString();
                // The tag now holds the crop target path, or an empty string if the tag was lost.
                // The upload result returns to onParseSuccess with request type 7.
                new UploadImgReq(source,
                        getOnFailObserver2(), this, getLoadObserver2()).startRequest();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both receivers are registered with the attach context, and onDetach removes them, so
        // they live for as long as the fragment stays attached.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("weeklySummary"));
        LocalBroadcastManager.getInstance(context).registerReceiver(hidereceiver, new IntentFilter(TAG_HIDE_RED));
    }

    @Override
    public void onClick(View v) {
        // Each case either starts an activity, opens a web page through BaseWebActivity with a
        // canonical URL, or shows a dialog as a child fragment.
        switch (v.getId()) {
            case R.id.btn_activation_now:
                startActivity(new Intent(getContext(), ActivationCodeActivity.class));
                break;

            case R.id.rl_invitation:
                ShareAppFragment fragment = new ShareAppFragment();
                fragment.show(getChildFragmentManager(), null);
                break;

            case R.id.common_layout_id0:
            // The header score item and the score-task row both open the same score web page.
            case R.id.rl_ntegral_task:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/my-score/my-score.html")));
                break;
            case R.id.common_layout_id1:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/my-score/point-conversion.html")));
                break;
            case R.id.rl_plan:
                startActivity(new Intent(v.getContext(), TargetDetailActivity2.class));
                break;
            case R.id.rl_weight:
                startActivity(new Intent(v.getContext(), MineWeightActivity.class));
                break;
            case R.id.rl_food_plan:
                // The meal plan opens only when the stored VIP value is above 0 and not 4. For
                // example, 0 or 4 shows the try-VIP dialog instead, and 1 opens today's plan.
                if (new VipCfg(getApp(), getApp().getUid()).getVip() > 0 && new VipCfg(getApp(), getApp().getUid()).getVip() != 4) {
                    startActivity(MyMealPlanActivity.newPlanIntent(v.getContext(), LocalDate.now()));
                } else {
                    TryVipFragment fragment2 = TryVipFragment.newTryFragment(getApp().getString(R.string.active_hint19));
                    fragment2.show(getChildFragmentManager(), null);
                }
                break;
            case R.id.rl_food_report:
                // The operation is tracked before the meal record screen opens.
                trackOperation("goto_shoot_food_record");
                startActivity(new Intent(getContext(), MineMealActivity.class));
                break;
            case R.id.common_edit:
                //进入到个人档案页面
                startActivity(new Intent(getContext(), MineArchivesActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;

            case R.id.rl_evaluate:
                AppUtil.gotoAppStore(getContext(), getApp().getPackageName());
                break;

            case R.id.user_icon:
                // The avatar dialog reports its buttons back through onclick(int), which starts
                // the camera or gallery path.
                new UploadAvatarFragment().show(getChildFragmentManager(), null);
                break;

            case R.id.iv_information:
                //进入到消息页面
                mineBadgeView.setVisibility(View.INVISIBLE);
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;

            case R.id.rl_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

            case R.id.rl_mine_index:
                startActivity(new Intent(v.getContext(), MineIndexActivity.class));
                break;

            case R.id.rl_vip_entrance:
                // The click is tracked under "my_page" before the VIP center web page opens.
                trackPageOperation("my_page", "click_vipcenter");
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html")));
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes both receivers added in onAttach. Without this, detached instances would keep
        // getting badge broadcasts.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hidereceiver);
    }

    @Override
    public void onFinishFetchProbationVip() {
        startActivity(MyMealPlanActivity.newPlanIntent(getContext(), LocalDate.now()));
    }

    @Override
    public void onParseSuccess(Object result, int requestType, MultiLoader<?> loader) {
        // Results that arrive after the fragment has left its activity are dropped, so no view is
        // touched while detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (requestType) {
            // user info
            case UserReq.ID:
                User user = (User) result;
                if (user == null) {
                    return;
                }
                // The score is shown as is, and the balance is the score divided by 100 with
                // integer division. For example, a score of 250 shows "250" and a balance of "2".
                // The raw score is also kept as a tag on the score view.
                recordIntegral.setText(String.valueOf(user.getScore()));
                balance.setText(String.valueOf(user.getScore() / 100));
                recordIntegral.setTag(R.id.common_data, user.getScore());
                final VipCfg vipCfg = new VipCfg(getContext(), getApp().getUid());
                // The VIP value is read on a worker thread, and the results are posted back
                // through superVipIcon to the UI thread. The second guard covers the fragment
                // leaving its activity in between.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int vip = vipCfg.getVip();
                        // Type 4 hides the activation row. Type 2 selects the super-VIP icon and
                        // message; anything else gets the non-super icon and text.
                        final boolean hasVip4 = VipType.isType(vip, 4);
                        final boolean superVip = VipType.isType(vip, 2);
                        superVipIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                rlActivate.setVisibility(hasVip4 ? View.GONE : View.VISIBLE);
                                superVipIcon.setImageResource(superVip ? R.drawable.ico_supervip_mine : R.drawable.ico_supervip_no_mine);
                                checkVipMessage.setText(superVip ? getResources().getString(R.string.mine_tab_hint91) : getResources().getString(R.string.mine_tab_hint92));
                            }
                        });
                    }
                }).start();
                break;

            // uploaded image
            case 7:
                // Case 7 is the image upload result. The new URL is shown in the avatar right away
                // with the gender placeholder, then UpdateIconReq saves it as the user's icon, and
                // its success comes back as type 16.
                FileTask fileTask = (FileTask) result;
                if (fileTask == null) return;
                ImageUtil.getInstance().loadImage(fileTask.getUrl(), (new UserInfoCfg(getApp(), getApp().getUid()).getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon), userIcon);
                new UpdateIconReq(fileTask.getUrl(),
                        getOnFailObserver2(), getLoadObserver2(), this).startRequest();
                break;

            // avatar updated
            case 16:
                showToastMessage("头像更新成功");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        new UserReq(this).startRequest();
    }

    /**
     * Button callback from the upload dialog: btn_id_0 starts the camera and btn_id_2 the gallery.
     * A missing permission is reported to the user as a toast with the exception's message, and
     * nothing is launched.
     */
    @Override
    public void onclick(int id) {
        switch (id) {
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
     * If checkAndRequestPermission throws, the picker is not started and the exception goes up to
     * onclick. Request code 101 matches both the annotation and the gallery case in
     * onActivityResult.
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);
    }

    /**
     * The camera needs both the CAMERA and storage permissions. The output path is a
     * nanoTime-named .jpg in the image cache.
     */
    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String source = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA,
                "%d.jpg", System.nanoTime()));

        // The path is saved on the avatar view before the camera starts, because the camera result
        // (code 100) carries no path and onActivityResult reads it from this tag.
        userIcon.setTag(R.id.avatar, source);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is asked to write straight to that file, through a URI built by
        // AppUtil.getAndroidN_Uri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                AppUtil.getAndroidN_Uri(cameraIntent, new File(source)));
        startActivityForResult(cameraIntent, 100);
    }

}
