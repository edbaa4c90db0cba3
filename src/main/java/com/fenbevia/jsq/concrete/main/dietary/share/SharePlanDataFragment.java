/*
 * Shows a bitmap passed in its arguments and offers share, download and back actions on it.
 * onCreateView wires the five buttons to onClick and loads the argument bitmap into the preview.
 * onClick either hands a fresh capture of llShare to the listener set through setOnWeChatClick,
 * together with a media code, or saves the capture through onDownload, which writes a JPEG and
 * then calls updateAlbum. savePath and fileName are the state shared by onDownload and
 * updateAlbum, so updateAlbum returns early until a download has set them.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.ShareUtil;

import java.lang.ref.WeakReference;

public class SharePlanDataFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    private static final int SAVE_REQUEST_CODE = 1089;

    private LinearLayout llShare;
    /**
     * Receives the captured share image; while it is null, the three share buttons do nothing and
     * the dialog stays open.
     */
    private onWeChatClickListener onWechatClickListener;

    private String savePath;
    private String fileName;
    private Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.share_plan_data_fragment_layout, null);
        // Each listed id must exist in the inflated layout, otherwise findViewById returns null
        // and setOnClickListener throws.
        for(int id: new int[]{R.id.tv_wechat, R.id.tv_wechat_friend, R.id.tv_weibo, R.id.iv_back, R.id.tv_download}){
            view.findViewById(id).setOnClickListener(this);
        }
        llShare = view.findViewById(R.id.ll_share);
        ImageView image = view.findViewById(R.id.iv_content);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The image arrives under the key "bundle". Glide loads it only while a context is
            // available, and onDestroy recycles the same object.
            bitmap = bundle.getParcelable("bundle");
            if (getContext() != null) {
                Glide.with(getContext()).load(bitmap).into(image);
            }
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                if (null != onWechatClickListener) {
                    // Each share button captures llShare again instead of reusing the argument
                    // bitmap. The first argument is 16, 8 or 1 for the WeChat, WeChat friend and
                    // Weibo buttons.
                    onWechatClickListener.onWeChat(16,ShareUtil.createSharePic(llShare));
                    dismiss();
                }
                break;
            case R.id.tv_wechat_friend:
                if (null != onWechatClickListener) {
                    onWechatClickListener.onWeChat(8,ShareUtil.createSharePic(llShare));
                    dismiss();
                }
                break;
            case R.id.tv_weibo:
                if (null != onWechatClickListener){
                    onWechatClickListener.onWeChat(1,ShareUtil.createSharePic(llShare));
                    dismiss();
                }
                break;
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.tv_download:
                // Download does not dismiss, so the user can still share after saving.
                onDownload(new WeakReference<>(ShareUtil.createSharePic(llShare)));
                break;
        }
    }

    public void setOnWeChatClick(onWeChatClickListener onWechatClickListener) {
        this.onWechatClickListener = onWechatClickListener;
    }

    public interface onWeChatClickListener {
        void onWeChat(int isWechat, Bitmap weChatBitmap);
    }

    @Override
    public void onDestroy() {
        // Recycles the argument bitmap, so the caller must not use that bitmap after this dialog
        // is destroyed.
        if (null != bitmap){
            bitmap.recycle();
        }
        super.onDestroy();
    }

    private void onDownload(WeakReference<Bitmap> bitmap) {
        String root = AppUtil.getSdDownPath();
        String s = String.valueOf(System.nanoTime());
        // The name is share_ plus a digest of the current nanoTime, ending in .jpeg, so each save
        // normally gets a new file in the download directory.
        root = root.concat("share_").concat(MD5.getDigest2Up(s)).concat(".jpeg");
        Bitmap snapshot = bitmap.get();
        // The weak reference may already be cleared, in which case the view is captured again.
        if (snapshot == null) {
            snapshot = ShareUtil.createSharePic(llShare);
        }
        Graphic.compressAndSave(snapshot, root);
        // The capture is recycled as soon as it is saved, so nothing can reuse it afterwards.
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
        try {
            // Both fields get the full file path.
            savePath = root;
            fileName = root;
            updateAlbum();
        } catch (PermissionMissingException e) {
            e.printStackTrace();
        }
    }

    public void updateAlbum() throws PermissionMissingException {
        // Nothing happens unless onDownload has set both fields.
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // A throw here skips the gallery notification and the toast; onDownload catches it.
        checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
        Toast.makeText(getContext(), "已生成本地图片", Toast.LENGTH_SHORT).show();
    }
}
