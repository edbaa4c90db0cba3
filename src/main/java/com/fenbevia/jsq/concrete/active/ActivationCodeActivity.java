/*
 * Lets the user activate membership by typing or scanning an activation code, and offers a
 * customer-service QR image that can be saved to the gallery. A confirm tap sends
 * SendActivateCodeReq. On success it marks the result as activated and opens ActivateDoneActivity,
 * whose OK result then closes this screen. The action string of the result Intent, TAG_IGNORE or
 * TAG_ACTIVATED, tells the caller whether activation happened. Scanning goes through
 * ScanBarcodeActivity, and its "result" extra fills the code field.
 */
package com.fenbevia.jsq.concrete.active;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.concrete.base.request.SendActivateCodeReq;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.NoUnderlineClickSpan;

import java.lang.ref.WeakReference;

@InitTitle(getTitle = R.string.active_hint0)
public class ActivationCodeActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>,
        LeavePlanFragment.OnClickLeavePlanListener {
    /**
     * Result Intent action, set once activation succeeds.
     */
    public static final String TAG_ACTIVATED = "activated";
    /**
     * Default result Intent action, left in place when the user leaves without activating.
     */
    public static final String TAG_IGNORE = "ignore";
    /**
     * Request code for the scanner, which lets onActivityResult tell a scan apart from request
     * code 0 of the done screen.
     */
    public static final int CODE_SCAN = 10123;
    private EditText editText;
    /**
     * Inputs for the gallery update. onDownload sets both to the same saved file path, and
     * updateAlbum does nothing while either is empty.
     */
    private String savePath;
    private String fileName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activation_code_layout);
        findViewById(R.id.common_confirm_id).setOnClickListener(this);
        findViewById(R.id.common_scan).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_link_wx);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.tips232));
        // The clickable span runs from character 9 to the end of the tips232 text and opens a
        // mini-program page through WXMiniProgramUtil.
        spannableString.setSpan(new NoUnderlineClickSpan(R.color.color_FAAD00) {
            @Override
            public void onClick(@NonNull View widget) {
                WXMiniProgramUtil.getInstance().sendReq(ActivationCodeActivity.this, "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FMH6N3T34yqmrHzy2NPrGqw");
            }
        },9,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the span's onClick to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        editText = findViewById(R.id.common_edit_text_view);
        // Preset so that leaving the screen before activating reports TAG_IGNORE under RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent(TAG_IGNORE));
        ImageView ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        ivQrcode.setImageDrawable(getResources().getDrawable(R.drawable.customer_service_qrcode));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from either child screen is ignored, and the current result stays
        // untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 0 is the done screen, which sets RESULT_OK as soon as it opens. Any OK
            // return from it therefore ends this screen with TAG_ACTIVATED.
            case 0:
                setResult(Activity.RESULT_OK, new Intent(TAG_ACTIVATED));
                finish();
                break;

            case CODE_SCAN: {
                // The key "result" must match the extra that ScanBarcodeActivity puts in
                // activateCode.
                String result = data.getStringExtra("result");
                if (TextUtils.isEmpty(result)) {
                    showShortToast("没有扫描出结果");
                    return;
                }
                editText.setText(result);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Decodes the same drawable shown in iv_qrcode and hands it to onDownload to be
                // saved as a JPEG.
                Bitmap qrCode = BitmapFactory.decodeResource(getResources(), R.drawable.customer_service_qrcode);
                onDownload(new WeakReference<>(qrCode));
                break;
            case R.id.common_scan:
                hideSoftInput(editText);
                // The scanner intent is wrapped by CheckCamPermissionActivity.newPermissionIntent,
                // and its result comes back under CODE_SCAN.
                startActivityForResult(CheckCamPermissionActivity.newPermissionIntent(this, new Intent(this, ScanBarcodeActivity.class)), CODE_SCAN);
                break;

            case R.id.common_confirm_id:
                // Null text becomes "", and trimming makes an all-space entry count as empty. Such
                // an entry shows the active_hint2 toast instead of sending a request.
                String activeCode = editText.getText() == null ? "" : editText.getText().toString().trim();
                if (TextUtils.isEmpty(activeCode)) {
                    showShortToastById(R.string.active_hint2);
                } else {
                    new SendActivateCodeReq(activeCode, this, this, this).startRequest();
                }
                break;
        }
    }

    /**
     * Request code 0 routes the done screen's result to the case 0 branch of onActivityResult.
     */
    protected void startActivateDone() {
        startActivityForResult(new Intent(this, ActivateDoneActivity.class), 0);
    }

    private void onDownload(WeakReference<Bitmap> value) {
        // The path is the download directory plus "share_", the MD5.getDigest2Up digest of
        // System.nanoTime(), and ".jpeg", so repeated saves get distinct names.
        String likePath = AppUtil.getSdDownPath().concat("share_").concat(MD5.getDigest2Up(String.valueOf(System.nanoTime()))).concat(".jpeg");
        //压缩及保存
        Graphic.compressAndSave(value.get(), likePath);
        // Both fields get the full path before updateAlbum runs, because it returns early when
        // either is empty.
        try {
            savePath = likePath;
            fileName = likePath;
            updateAlbum();
        } catch (PermissionMissingException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Dialog shown after a save. This activity implements
     * LeavePlanFragment.OnClickLeavePlanListener, so the dialog's callback lands in
     * onClickLeavePlan.
     */
    private void showFragment() {
        LeavePlanFragment leavePlanFragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips138));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.go_add));
        leavePlanFragment.setArguments(bundle);
        leavePlanFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onParseSuccess(Object result, int reqCode, MultiLoader<?> loader) {
        // Only the activation request is handled. On success it sets TAG_ACTIVATED again before
        // opening the done screen.
        if (reqCode == SendActivateCodeReq.ID) {
            setResult(Activity.RESULT_OK, new Intent(TAG_ACTIVATED));
            startActivateDone();
        }
    }

    @Override
    public void onClickLeavePlan() {
        // The dialog callback hands the user to AppUtil.gotoWechat.
        AppUtil.gotoWechat(this);
    }

    /**
     * Annotated with request code 1089, the same code passed to checkAndRequestPermission below.
     */
    @PermissionAnnotation(requestCode = 1089)
    public void updateAlbum() throws PermissionMissingException {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // If this check throws PermissionMissingException, the two lines after it do not run and
        // the exception reaches onDownload.
        checkAndRequestPermission(1089, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
        showFragment();
    }
}
