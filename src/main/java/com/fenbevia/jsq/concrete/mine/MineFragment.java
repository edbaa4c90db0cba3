/*
 * Shows the signed-in user's profile tab (name, avatar, VIP state, record totals and a
 * weekly-summary badge) and opens other screens when its views are tapped. onAttach registers a
 * local receiver for "weeklySummary" that shows the badge, and onDetach removes it. Each onResume
 * reloads the cached profile and VIP state and starts a UserReq, whose answer reaches
 * onParseSuccess. Changing the avatar runs through onclick, takePhoto or pickPhoto,
 * onActivityResult (camera or gallery, then crop, then upload) and onParseSuccess; every step
 * passes the current file path through the userIcon tag keyed by R.id.avatar.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.UpdateIconReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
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
import com.fenbevia.jsq.widget.BadgeView;

import java.io.File;
import java.util.Locale;

@PageCodeProvider(getPageCode = "mine")
@Deprecated
public class MineFragment extends LoadingFragment implements View.OnClickListener, OnParseObserver2<Object>, BaseUploadFragment.OnBtnClickListener {

    private ImageView userIcon;
    private ImageView vipIcon;

    private TextView vipTitleTv;
    private TextView vipContentTv;

    private TextView nameTv;
    private TextView recordCount;
    private TextView recordDay;
    private TextView recordIntegral;

    private BadgeView mineBadgeView;

    private View view;

    /**
     * Shows the badge when a "weeklySummary" local broadcast arrives; mineBadgeView must already
     * have been built by getView.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive while the fragment is not added, when its views cannot be
            // touched, so it is dropped.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            mineBadgeView.show();
        }
    };

    /**
     * Fills the name and avatar from the UserInfoCfg of the current uid. Gender "F" picks the
     * female placeholder; any other value picks the male one.
     */
    private void initData() {
        UserInfoCfg cfg = new UserInfoCfg(getApp(), getApp().getUid());
        nameTv.setText(cfg.getName());
        ImageUtil.getInstance().loadImage(cfg.getAvatar(), cfg.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);

        // 周报信息
        AmountCfg amountCfg = new AmountCfg(getContext(), getApp().getUid());
        int newCount = amountCfg.getWeeklySummaryCount();
        // A pending weekly summary count above zero shows the red badge; zero or a negative count
        // hides it.
        if (newCount > 0) {
            mineBadgeView.show();
        } else {
            mineBadgeView.hide();
        }
    }

    /**
     * Inflates the tab layout, keeps the views that later callbacks update, and routes every
     * clickable view to onClick.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_tab_layout, container, false);

        vipIcon = view.findViewById(R.id.vip_icon);
        vipTitleTv = view.findViewById(R.id.vip_title);
        vipContentTv = view.findViewById(R.id.vip_content);

        userIcon = view.findViewById(R.id.user_icon);

        nameTv = view.findViewById(R.id.name);
        recordCount = view.findViewById(R.id.record_count);
        recordDay = view.findViewById(R.id.record_day);
        recordIntegral = view.findViewById(R.id.record_integral);
        // The badge is attached to common_relative_id and draws red_button2 on its right over a
        // transparent background.
        mineBadgeView = new BadgeView(getContext(), view.findViewById(R.id.common_relative_id));
        mineBadgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_button2, 0);
        mineBadgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
        mineBadgeView.setBadgePosition(2);

        userIcon.setOnClickListener(this);
        view.findViewById(R.id.activation).setOnClickListener(this);
        view.findViewById(R.id.mine_archives).setOnClickListener(this);
        view.findViewById(R.id.common_feedback).setOnClickListener(this);
        view.findViewById(R.id.common_setting).setOnClickListener(this);
        view.findViewById(R.id.record_details).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id0).setOnClickListener(this);

        view.findViewById(R.id.message).setOnClickListener(this);
        view.findViewById(R.id.about_us).setOnClickListener(this);
        view.findViewById(R.id.mine_weight).setOnClickListener(this);
        // The target-weight entry is hidden when no advised calorie value exists: an advice of 0
        // gives GONE, and 1500 gives VISIBLE.
        view.findViewById(R.id.mine_weight).setVisibility(getApp().getUserInfoAgent().getAdviceCalories() <= 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so a dismissed camera, gallery or crop never
        // triggers an upload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 处理拍照、相册和裁剪结果
        switch (requestCode) {
            case 100: {// 拍照回调
                // takePhoto stored its output path in this tag. A missing tag or an empty or
                // missing file means there is no photo to crop.
                Object tag = userIcon.getTag(R.id.avatar);
                if (tag == null) {
                    return;
                }
                File cacheFile = new File(tag.toString());
                if (!cacheFile.exists() || cacheFile.length() < 1) {
                    return;
                }
                // A fresh cache path named with nanoTime becomes the crop destination. The tag is
                // overwritten so that case 1010 uploads the cropped file and not the raw photo.
                String path = AppUtil.getSdImgCache().concat(("avatar" + System.nanoTime()));
                userIcon.setTag(R.id.avatar, path);
                AppUtil.fetchCropImage(getActivity(), cacheFile, new File(path), 1010);
            }
            break;
            case 101: {// 从相册中选择
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {// 没有选中图片
                    return;
                }
                // The gallery Uri is resolved to a file path, which is then checked for an
                // existing, non-empty file in the same way as the camera case.
                String imgPath = AppUtil.getImagePath(getContext(), uri);
                File file = new File(imgPath);
                if (!file.exists() || file.length() < 1) {// 无效的图片
                    return;
                }
                String path = AppUtil.getSdImgCache().concat(("avatar" + System.nanoTime()));
                userIcon.setTag(R.id.avatar, path);
                AppUtil.fetchCropImage(getActivity(), file, new File(path), 1010);
            }
            break;
            case 1010: {
                // The crop result is read from the tag set in case 100 or 101; with no tag the
                // upload gets an empty path.
                String path = userIcon.getTag(R.id.avatar) == null ? "" : userIcon.getTag(R.id.avatar).toString();
                // This fragment is the success observer, so the upload result comes back through
                // onParseSuccess.
                UploadImgReq req = new UploadImgReq(path, getOnFailObserver2(), this, getLoadObserver2());
                req.startRequest();
            }
            break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens on every attach and is balanced by the unregister in onDetach, so
        // the receiver is not registered twice.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("weeklySummary"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activation:// 激活VIP
                trackPageOperation("my_page", "click_vipcenter");
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html")));
                break;
            case R.id.user_icon: { // 头像
                UploadAvatarFragment fragment = new UploadAvatarFragment();
                fragment.show(getChildFragmentManager(), null);
            }
            break;
            case R.id.mine_archives: { // 个人档案
                Intent intent = new Intent(getContext(), MineArchivesActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.mine_weight: { // 目标体重
                Intent intent = new Intent(getContext(), MineWeightActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.common_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.common_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.record_details:// 记录详情
                trackOperation("goto_shoot_food_record");
                startActivity(new Intent(getContext(), MineMealActivity.class));
                break;
            case R.id.common_layout_id0: {
                // The score comes from the Integer tag set when the UserReq answers. Before that
                // the tag is absent and 0 is sent; a score of 35 gives
                // "/my-score/my-score.html?score=35".
                int score = recordIntegral.getTag(R.id.common_data) instanceof Integer ? (Integer) recordIntegral.getTag(R.id.common_data) : 0;
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/my-score/my-score.html?score=%d", score))));
            }
            break;
            case R.id.message: {// 消息
                Intent intent = new Intent(getContext(), MessageActivity.class);
                startActivity(intent);
                // Opening the messages clears the badge until the next broadcast or resume sets it
                // again.
                mineBadgeView.hide();
            }
            break;
            case R.id.about_us: {
                startActivity(BaseWebActivity.getWebIntent(getContext(), UrlUtil.getCanonicalUrl("/about/about.html")));
            }
            break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onParseSuccess(Object data, int flagId, MultiLoader<?> loader) {
        // Network answers can arrive after the fragment has left its activity; they are dropped
        // then to avoid touching detached views.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (flagId) {
            case 7: {
                // Flag 7 carries a FileTask whose URL is the uploaded avatar. It is shown at once
                // and then saved to the profile.
                FileTask task = (FileTask) data;
                if (task == null) {
                    return;
                }
                UserInfoCfg cfg = new UserInfoCfg(getApp(), getApp().getUid());
                String gender = cfg.getGender();
                // The placeholder is chosen by gender in the same way as in initData.
                ImageUtil.getInstance().loadImage(task.getUrl(), gender.equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);
                // Passing this as observer sends the save result to the UpdateIconReq.ID case,
                // which shows the success toast.
                UpdateIconReq req = new UpdateIconReq(task.getUrl(), getOnFailObserver2(), getLoadObserver2(), this);
                req.startRequest();
            }
            break;
            case UserReq.ID: {
                User user = (User) data;
                if (user == null) {
                    return;
                }
                recordDay.setText(String.valueOf(user.getCalRecordDays()));
                recordCount.setText(String.valueOf(user.getCalRecordCount()));
                recordIntegral.setText(String.valueOf(user.getScore()));
                // The raw score is kept as a tag so onClick can build the score page link without
                // parsing the TextView text.
                recordIntegral.setTag(R.id.common_data, user.getScore());
            }
            break;
            case UpdateIconReq.ID: {
                showToastMessage("头像更新成功");
            }
            break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the tab, so the cached profile, the badge and the VIP state are
        // refreshed and user totals are requested each time.
        super.onResume();
        initData();
        UserReq req = new UserReq(this);
        req.startRequest();
        VipCfg cfg = new VipCfg(getContext(), getApp().getUid());
        int vip = cfg.getVip();
        // A VIP code of zero or below, or exactly 4, counts as non-VIP. For example, 4 shows
        // ico_vip_no, vip_hint2 and vip_hint3, while 1 shows ico_vip, vip_hint and the end date
        // followed by "到期".
        vipIcon.setImageResource(vip <= 0 || vip == 4 ? R.drawable.ico_vip_no : R.drawable.ico_vip);
        vipTitleTv.setText(vip <= 0 || vip == 4 ? R.string.vip_hint2 : R.string.vip_hint);
        vipContentTv.setText(vip <= 0 || vip == 4 ? getString(R.string.vip_hint3) : (cfg.getVipEndDate() + "到期"));
    }

    /**
     * Called by the avatar dialog's buttons: btn_id_0 takes a photo and btn_id_2 picks from the
     * gallery. A missing permission only produces a toast, and nothing is launched.
     */
    @Override
    public void onclick(int viewId) {
        switch (viewId) {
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
     * If checkAndRequestPermission throws, the method stops before a path is stored or the camera
     * starts. Otherwise a nanoTime-named jpg path in the image cache is stored on the tag for case
     * 100, and the camera writes to the Uri built from it.
     */
    @PermissionAnnotation(requestCode = 100)// 使用相机功能
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String imgPath = String.format(Locale.CHINA, "%d.jpg", System.nanoTime());
        String path = AppUtil.getSdImgCache().concat(imgPath);
        userIcon.setTag(R.id.avatar, path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = AppUtil.getAndroidN_Uri(intent, new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 设置缓存输出流
        // Request code 100 matches both the annotation and the camera case of onActivityResult.
        startActivityForResult(intent, 100);// 开始拍照
    }

    /**
     * Only storage permission is checked here; the chosen image comes back as a Uri under request
     * code 101.
     */
    @PermissionAnnotation(requestCode = 101)// 从相册中选择
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);// 从相册中选择
    }
}
