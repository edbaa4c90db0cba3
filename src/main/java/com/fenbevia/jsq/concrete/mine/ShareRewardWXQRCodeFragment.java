/*
 * Shows an invite card in a dialog and lets the user share it or save it as a picture. The plan
 * number, amount and a base64 QR code come from the fragment arguments. The title and avatar are
 * filled in later, when the user-message request returns to onParseSuccess. Each share or download
 * tap renders the current cardView into a new bitmap. A share tap hands that bitmap to the hosting
 * ShareActivity. A download tap writes it to a JPEG, recycles it and stores the path in savePath
 * and fileName, which updateAlbum then reads to refresh the gallery.
 */
package com.fenbevia.jsq.concrete.mine;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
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
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.request.GetOtherMessageReq;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.ShareUtil;

import java.lang.ref.WeakReference;

/**
 * 邀请有礼/邀请好友
 */
public class ShareRewardWXQRCodeFragment extends BaseQueueDialogFragment implements View.OnClickListener,OnParseObserver2<OtherMessageBean> {

    /**
     * Points at the bitmap most recently rendered from the card. After a download it points at a
     * recycled bitmap. onDestroy clears it.
     */
    private WeakReference<Bitmap> weakReference;
    /**
     * onDownload sets both to the same full file path, and updateAlbum returns early while either
     * is empty.
     */
    private String fileName,savePath;
    /**
     * Request code sent with the storage permission request in updateAlbum.
     */
    private final static int SAVE_REQUEST_CODE=1089;
    private CardView cardView;

    @Override
    public void onClick(View v) {
        // Both share ids fall into one branch and differ only in the share type passed on.
        switch (v.getId()){
            case R.id.tv_wechat:
            case R.id.tv_wechat_friend:
                // If the host is any other activity, the bitmap is still rendered but nothing is
                // shared.
                ShareActivity shareActivity=getActivity() instanceof ShareActivity?(ShareActivity)getActivity():null;
                int shareType;
                if (v.getId() == R.id.tv_wechat) {
                    shareType = 16;
                } else if (v.getId() == R.id.tv_wechat_friend) {
                    shareType = 8;
                } else shareType = 1;
                // The card is rendered at tap time, so the picture includes the title and avatar
                // only if onParseSuccess has already run.
                Bitmap sharePic = ShareUtil.createSharePic(cardView);
                weakReference=new WeakReference<>(sharePic);
                if (shareActivity != null) {
                    shareActivity.shareImage(shareType, new UMImage(getContext(),sharePic));
                }
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_download:
                Bitmap downloadPic = ShareUtil.createSharePic(cardView);
                weakReference=new WeakReference<>(downloadPic);
                // onDownload recycles this bitmap after writing it, so it must not be reused
                // afterwards.
                onDownload(weakReference);
                break;
            default:break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_reward_qr_code_fragment_layout, null);
        view.findViewById(R.id.tv_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_download).setOnClickListener(this);
        cardView=view.findViewById(R.id.card_view);
        ImageView imageQRCode=view.findViewById(R.id.iv_qrcode);
        // Missing keys read as empty strings. For example, an amount of "199" displays as "¥199".
        Bundle bundle = getArguments();
        if (bundle != null) {
            String planNumber = bundle.getString("number", "");
            String totalMoney = bundle.getString("money", "");
            TextView tvPlanNum = view.findViewById(R.id.tv_plan_num);
            tvPlanNum.setText(planNumber);
            TextView tvTotalMoney = view.findViewById(R.id.tv_number);
            tvTotalMoney.setText("¥" + totalMoney);
            String QRCodeUrl = bundle.getString("QRCode", "");
            // Without a context, the QR image is skipped but the text fields are still filled.
            if (getContext()!=null)
                try {
                    // The base64 string is decoded into a bitmap synchronously on this thread, and
                    // Glide only displays the result. A decoding exception is logged and then
                    // rethrown, so a malformed string fails view creation.
                    Glide.with(getContext()).load(imageBase64ToBitmap(QRCodeUrl)).into(imageQRCode);
                }catch (Exception e){
                    LogUtil.e(e.getMessage());
                    throw e;
                }
        }

        // Started on every view creation. The reply arrives in onParseSuccess, which checks
        // getView before touching views.
        GetOtherMessageReq getOtherMessageReq=new GetOtherMessageReq(AppManager.getInstance().getUid(),this);
        getOtherMessageReq.startRequest();

        return view;
    }

    private Bitmap imageBase64ToBitmap(String base64String){
        byte[] imageAsBytes = imageBase64ToByte(base64String);
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(imageAsBytes,0,imageAsBytes.length);
    }

    protected byte[] imageBase64ToByte(String base64){
        return Base64.decode(base64, Base64.DEFAULT);
    }

    private void onDownload(WeakReference<Bitmap> weakPlaneCard) {
        // The name is a digest of the current System.nanoTime value, so repeated saves produce
        // distinct files such as share_<digest>.jpeg under the download path.
        final String filePath = AppUtil.getSdDownPath().concat("share_")
                .concat(MD5.getDigest2Up(String.valueOf(System.nanoTime()))).concat(".jpeg");
        // The bitmap is held strongly here and must be saved before it is recycled.
        Bitmap card = weakPlaneCard.get();
        Graphic.compressAndSave(card, filePath);
        // Recycling frees the pixel memory right after the save. The isRecycled check keeps it
        // from being recycled twice.
        if (card != null && !card.isRecycled()) {
            card.recycle();
        }
        try {
            savePath = filePath;
            fileName = filePath;
            // A PermissionMissingException is only printed here, so the gallery update and toast
            // are skipped even though the file has already been written.
            updateAlbum();
        } catch (PermissionMissingException e) {
            e.printStackTrace();
        }
    }

    public void updateAlbum() throws PermissionMissingException {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) return;
        // If this ends in PermissionMissingException, the two lines below do not run.
        checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
        Toast.makeText(getContext(), "已生成本地图片", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Clears Glide's whole memory cache, not just the images from this dialog.
        if (getContext()!=null) Glide.get(getContext()).clearMemory();
        if (weakReference != null){
            weakReference.clear();
            weakReference = null;
            }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onParseSuccess(OtherMessageBean otherMessageBean, int requestId, MultiLoader<?> multiLoader) {
        // The reply can arrive after the view is gone, and then it is dropped.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.tv_title)).setText(otherMessageBean.getUserName());
            // Any gender value other than "F" selects the male placeholder while the icon loads or
            // if it fails.
            ImageUtil.getInstance().loadImage(otherMessageBean.getIcon(), new UserInfoCfg(getApp(), getApp().getUid()).getGender().equals("F") ?
                    R.drawable.head_female_icon : R.drawable.head_male_icon, (ImageView) getView().findViewById(R.id.user_icon));
        }
    }
}
