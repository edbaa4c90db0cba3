/*
 * Shows a share card for a plan or clock-in record, captures it as a bitmap, and either hands it
 * to the hosting ShareActivity for sharing or saves it as a JPEG and refreshes the gallery. The
 * card hosts a child LoadingFragment supplied through setFragment. onResume attaches that child
 * and, 500 ms later, saves a snapshot whose path lands in savePath; onDetach later reports that
 * path or the argument image list to the dismiss listeners. onCreateView starts a mini-program QR
 * request keyed by the system plan id, and its URL replaces a bundled QR drawable before WeChat
 * captures. A local broadcast, registered in onAttach and removed in onDetach, closes the dialog
 * when the record has been deleted.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import java.util.ArrayList;
import java.util.Locale;

public class ShareFragment2ImagePlanClockFragment extends BaseQueueDialogFragment implements View.OnClickListener, OnParseObserver2<Object> {

    /**
     * Request code passed to checkAndRequestPermission when updateAlbum asks for storage write
     * access.
     */
    private static final int SAVE_REQUEST_CODE = 1089;

    /**
     * Broadcast action that FoodHadDelReceiver listens for through LocalBroadcastManager;
     * receiving it closes this dialog without reporting to the dismiss listener.
     */
    public static final String PLAN_CAL_FOOD_HAD_DEL = "plan_cal_food_had_del";
    public static final String CHANGE_TV_EXP = "change_tv_exp";

    /**
     * Stays empty until the QR request succeeds; while it is empty, the WeChat buttons fall back
     * to the bundled wx_mini_qrcode drawable.
     */
    private String miniQRCodeUrl = "";

    private TextView tvExp;
    private FoodHadDelReceiver receiver;
    private CardView cardView;
    /**
     * Child drawn inside the card; when it implements QRCodeUrlChangeListener it is told which QR
     * image to show before each capture.
     */
    private LoadingFragment fragment;
    private ShareFragment2ImageDisMissListener disMissListener;
    private ShareFragment2ImageBackClickListener listener;
    /**
     * Written by the delayed snapshot in onResume and again by onDownload; onDetach sends it as
     * the only image when the arguments carry no usable image.
     */
    private String savePath;
    private String fileName;
    /**
     * Latest captured bitmap, held weakly and cleared in onDestroy.
     */
    private WeakReference<Bitmap> weakReference;
    private RecordTabShareFragment2ImageDisMissListener recordTabShareFragment2ImageDisMissListener;



    public ShareFragment2ImagePlanClockFragment() {
    }

    /**
     * Variant without a plan: empty plan id, type and image list, and isNeed is true only for a
     * non-empty title, so title "" hides the success banner.
     */
    public static ShareFragment2ImagePlanClockFragment newFragment(String content, boolean weight, String title, boolean tagExp) {
        return newFragment("", !TextUtils.isEmpty(title), content, "", new ArrayList<String>(), weight, title, tagExp);
    }

    /**
     * Passes empty content and type and an empty image list, so onDetach always falls back to
     * savePath for this variant.
     */
    public static ShareFragment2ImagePlanClockFragment newFragment(String systemPlanId, String title, boolean tagExp) {
        return newFragment(systemPlanId, "", "", new ArrayList<String>(), title, tagExp);
    }

    /**
     * Wraps the single url in a one-element list; an empty url still gives size 1, but onDetach
     * checks the first element and treats it as no image.
     */
    public static ShareFragment2ImagePlanClockFragment newFragment(String systemPlanId, String content, String type, String url, String title, boolean tagExp) {
        ArrayList<String> imageList = new ArrayList<>(1);
        imageList.add(url);
        return newFragment(systemPlanId, content, type, imageList, title, tagExp);
    }

    public static ShareFragment2ImagePlanClockFragment newFragment(String systemPlanId, String content, String type, ArrayList<String> imageList, String title, boolean tagExp) {
        return newFragment(systemPlanId, !TextUtils.isEmpty(title), content, type, imageList, false, title, tagExp);
    }

    /**
     * Every other factory ends here; onCreateView and onDetach read these argument keys back, so a
     * key renamed here must be renamed there too.
     */
    public static ShareFragment2ImagePlanClockFragment newFragment(String systemPlanId, boolean isNeed, String content, String type, ArrayList<String> imageList, boolean weight, String title, boolean tagExp) {
        ShareFragment2ImagePlanClockFragment fragment = new ShareFragment2ImagePlanClockFragment();
        Bundle args = new Bundle();
        args.putString("system_plan_id", systemPlanId);
        args.putBoolean("isNeed", isNeed);
        args.putString("content", content);
        args.putString("type", type);
        args.putStringArrayList("image_list", imageList);
        args.putBoolean("weight", weight);
        args.putString("title", title);
        args.putBoolean("tag_exp", tagExp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a meal type to a fixed share image URL; any unknown type gets the breakfast image, and
     * a null type throws NullPointerException from the String switch.
     */
    public static String getUrl(String type) {
        switch (type) {
            case "DINNER": // 晚餐
                return "https://static.example/share/dinner.jpg";
            case "LUNCH": // 午餐
                return "https://static.example/share/lunch.jpg";
            case "SNACK": // 加餐
                return "https://static.example/share/snack.jpg";
            case "BREAKFAST": // 早餐
                return "https://static.example/share/breakfast.jpg";
            default:
                return "https://static.example/share/breakfast.jpg";
        }
    }


    /**
     * Saves under the download directory with a name built from the MD5 of System.nanoTime(), so
     * repeated downloads do not overwrite each other. The bitmap is recycled after saving because
     * nothing else displays it. Both savePath and fileName are then set to the same path so that
     * the emptiness check in updateAlbum passes.
     */
    final private void onDownload(WeakReference<Bitmap> bitmapWeakReference) {
        String savePath = AppUtil.getSdDownPath().concat("share_")
                .concat(MD5.getDigest2Up(String.valueOf(System.nanoTime())))
                .concat(".jpeg");
        Bitmap bitmap = bitmapWeakReference.get();
        Graphic.compressAndSave(bitmap, savePath);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // A missing permission is only printed, so no confirmation toast appears in that case.
        try {
            this.savePath = savePath;
            this.fileName = savePath;
            updateAlbum();
        } catch (PermissionMissingException e) {
            e.printStackTrace();
        }
    }

    public LoadingFragment getFragment() {
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver holds this fragment weakly, so its registration does not keep the fragment
        // reachable through the receiver.
        receiver = new FoodHadDelReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(PLAN_CAL_FOOD_HAD_DEL));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.tv_wechat:
            case R.id.tv_wechat_friend:
            case R.id.tv_weibo:
                // Before capture, the child swaps in the QR image for the channel: Weibo always
                // gets ico_ewm126, while the WeChat buttons get the fetched mini-program URL or,
                // if none arrived, the bundled drawable.
                if (fragment.isAdded() && fragment instanceof QRCodeUrlChangeListener) {
                    if (v.getId() == R.id.tv_weibo) {
                        ((QRCodeUrlChangeListener) fragment).onQRCodeUrlChanged(R.drawable.ico_ewm126);
                    } else {
                        if (!TextUtils.isEmpty(miniQRCodeUrl))
                            ((QRCodeUrlChangeListener) fragment).onQRCodeUrlChanged(miniQRCodeUrl);
                        else
                            ((QRCodeUrlChangeListener) fragment).onQRCodeUrlChanged(R.drawable.wx_mini_qrcode);

                    }
                }
                // The capture runs 500 ms after the QR swap, which gives the child a chance to
                // draw the new image before createSharePic reads the card.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareActivity activity;
                        if (getActivity() instanceof ShareActivity) {
                            activity = (ShareActivity) getActivity();
                        } else {
                            activity = null;
                        }
                        // Channel value picked by button: tv_wechat 16, tv_wechat_friend 8,
                        // anything else (tv_weibo) 1; it is passed unchanged to
                        // ShareActivity.shareImage.
                        int channel;
                        if (v.getId() == R.id.tv_wechat) {
                            channel = 16;
                        } else if (v.getId() == R.id.tv_wechat_friend) {
                            channel = 8;
                        } else {
                            channel = 1;
                        }
                        // The field holds the bitmap only weakly, so the local keeps it for the
                        // share. It is shared only when the host is a ShareActivity; otherwise the
                        // capture is discarded.
                        Bitmap sharePic = ShareUtil.createSharePic(cardView);
                        weakReference = new WeakReference<>(sharePic);
                        if (activity != null) {
                            activity.shareImage(channel, new UMImage(getContext(), sharePic));
                        }
                    }
                }, 500);
                break;
            // The selection state is sent as the first argument of both dismiss listeners in
            // onDetach.
            case R.id.tv_exp:
                v.setSelected(!v.isSelected());
                break;
            // The back listener is notified before dismissing, while the fragment is still
            // attached.
            case R.id.iv_back:
                if (listener != null) listener.onShareFragment2ImageBackClick();
                dismiss();
                break;
            // Download always shows ico_ewm126, then captures 500 ms later and saves through
            // onDownload, which replaces savePath with the downloaded file.
            case R.id.tv_download:
                if (fragment.isAdded() && fragment instanceof QRCodeUrlChangeListener) {
                    ((QRCodeUrlChangeListener) fragment).onQRCodeUrlChanged(R.drawable.ico_ewm126);
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap downloadPic = ShareUtil.createSharePic(cardView);
                        weakReference = new WeakReference<>(downloadPic);
                        onDownload(weakReference);
                    }
                }, 500);

                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment_2_image_plan_clock_fragment_layout, null);
        view.findViewById(R.id.tv_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_download).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        // The experience row and toggle are hidden, but tvExp's selected state is still set from
        // tag_exp and reported on detach.
        view.findViewById(R.id.rl_exp).setVisibility(View.GONE);
        tvExp = view.findViewById(R.id.tv_exp);
        tvExp.setVisibility(View.GONE);
        tvExp.setSelected(getArguments().getBoolean("tag_exp"));
        cardView = view.findViewById(R.id.card_view);
        if (getArguments() != null) {
            // The QR request reports back to onParseSuccess on this fragment; until it does,
            // miniQRCodeUrl stays empty.
            PlanShareMINIQRCodeReq miniQRCodeReq = new PlanShareMINIQRCodeReq(getArguments().getString("system_plan_id"), this);
            miniQRCodeReq.startRequest();
            boolean isNeed = getArguments().getBoolean("isNeed", false);
            // The success banner is shown, with the title as its text, only when isNeed was set by
            // the factory.
            view.findViewById(R.id.tv_clock_success).setVisibility(isNeed ? View.VISIBLE : View.GONE);
            if (isNeed) {
                ((TextView) view.findViewById(R.id.tv_clock_success)).setText(getArguments().getString("title"));
            }
        }

        return view;
    }


    @Override
    public void onDestroy() {
        // Releases Glide's memory cache and drops the captured bitmap and the back listener before
        // the fragment is destroyed.
        if (getContext() != null)
            Glide.get(getContext()).clearMemory();
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        if (listener != null) {
            listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        // Reports once and then clears the listener. If the first argument image is non-empty, the
        // argument list is passed on; otherwise a one-element list with savePath is sent, holding
        // the onResume snapshot or the downloaded file. For example, a factory call with url ""
        // gives image_list [""], so savePath is used.
        if (disMissListener != null) {
            if (getArguments() != null) {
                if (getArguments().getStringArrayList("image_list").size() > 0 && !TextUtils.isEmpty(getArguments().getStringArrayList("image_list").get(0))) {
                    disMissListener.onShareFragmentDisMiss(
                            tvExp.isSelected(),
                            getArguments().getString("content"),
                            getArguments().getString("type"),
                            getArguments().getStringArrayList("image_list"),
                            getArguments().getBoolean("weight"));
                } else {
                    ArrayList<String> imageList = new ArrayList<>(1);
                    imageList.add(savePath);
                    disMissListener.onShareFragmentDisMiss(
                            tvExp.isSelected(),
                            getArguments().getString("content"),
                            getArguments().getString("type"),
                            imageList,
                            getArguments().getBoolean("weight"));
                }
            }

            disMissListener = null;

        }

        // Notified only when the child is a RecordTabClock2ShareFragment; title, content and image
        // URLs come from that child, and the URLs are copied into a new ArrayList.
        if (recordTabShareFragment2ImageDisMissListener != null) {
            if (getArguments() != null) {
                if (fragment instanceof RecordTabClock2ShareFragment) {
                    recordTabShareFragment2ImageDisMissListener.onShareFragmentDisMiss(
                            tvExp.isSelected(),
                            ((RecordTabClock2ShareFragment) fragment).getTitle(),
                            ((RecordTabClock2ShareFragment) fragment).getContent(),
                            new ArrayList<String>(((RecordTabClock2ShareFragment) fragment).getImageUrls())
                    );
                }
            }
            recordTabShareFragment2ImageDisMissListener = null;
        }
        if (fragment != null) {
            fragment = null;
        }
        // Paired with the registration in onAttach, so each attach registers exactly one receiver.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDetach();
    }


    @Override
    public void onParseSuccess(Object data, int reqCode, MultiLoader<?> multiLoader) {
        // Only the QR request is handled; its result is stored as text for the next WeChat
        // capture.
        if (reqCode == PlanShareMINIQRCodeReq.ID) {
            miniQRCodeUrl = String.valueOf(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isAdded check on the child keeps repeated resumes from adding it to card_view a
        // second time.
        if (isAdded() && getFragment() != null && !getFragment().isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.card_view, getFragment()).commit();
        }

        // Each resume saves a fresh snapshot 500 ms later. The format gives year, month, day, hour
        // and minute joined by underscores, and nanoTime is appended so two saves in the same
        // minute get different names.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getFragment() != null && getFragment().isAdded()) {
                    savePath = AppUtil.getSdDetectCachePath().concat("pic_exp_")
                            .concat(String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis())).concat("_")
                            .concat(String.valueOf(System.nanoTime())).concat(".jpg");
                    Graphic.compressAndSave(ShareUtil.createSharePic(cardView), savePath);
                }
            }
        }, 500);
    }

    public void setDisMissListener(ShareFragment2ImageDisMissListener disMissListener) {
        this.disMissListener = disMissListener;
    }

    /**
     * onResume attaches this fragment and onClick reads it, so it needs to be set before the
     * dialog is shown.
     */
    public void setFragment(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    public void setListener(ShareFragment2ImageBackClickListener listener) {
        this.listener = listener;
    }

    public void setRecordTabShareFragment2ImageDisMissListener(RecordTabShareFragment2ImageDisMissListener recordTabShareFragment2ImageDisMissListener) {
        this.recordTabShareFragment2ImageDisMissListener = recordTabShareFragment2ImageDisMissListener;
    }

    /**
     * Does nothing unless both savePath and fileName are set. If the permission check throws, the
     * gallery notification and toast are skipped and the exception goes to the caller.
     */
    public void updateAlbum() throws PermissionMissingException {
        if (!(TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName))) {
            checkAndRequestPermission(SAVE_REQUEST_CODE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            AppUtil.notifyGalleryUpdateFile(savePath, fileName);
            Toast.makeText(getContext(), "已生成本地图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The tag is the tvExp selection, and images is either the argument list or the single saved
     * path.
     */
    public interface ShareFragment2ImageDisMissListener {
        void onShareFragmentDisMiss(boolean tag, String content, String type, ArrayList<String> images, boolean weight);
    }

    public interface ShareFragment2ImageBackClickListener {
        void onShareFragment2ImageBackClick();
    }

    public interface RecordTabShareFragment2ImageDisMissListener {
        void onShareFragmentDisMiss(boolean tag, String title, String content, ArrayList<String> images);
    }

    /**
     * Holds the fragment weakly. It clears disMissListener first so that the following dismiss and
     * detach report nothing, then shows the deletion toast and dismisses.
     */
    private static class FoodHadDelReceiver extends BroadcastReceiver {
        private final WeakReference<ShareFragment2ImagePlanClockFragment> weakReference;

        public FoodHadDelReceiver(ShareFragment2ImagePlanClockFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ShareFragment2ImagePlanClockFragment fragment = weakReference.get();
            // 取消分享提示 | 关闭分享界面
            fragment.disMissListener = null;
            fragment.showToastMessage("记录已删除，无法分享");
            fragment.dismiss();
        }
    }

    /**
     * One overload takes the fetched URL string and the other takes a drawable resource id for the
     * bundled QR images.
     */
    public interface QRCodeUrlChangeListener {
        void onQRCodeUrlChanged(String url);

        void onQRCodeUrlChanged(int url);
    }
}
