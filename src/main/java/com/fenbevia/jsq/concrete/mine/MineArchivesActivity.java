/*
 * Shows the user's profile and account screen and lets the user change the avatar, name, WeChat
 * binding and phone. Each resume first fills the rows from the locally stored user config, then a
 * UserReq refreshes the body-data rows from the server when its parsed result reaches
 * onParseSuccess. Changing the avatar chains camera or gallery, then crop, then UploadImgReq, then
 * UpdateIconReq. The file path for each step is carried on the userIcon view's tag under
 * R.id.avatar and kept across recreation through the instance state. WeChat binding sends an auth
 * request, and the code comes back as a local broadcast that wxBindCodeReceiver turns into a
 * BindWxReq.
 */
package com.fenbevia.jsq.concrete.mine;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.User;
import com.fenbevia.jsq.concrete.base.request.BindWxReq;
import com.fenbevia.jsq.concrete.base.request.UpdateIconReq;
import com.fenbevia.jsq.concrete.base.request.UserReq;
import com.fenbevia.jsq.concrete.entrance.login.TasteSelectActivity;
import com.fenbevia.jsq.concrete.entrance.login.wx.SendAuthReq;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.CommonItemLayout;

import java.io.File;
import java.util.Locale;

/**
 * 我的-档案跟账号设置
 */

