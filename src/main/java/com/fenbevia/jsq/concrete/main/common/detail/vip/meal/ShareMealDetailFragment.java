/*
 * Dialog that shows a share card, with a title, a main image taken from a URL/path or a drawable
 * resource, and two extra bitmaps. It renders the card to a bitmap for each action. The share
 * buttons pass that bitmap to the hosting ShareActivity, and download saves it as a JPEG in the
 * download folder. The save path records the file location, then updateAlbum checks storage
 * permission, notifies the gallery and shows a toast. weakReference holds the most recently
 * rendered bitmap; onDestroy clears it and Glide's memory cache.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.meal;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.ShareUtil;

import java.lang.ref.WeakReference;

public class ShareMealDetailFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Request code passed with the storage permission check in updateAlbum.
     */
    private static final int SAVE_REQUEST_CODE = 1089;
    private String savePath;
    private String fileName;
    private CardView cardView;
    /**
     * The last rendered card bitmap, held weakly so this field alone does not keep it in memory.
     */
    private WeakReference<Bitmap> weakReference;

    /**
     * b1 is a drawable resource id, used only when data is empty; b2 and b3 fill the two extra
     * image views.
     */
    public static ShareMealDetailFragment newFragment(String data, int b1, Bitmap b2, Bitmap b3, String title) {
        ShareMealDetailFragment fragment = new ShareMealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", data);
        bundle.putInt("data", b1);
        bundle.putParcelable("b2", b2);
        bundle.putParcelable("b3", b3);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onDownload(WeakReference<Bitmap> weakReference) {
        Bitmap bitmap = weakReference.get();
        // The download path plus "share_", an upper-case MD5 digest of System.nanoTime() and
        // ".jpeg", so each save gets a new file name.
        String path = AppUtil.getSdDownPath().concat("share_").concat(MD5.getDigest2Up(String.valueOf(System.nanoTime()))).concat(".jpeg");
        Graphic.compressAndSave(bitmap, path);
        // The bitmap is recycled once it has been written.
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is freed right after saving, so that object cannot be drawn again; the
            // next action renders a new one.
            bitmap.recycle();
        }
        try {
            // Both fields hold the full path, which updateAlbum needs to be non-empty.
            savePath = path;
            fileName = path;
            updateAlbum();
        } catch (PermissionMissingException e) {
            // A missing permission is only printed: the file stays written, but there is no
            // gallery update or toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wechat:
            case R.id.tv_weibo:
            case R.id.tv_wechat_friend:
                ShareActivity mActivity = null;
                if (getActivity() instanceof ShareActivity) {
                    mActivity = (ShareActivity) getActivity();
                }
                // 分享平台：微信 16，微信朋友圈 8，微博 1
                int type = v.getId() == R.id.tv_wechat ? 16 : v.getId() == R.id.tv_wechat_friend ? 8 : 1;
                // The card is rendered anew on each click, so it captures the current view
                // contents.
                Bitmap shareBitmap = ShareUtil.createSharePic(cardView);
                weakReference = new WeakReference(shareBitmap);
                // When the host is not a ShareActivity, the bitmap is still rendered but nothing
                // is shared.
                if (mActivity != null) {
                    mActivity.shareImage(type, new UMImage(getContext(), shareBitmap));
}
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_download:
                Bitmap saveBitmap = ShareUtil.createSharePic(cardView);
                weakReference = new WeakReference(saveBitmap);
                onDownload(weakReference);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.share_meal_detail_fragment_layout, null);
        view.findViewById(R.id.tv_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_download).setOnClickListener(this);
        cardView = view.findViewById(R.id.card_view);
        if (getArguments() != null) {
            TextView titleTv = view.findViewById(R.id.tv_title);
            titleTv.setText(getArguments().getString("title"));
            // An empty or missing path falls back to the resource id stored under "data".
            if(!TextUtils.isEmpty(getArguments().getString("path"))) {
                ImageUtil.getInstance().loadImage(getArguments().getString("path"), (ImageView) view.findViewById(R.id.image));
            } else {
                ((ImageView)view.findViewById(R.id.image)).setImageDrawable(inflater.getContext().getResources().getDrawable(getArguments().getInt("data")));
            }
            ((ImageView)view.findViewById(R.id.image2)).setImageBitmap((Bitmap) getArguments().getParcelable("b2"));
            ((ImageView)view.findViewById(R.id.image3)).setImageBitmap((Bitmap) getArguments().getParcelable("b3"));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if(getContext() != null) {
            // Glide.get returns the shared instance, so this clears the whole app's Glide memory
            // cache, not only this dialog's images.
            Glide.get(getContext()).clearMemory();
        }
        if(weakReference != null){
            weakReference.clear();
            weakReference = null;
        }
        super.onDestroy();
    }

    public void updateAlbum() throws PermissionMissingException {
        // Both fields are set only by onDownload, so calling this before any download does
        // nothing.
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // If this throws, the gallery notification and the toast below are skipped.
        checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 最后一个参数为图片的资源名
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
        Toast.makeText(getContext(), "已生成本地图片", Toast.LENGTH_SHORT).show();
    }
}
