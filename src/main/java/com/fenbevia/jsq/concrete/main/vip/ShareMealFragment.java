/*
 * Shows a meal card in a dialog fragment, built from the ShareBundle2 in its arguments, with
 * buttons that hand sharing or saving to listeners and one that posts the card as an experience.
 * The posting path runs in steps. A click captures the card view as a bitmap, and onNext writes it
 * to a cache file and starts an upload. onParseSuccess first handles the upload result by starting
 * the experience request, then handles that request's result by closing everything and
 * broadcasting. typeString and isDefualt are set while the view is built and read later by that
 * path, so onCreateView must have run first.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle2;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.base.request.UploadImgReq2;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.ShareUtil;
import com.fenbevia.jsq.widget.CustomDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareMealFragment extends BaseQueueDialogFragment implements View.OnClickListener, OnParseObserver2<Object> {

    /**
     * The card area that captureSharePic turns into the shared bitmap; assigned in onCreateView.
     */
    private View container1;
    /**
     * Loading indicator that stays up from capture until the experience post succeeds or capture
     * throws; null whenever none is live.
     */
    private ProgressDialog progressDialog;

    private ImageView imageView;
    private ShareBundle2 bundle;
    /**
     * Filled by onAttach from the host or by the setters; while null, the share buttons do
     * nothing, not even close the dialog.
     */
    private ShareMealFragment.onWechatClickListener onWechatClickListener;
    private ShareMealFragment.onDownLoadClickListener onDownLoadClickListener;

    public interface onWechatClickListener {
        void onWechat(int type);
    }

    public interface onDownLoadClickListener {
        void onDownLaod();
    }


    /**
     * The bundle travels only in the arguments, so it is restored with the fragment; onCreateView
     * reads it back under the same key and fails if it is absent.
     */
    public static ShareMealFragment newInstance(ShareBundle2 bundle) {
        ShareMealFragment fragment = new ShareMealFragment();
        Bundle arg = new Bundle(1);
        arg.putSerializable("bundle", bundle);
        fragment.setArguments(arg);
        return fragment;
    }

    private void onNext(Bitmap shot, ShareBundle2 bundle) {
        // The name joins the cache directory, the current time in the pattern
        // year_month_day_hour_minute, and System.nanoTime(), so two captures in the same minute
        // still get different files.
        String filePath = AppUtil.getSdDetectCachePath() + "pic_detect_" + String.format(Locale.CHINA, "%tY_%<tm_%<td_%<tH_%<tM", System.currentTimeMillis()) + "_" + System.nanoTime() + ".jpg";

        // Only the built-in meal pictures get rounded corners, with a 20 dp radius converted to
        // pixels for this screen; a photo from a file is saved as captured.
        if (isDefualt) {
            Graphic.compressAndSave(Graphic.GetRoundedCornerBitmap(shot, DensityUtil.dip2px(getContext(), 20.0F)), filePath);
        } else {
            Graphic.compressAndSave(shot, filePath);
        }
        // The result comes back through onParseSuccess because this fragment is passed as the
        // observer.
        new UploadImgReq2(filePath, null, this, null).startRequest();
    }

    /**
     * Nulling the field makes the next showLoadingDialog build a fresh dialog instead of reusing a
     * dismissed one.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private void showLoadingDialog() {
        // Skips showing while the fragment is detached, since the dialog needs a live activity.
        if (getActivity() != null && isAdded()) {
            if (progressDialog == null) {
                progressDialog = new CustomDialog(getActivity(), R.style.custom_dialog);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements either interface is wired in automatically; a listener given
        // through a setter before attach is replaced here, while one set after attach stays.
        if (context instanceof ShareMealFragment.onWechatClickListener) {
            onWechatClickListener = (ShareMealFragment.onWechatClickListener) context;
        }

        if (context instanceof ShareMealFragment.onDownLoadClickListener) {
            onDownLoadClickListener = (ShareMealFragment.onDownLoadClickListener) context;
        }
    }

    /**
     * The title sent with the experience post, set from the meal type in onCreateView.
     */
    private String typeString = "早餐打卡";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.common_linear_layout_id:
                dismiss();
                break;
            // Each share button passes its own fixed code to onWechat and closes the dialog only
            // when a listener exists.
            case R.id.tv_wechat_friend:
                if (onWechatClickListener != null) {
                    onWechatClickListener.onWechat(8);
                    dismiss();
                }
                break;
            case R.id.tv_wechat:
                if (onWechatClickListener != null) {
                    onWechatClickListener.onWechat(16);
                    dismiss();
                }
                break;
            case R.id.tv_weibo:
                if (onWechatClickListener != null) {
                    onWechatClickListener.onWechat(1);
                    dismiss();
                }
                break;
            case R.id.tv_download:
                if (onDownLoadClickListener != null) {
                    onDownLoadClickListener.onDownLaod();
                    dismiss();
                }
                break;

            case R.id.tv_exp:

                // Posting to the image view runs the capture in a later pass of the main thread's
                // message queue rather than inside the click handler.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToastMessage("正在生成截图");
                            showLoadingDialog();
                            Bitmap shot = captureSharePic(container1);
                            onNext(shot, bundle);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            showToastMessage(e.getMessage());
                        }
                    }
                });
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_meal_fragment_layout2, null);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.tv_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_weibo).setOnClickListener(this);

        view.findViewById(R.id.tv_download).setOnClickListener(this);
        view.findViewById(R.id.tv_exp).setOnClickListener(this);

        // Throws if the fragment was not created through newInstance, because the arguments or the
        // key would be missing.
        bundle = (ShareBundle2) getArguments().getSerializable("bundle");

        container1 = view.findViewById(R.id.container_id);
        TextView tv_mealName = (TextView) view.findViewById(R.id.tv_meal);
        tv_mealName.setText(bundle.getFoodName() == null ? "" : bundle.getFoodName());

        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(bundle.getDate() == null ? "" : bundle.getDate());

        TextView tv_kcal = (TextView) view.findViewById(R.id.tv_kcal);
        // TextUtils.isEmpty treats null and "" alike, so both show an empty field.
        if (TextUtils.isEmpty(bundle.getEatenNum())) {
            tv_kcal.setText("");
        } else {
            tv_kcal.setText(bundle.getEatenNum());
        }

        imageView = (ImageView) view.findViewById(R.id.common_image_view);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;

        // A user photo path decides the picture and clears isDefualt; the title comes from
        // JSQUtil.getMealName for the bundle's type, with the same suffix as the fixed titles.
        if (bundle.getImgPath() != null && !TextUtils.isEmpty(bundle.getImgPath())) {
            isDefualt = false;
            typeString = JSQUtil.getMealName(bundle.getType()) + "打卡";

            // decodeFile returns null for a file it cannot decode, and the image view then shows
            // no bitmap.
            WeakReference<Bitmap> bmp = new WeakReference<Bitmap>(BitmapFactory.decodeFile(bundle.getImgPath(), options));
            imageView.setImageBitmap(bmp.get());
        } else {
            isDefualt = true;
            // A type matching none of the four cases leaves the layout's own image and the initial
            // typeString.
            switch (bundle.getType()) {
                case BREAKFAST:
                    imageView.setImageResource(R.drawable.pic_share_breakfast2);
                    typeString = "早餐打卡";
                    break;
                case LUNCH:
                    imageView.setImageResource(R.drawable.pic_share_lunch2);
                    typeString = "午餐打卡";
                    break;
                case DINNER:
                    imageView.setImageResource(R.drawable.pic_share_dinner3);
                    typeString = "晚餐打卡";
                    break;
                case SNACK:
                    imageView.setImageResource(R.drawable.pic_share_meal2);
                    typeString = "加餐打卡";
                    break;
            }

        }

        return view;
    }

    @Override
    public void onParseSuccess(Object data, int actionId, MultiLoader<?> loader) {
        // Two requests report here in turn: the upload first, then the experience post that the
        // upload branch starts.
        switch (actionId) {
            // experience posted
            case AddExpReq.ID:
                dismissLoadingDialog();
                dismiss();
                // These three local broadcasts go out only after the post succeeds; receivers
                // registered for these actions react to it.
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_share_meal_finish"));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("tag_meal_detail_finish"));
                LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new Intent("my_focus_fragment_update"));
                break;


            // image uploaded
            case 7:
                // The upload result is a FileTask whose URL becomes the single image of the post,
                // tagged "1:1"; typeString fills the second field of AddExpParams and the others
                // stay empty.
                FileTask task = (FileTask) data;
                ImageBean imageBean = new ImageBean("1:1", task.getUrl());
                List<ImageBean> imageBeans = new ArrayList<>();
                imageBeans.add(imageBean);
                AddExpParams params = new AddExpParams("", typeString, "", "", "");
                new AddExpReq(params, imageBeans, "", null, null, this).startRequest();

                break;

            default:
                break;
        }
    }

    /**
     * Lets a caller set the download listener directly instead of through the host activity.
     */
    public void setOnDownLoadClickListener(ShareMealFragment.onDownLoadClickListener onDownLoadClickListener) {
        this.onDownLoadClickListener = onDownLoadClickListener;
    }

    public void setOnWechatClick(ShareMealFragment.onWechatClickListener onWechatClickListener) {
        this.onWechatClickListener = onWechatClickListener;
    }

    /**
     * Protected so a subclass can change how the card view becomes a bitmap; the default delegates
     * to ShareUtil.createSharePic.
     */
    protected Bitmap captureSharePic(View sharePic) {
        return ShareUtil.createSharePic(sharePic);
    }

    /**
     * True when the card shows a built-in meal picture rather than a user photo; set in
     * onCreateView and read by onNext to choose rounding.
     */
    private boolean isDefualt = false;
}