@InitTitle(getTitle = R.string.mine_tab_hint26)
public class MineArchivesActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>, BaseUploadFragment.OnBtnClickListener {
    /**
     * Request code for EditNameActivity; onActivityResult reads its "name" extra and shows it in
     * the name row.
     */
    public final static int MODIFY_NAME_CODE = 300;
    /**
     * The right-hand text views of the CommonItemLayout rows, found in initView and written by
     * initData and onParseSuccess.
     */
    private TextView userName, wxName, phone, address,
            sex, height, birthday, initWeight, aimsWeight, thermalBudget, checkAgain;
    private ImageView userIcon;
    /**
     * Rebuilt in initData on every resume; onClick reads the register status from it to decide
     * whether the WeChat and phone rows respond.
     */
    private UserInfoCfg userInfoCfg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.mine_archives_layout);
        // Only these rows get click handling in onClick; sex, height, birthday and the weight rows
        // are display-only here and are changed through BasicInfoActivity via check_again.
        findViewById(R.id.user_icon).setOnClickListener(this);
        findViewById(R.id.check_again).setOnClickListener(this);
        findViewById(R.id.name).setOnClickListener(this);
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.mine_taste).setOnClickListener(this);

        userIcon = (ImageView) findViewById(R.id.user_icon);
        checkAgain = (TextView) findViewById(R.id.check_again);
        userName = ((CommonItemLayout) findViewById(R.id.name)).getTextRight();
        wxName = ((CommonItemLayout) findViewById(R.id.wx)).getTextRight();
        phone = ((CommonItemLayout) findViewById(R.id.phone)).getTextRight();
        address = ((CommonItemLayout) findViewById(R.id.address)).getTextRight();


        sex = ((CommonItemLayout) findViewById(R.id.sex)).getTextRight();
        height = ((CommonItemLayout) findViewById(R.id.height)).getTextRight();
        birthday = ((CommonItemLayout) findViewById(R.id.birthday)).getTextRight();
        initWeight = ((CommonItemLayout) findViewById(R.id.init_weight)).getTextRight();
        aimsWeight = ((CommonItemLayout) findViewById(R.id.aims_weight)).getTextRight();
        thermalBudget = ((CommonItemLayout) findViewById(R.id.thermal_budget)).getTextRight();
        // The body-data rows are shown only for VIP users.
        findViewById(R.id.common_linear_layout_id).setVisibility(getAppManager().getUserInfoAgent().isVip() ? View.VISIBLE : View.GONE);
        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBindCodeReceiver, new IntentFilter("custom_wx_code"));
    }

    /**
     * Gets the WeChat auth code as the "custom_wx_code" extra. A null or blank code shows a toast
     * and stops; otherwise a BindWxReq reports back to onParseSuccess under BindWxReq.ID.
     */
    private BroadcastReceiver wxBindCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("custom_wx_code");
            if (code == null || TextUtils.isEmpty(code.trim())) {
                showShortToast("非法的微信授权code");
                return;
            }

            new BindWxReq(code, MineArchivesActivity.this, MineArchivesActivity.this, MineArchivesActivity.this).startRequest();
        }
    };

    /**
     * Any gender other than "F" shows the male label and the male default avatar. Register status
     * 1 replaces the WeChat name with hint36, and status 2 replaces the phone number.
     */
    private void initData() {
        userInfoCfg = new UserInfoCfg(getAppManager(), getAppManager().getUid());
        userName.setText(userInfoCfg.getName() == null ? "" : userInfoCfg.getName());
        sex.setText(getAppManager().getString(userInfoCfg.getGender().equals("F") ? R.string.common_female : R.string.common_male));
        height.setText(userInfoCfg.getHeight() == null ? "" : userInfoCfg.getHeight().concat(getAppManager().getString(R.string.common_unit_cm)));
        birthday.setText(userInfoCfg.getBirthday() == null ? "" : userInfoCfg.getBirthday());
        initWeight.setText(userInfoCfg.getCurrentWeight() == null ? "" : userInfoCfg.getCurrentWeight().concat(getAppManager().getString(R.string.common_unit_kg)));
        aimsWeight.setText(userInfoCfg.getExpectWeight() == null ? "" : userInfoCfg.getExpectWeight().concat(getAppManager().getString(R.string.common_unit_kg)));
        // The calorie value and the config's unit are joined with no space, so 1500 with unit
        // "kcal" shows "1500kcal".
        thermalBudget.setText(String.valueOf(userInfoCfg.getCalorisesAdvice()).concat(userInfoCfg.getCalorieAdviceUnit()));
        phone.setText(userInfoCfg.getPhone() == null ? "" : userInfoCfg.getPhone());
        // The address row always shows the "go add" prompt; no stored address is read.
        address.setText(getResources().getString(R.string.go_add));
        wxName.setText(userInfoCfg.getWxNickName() != null ? userInfoCfg.getWxNickName() : "");
        ImageUtil.getInstance().loadImage(userInfoCfg.getAvatar(), userInfoCfg.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);
        switch (userInfoCfg.getRegisterStatus()) {
            case 1:
                wxName.setText(R.string.mine_tab_hint36);
                break;
            case 2:
                phone.setText(R.string.mine_tab_hint36);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending avatar path so that onActivityResult can still find the camera or crop
        // file if the activity was recreated while that screen was open.
        outState.putString("avatar", (String) userIcon.getTag(R.id.avatar));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        userIcon.setTag(R.id.avatar, savedInstanceState.getString("avatar"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result ends the flow here; the tag keeps whatever path was last
        // set.
        if (resultCode != RESULT_OK) {
            return;
        }
        String avatarPath;
        switch (requestCode) {
            //相机
            case 100:
                // The tag holds the path takePhoto asked the camera to write. A missing or
                // zero-length file means no photo was saved, so nothing is cropped.
                Object filPath = userIcon.getTag(R.id.avatar);
                if (filPath == null) {
                    return;
                }
                File file = new File(filPath.toString());
                if (file.exists() && file.length() >= 1) {
                    // The crop goes to a new cache file named "avatar" plus nanoTime. The tag is
                    // moved to that file so request 1010 uploads the cropped image, not the raw
                    // photo.
                    avatarPath = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
                    userIcon.setTag(R.id.avatar, avatarPath);
                    AppUtil.fetchCropImage(this, file, new File(avatarPath), 1010);
                }

                break;
            //相册
            case 101:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The picked content Uri is resolved to a file path; a missing or empty
                        // file ends the flow before cropping.
                        String pathFromIntent = AppUtil.getImagePath(this, uri);
                        File imgFile = new File(pathFromIntent);
                        if (!imgFile.exists() || imgFile.length() < 1) {
                            return;
                        }

                        //裁剪图片到指定路径
                        avatarPath = AppUtil.getSdImgCache().concat("avatar" + System.nanoTime());
                        userIcon.setTag(R.id.avatar, avatarPath);
                        AppUtil.fetchCropImage(this, imgFile, new File(avatarPath), 1010);
                    }
                }
                break;
            case 1010:
                // Crop finished: uploads the file at the tagged path, or the empty string if no
                // tag is set. The result arrives in onParseSuccess as code 7.
                avatarPath = userIcon.getTag(R.id.avatar) == null ? "" : userIcon.getTag(R.id.avatar).toString();
                new UploadImgReq(avatarPath, this, this, this).startRequest();
                break;
            case MODIFY_NAME_CODE:
                // An empty or absent name leaves the row unchanged and records no success event.
                String name = data.getStringExtra("name");
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                userName.setText(name);
                trackOperation("change_name_success");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_icon:
                // The fragment reports the chosen button back through onclick(int).
                new UploadAvatarFragment().show(getSupportFragmentManager(), null);
                break;
            case R.id.check_again:
                trackOperation("goto_change_basic_Information");
                Intent i = new Intent(this, BasicInfoActivity.class);
                startActivity(i);
                break;
            case R.id.name:
                startActivityForResult(new Intent(this, EditNameActivity.class), MODIFY_NAME_CODE);
                break;
            case R.id.wx:
                // Status 2 or 3 makes the row ignore taps. Otherwise a WeChat auth request goes
                // through the UMeng WeChat handler, and the code later comes back through
                // wxBindCodeReceiver.
                if (userInfoCfg.getRegisterStatus() == 2 || userInfoCfg.getRegisterStatus() == 3) {
                    return;
                }
                ((UMWXHandler) UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN)).getWXApi().sendReq(new SendAuthReq());
                break;
            case R.id.phone:
                // Status 1 or 3 makes the phone row ignore taps; otherwise the phone binding
                // screen opens.
                if (userInfoCfg.getRegisterStatus() == 1 || userInfoCfg.getRegisterStatus() == 3) {
                    return;
                }
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.mine_taste:
                startActivity(TasteSelectActivity.getIntent(this, "mine_taste"));
                break;
            case R.id.address:
                // Opens the address page in the in-app web view at the app's canonical URL for
                // that path.
                startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/my-address/my-address.html")));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView, so no bind request starts after the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBindCodeReceiver);
    }

    @Override
    public void onParseSuccess(Object response, int code, MultiLoader<?> l) {
        switch (code) {
            // The upload result is a FileTask whose URL is shown at once and then sent as the new
            // user icon; a null task ends the flow.
            case 7:
                FileTask task = (FileTask) response;
                if (task == null) {
                    return;
                }
                ImageUtil.getInstance().loadImage(task.getUrl(),
                        new UserInfoCfg(getAppManager(), getAppManager().getUid()).getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);
                new UpdateIconReq(task.getUrl(), this, this, this).startRequest();
                break;
            case BindWxReq.ID:
                trackOperation("bind_wechat_success");
                showShortToast("绑定成功");
                // Status 3 makes both the WeChat and phone rows ignore later taps in onClick.
                userInfoCfg.setRegisterStatus(3);
                wxName.setText(userInfoCfg.getWxNickName() != null ? userInfoCfg.getWxNickName() : "");
                break;
            case UserReq.ID:
                User bean = (User) response;
                if (bean == null) {
                    return;
                }
                // A null, empty or literal "null" expected weight counts as missing basic info:
                // every body-data row shows the hint35 placeholder and check_again shows the
                // setting label. Otherwise the server values replace those set by initData.
                if (bean.getExpectWeight() == null || TextUtils.isEmpty(bean.getExpectWeight()) ||
                        ("null".equals(bean.getExpectWeight()))) {
                    sex.setText(getResources().getString(R.string.mine_tab_hint35));
                    birthday.setText(getResources().getString(R.string.mine_tab_hint35));
                    height.setText(getResources().getString(R.string.mine_tab_hint35));
                    initWeight.setText(getResources().getString(R.string.mine_tab_hint35));
                    aimsWeight.setText(getResources().getString(R.string.mine_tab_hint35));
                    thermalBudget.setText(getResources().getString(R.string.mine_tab_hint35));
                    checkAgain.setText(getResources().getString(R.string.common_setting));
                } else {
                    sex.setText(getAppManager().getString(bean.getGender().equals("F") ? R.string.common_female : R.string.common_male));
                    height.setText(bean.getHeight() == null ? "" : bean.getHeight().concat(getAppManager().getString(R.string.common_unit_cm)));
                    birthday.setText(bean.getBirthday() == null ? "" : bean.getBirthday());
                    initWeight.setText(bean.getCurrentWeight() == null ? "" : bean.getCurrentWeight().concat(getAppManager().getString(R.string.common_unit_kg)));
                    aimsWeight.setText(bean.getExpectWeight() != null ? bean.getExpectWeight().concat(getAppManager().getString(R.string.common_unit_kg)) : "");
                    // The unit comes from a string resource here, while initData uses the unit
                    // stored in the config.
                    thermalBudget.setText(String.valueOf(bean.getCaloriesAdvice()).concat(getAppManager().getString(R.string.common_unit_calories)));
                    checkAgain.setText(getResources().getString(R.string.mine_tab_hint14));
                    ImageUtil.getInstance().loadImage(bean.getIcon(), bean.getGender().equals("F") ? R.drawable.head_female_icon : R.drawable.head_male_icon, userIcon);
                }
                break;
            case UpdateIconReq.ID:
                showShortToast("头像更新成功");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached values are shown first so the screen fills at once, then UserReq overwrites them.
        // Running on every resume also refreshes the screen after returning from the name, phone
        // or basic-info screens.
        initData();
        new UserReq(this).startRequest();
    }

    /**
     * These are also the camera and gallery cases in onActivityResult and the codes in the
     * permission annotations below.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 100, REQUEST_CODE_PICK_PHOTO = 101;

    @Override
    public void onclick(int whichButton) {
        try {
            switch (whichButton) {
                case R.id.btn_id_0://使用相机
                    takePhoto();
                    break;
                case R.id.btn_id_2://使用图库
                    pickPhoto();
                    break;
            }
        } catch (PermissionMissingException e) {
            showShortToast(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @PermissionAnnotation(requestCode = REQUEST_CODE_PICK_PHOTO)
    public void pickPhoto() throws PermissionMissingException {
        // If checkAndRequestPermission throws PermissionMissingException, the picker is not
        // started and the exception reaches onclick.
        checkAndRequestPermission(REQUEST_CODE_PICK_PHOTO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_PICK_PHOTO);
    }


    @PermissionAnnotation(requestCode = REQUEST_CODE_TAKE_PHOTO)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(REQUEST_CODE_TAKE_PHOTO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The output path is the image cache directory plus nanoTime and ".jpg". It is put on the
        // tag before launching so that case 100 in onActivityResult knows which file the camera
        // wrote.
        String avatarPath = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        userIcon.setTag(R.id.avatar, avatarPath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is told to write to that file through EXTRA_OUTPUT, using the Uri built by
        // AppUtil.getAndroidN_Uri for the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, new File(avatarPath)));
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }
}
