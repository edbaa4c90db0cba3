/*
 * Shows a dialog whose card hosts a caller-supplied child LoadingFragment, draws that card into a
 * bitmap, and either saves the bitmap to the download folder and gallery or hands it to the
 * hosting ShareActivity. The plan id stored by the factory starts a QR code request in
 * onCreateView, and onParseSuccess keeps the returned URL for the two WeChat buttons. onResume
 * attaches the child into the card. Before each capture the child, if it is a QR listener, is
 * given a drawable or the fetched URL, and the capture waits 500 ms. onDetach calls the dismiss
 * listener and then drops it.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.umeng.socialize.media.UMImage;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.concrete.base.request.PlanShareMINIQRCodeReq;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.ShareUtil;

import java.lang.ref.WeakReference;

public class ShareFragment2ImageFragment extends BaseQueueDialogFragment implements View.OnClickListener, OnParseObserver2<Object> {
    /**
     * Stays empty until the QR code request succeeds, so WeChat taps made before the response pass
     * this initial value to the child.
     */
    private String miniQRCodeUrl = "";
    private CardView cardView;
    private LoadingFragment fragment;
    /**
     * Weak handle to the most recent captured bitmap, cleared in onDestroy so this fragment does
     * not keep it reachable.
     */
    private WeakReference<Bitmap> weakReference;
    private static final int SAVE_REQUEST_CODE = 0x441;
    private String savePath;
    private String fileName;

    /**
     * The plan id goes under "system_plan_id", which is the key onCreateView reads back to start
     * the QR code request.
     */
    public static ShareFragment2ImageFragment initFragment(String systemPlanId) {
        ShareFragment2ImageFragment fragment = new ShareFragment2ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("system_plan_id", systemPlanId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                // onClick reads fragment directly, so setFragment must have been called before any
                // button is tapped. Downloads always get the drawable QR image, never the fetched
                // URL.
                if (fragment.isAdded() && fragment instanceof ShareFragment2ImagePlanClockFragment.QRCodeUrlChangeListener) {
                    ((ShareFragment2ImagePlanClockFragment.QRCodeUrlChangeListener) fragment).onQRCodeUrlChanged(R.drawable.ico_ewm126);
                }
                // The 500 ms delay gives the child time to redraw with the new QR code before the
                // card is drawn into a bitmap. The isAdded check skips the capture if the dialog
                // went away in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        Bitmap bitmap = ShareUtil.createSharePic(cardView);
                        weakReference = new WeakReference<>(bitmap);
                        onDownload(bitmap);
                    }
                }, 500);
                break;
            case R.id.tv_wechat:
            case R.id.tv_wechat_friend:
            case R.id.tv_weibo:
                if (fragment.isAdded() && fragment instanceof ShareFragment2ImagePlanClockFragment.QRCodeUrlChangeListener) {
                    // Weibo gets the drawable QR image, while both WeChat buttons get the fetched
                    // mini-program URL.
                    if (v.getId() == R.id.tv_weibo) {
                        ((ShareFragment2ImagePlanClockFragment.QRCodeUrlChangeListener) fragment).onQRCodeUrlChanged(R.drawable.ico_ewm126);
                    } else {
                        ((ShareFragment2ImagePlanClockFragment.QRCodeUrlChangeListener) fragment).onQRCodeUrlChanged(miniQRCodeUrl);
                    }
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        ShareActivity activity = getActivity() instanceof ShareActivity ? (ShareActivity) getActivity() : null;
                        // For example, tv_wechat maps to 16 and tv_wechat_friend maps to 8.
                        // tv_weibo is the only other id that reaches this case, so it takes the
                        // fallback value of 1.
                        int umShareMedia = v.getId() == R.id.tv_wechat ? 16 : (v.getId() == R.id.tv_wechat_friend ? 8 : 1);
                        Bitmap bitmap = ShareUtil.createSharePic(cardView);
                        weakReference = new WeakReference<>(bitmap);
                        // If the host is not a ShareActivity, the bitmap is still captured but
                        // nothing is shared.
                        if (activity != null) {
                            activity.shareImage(umShareMedia, new UMImage(getContext(), bitmap));
                        }
                    }
                }, 500);
                break;
            case R.id.iv_back:
                dismiss();
                break;
        }
    }

    private void onDownload(Bitmap bitmap) {
        // The name includes a digest of System.nanoTime, so repeated downloads get different files
        // instead of overwriting one another.
        final String filePath = AppUtil.getSdDownPath().concat("share_").concat(MD5.getDigest2Up(String.valueOf(System.nanoTime()))).concat(".jpeg");
        Graphic.compressAndSave(bitmap, filePath);
        // The bitmap is only needed for the save, so it is recycled right after compressAndSave
        // writes it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        try {
            // Both fields hold the same full path, because updateAlbum returns early if either one
            // is empty.
            savePath = filePath;
            fileName = filePath;
            updateAlbum();
        } catch (PermissionMissingException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment_2_image_fragment_layout, null);
        view.findViewById(R.id.tv_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_download).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        cardView = view.findViewById(R.id.card_view);
        // Arguments are absent when the fragment is built without initFragment. In that case no
        // request is made and miniQRCodeUrl stays empty.
        if (getArguments() != null) {
            PlanShareMINIQRCodeReq planShareMINIQRCodeReq = new PlanShareMINIQRCodeReq(getArguments().getString("system_plan_id"), this);
            planShareMINIQRCodeReq.startRequest();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Clears Glide's in-memory cache for the whole app, not just for this dialog's images.
        if (getContext() != null)
            Glide.get(getContext()).clearMemory();
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        if (fragment != null) {
            // The child's onDestroy is called directly only when its lifecycle has not already
            // reached DESTROYED. The reference is dropped either way.
            if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) fragment.onDestroy();
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener fires on detach rather than on dismiss, so it runs however the dialog goes
        // away. Nulling it afterwards means a later detach does not call it again.
        if (shareFragment2ImageDisMissListener != null) {
            shareFragment2ImageDisMissListener.onShareFragment2ImageDisMiss();
        }
        shareFragment2ImageDisMissListener = null;
    }

    @Override
    public void onParseSuccess(Object obj, int actionId, MultiLoader<?> loader) {
        // Results with any other action id are ignored. String.valueOf turns a null result into
        // the text "null".
        if (actionId == PlanShareMINIQRCodeReq.ID) {
            miniQRCodeUrl = String.valueOf(obj);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The child is added into card_view only while it is not already added, so returning to
        // this screen does not add it twice. If no child was set, nothing is attached.
        if (isAdded() && getFragment() != null && !getFragment().isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.card_view, getFragment()).commit();
        }
    }

    public LoadingFragment getFragment() {
        return fragment;
    }

    public void setFragment(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * If checkAndRequestPermission throws, the gallery notification and toast are skipped even
     * though the file was already written. onDownload catches the exception and prints its stack
     * trace.
     */
    public void updateAlbum() throws PermissionMissingException {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName))
            return;
        checkAndRequestPermission(SAVE_REQUEST_CODE, "android.permission.WRITE_EXTERNAL_STORAGE");
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
        Toast.makeText(getContext(), "已生成本地图片", Toast.LENGTH_SHORT).show();
    }

    private ShareFragment2ImageDisMissListener shareFragment2ImageDisMissListener;

    public void setShareFragment2ImageDisMissListener(ShareFragment2ImageDisMissListener shareFragment2ImageDisMissListener) {
        this.shareFragment2ImageDisMissListener = shareFragment2ImageDisMissListener;
    }

    /**
     * Implemented by whoever needs to know the share dialog is gone. It is called from onDetach.
     */
    public interface ShareFragment2ImageDisMissListener {
        void onShareFragment2ImageDisMiss();
    }
}
