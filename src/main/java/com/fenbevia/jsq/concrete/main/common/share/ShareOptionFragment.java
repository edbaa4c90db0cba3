/*
 * Shows a summary card for a dish from the ShareBundle under "bundle" and sends the user on to a
 * separate screen for sharing or saving. onCreateView fills the card with the image, the name, a
 * level icon, calories, the eaten number and the user's name. onClick starts SharePreViewActivity
 * with platform 16 or 8 for the two share buttons and DownloadPreviewActivity for download, and
 * dismisses on close. Snapshotting, saving and sharing all happen in those activities.
 */
package com.fenbevia.jsq.concrete.main.common.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.Level;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;

/**
 * 提供分享操作
 */
@PageCodeProvider(getPageCode = "share_food_pic")
public class ShareOptionFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Uses the same key that onClick and onCreateView read back.
     */
    public static Bundle newFragmentBundle(ShareBundle bundle) {
        Bundle arg = new Bundle(1);
        arg.putSerializable("bundle", bundle);
        return arg;
    }

    @Override
    public void onClick(View v) {
        Bundle arg = getArguments();
        final ShareBundle shareInfo = arg == null ? null : (ShareBundle)
                getArguments().getSerializable("bundle");
        String imgPath = shareInfo != null ? shareInfo.getImgPath() : "";
        switch (v.getId()) {
            case R.id.common_wechat:
            case R.id.common_timeline: {
                // Sharing is skipped when there is no bundle. Download does not check and passes a
                // null bundle on; the SharePreViewActivity setup that DownloadPreviewActivity
                // inherits then shows a toast and finishes.
                if (shareInfo == null) {
                    return;
                }
                // 16 for the wechat button and 8 for timeline, sent as the platform extra.
                int platform = v.getId() == R.id.common_wechat ? 16 : 8;
                String pageCode = (platform == 16) ? "wechat_friends_share" :
                        "wechat_moments_share";
                trackOperation(pageCode);
                startActivity(SharePreViewActivity.getPreviewIntent(v.getContext(),
                        platform, shareInfo));
                break;
            }
            case R.id.common_download:
                trackOperation("download_pictuers_success");
                startActivity(DownloadPreviewActivity.getPreviewIntent(v.getContext()
                        , shareInfo));
                break;
            case R.id.common_close:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.share_option_layout, null);
        view.findViewById(R.id.common_wechat).setOnClickListener(this);
        view.findViewById(R.id.common_timeline).setOnClickListener(this);
        view.findViewById(R.id.common_download).setOnClickListener(this);
        view.findViewById(R.id.common_close).setOnClickListener(this);
        Bundle arg = getArguments();
        ShareBundle shareInfo = arg == null ? null : (ShareBundle) arg.getSerializable
                ("bundle");
        ImageView preImg = (ImageView) view.findViewById(R.id.common_image_view);
        String imgPath = shareInfo == null || shareInfo.getImgPath() == null ? "" :
                shareInfo.getImgPath();
        ImageUtil.getInstance().loadImage(imgPath.startsWith
                ("http") ? imgPath : "file://" + imgPath, R.drawable.pic_share_no,
                preImg);
        TextView foodView = (TextView) view.findViewById(R.id.food_name);
        foodView.setText(shareInfo == null ? "" : shareInfo.getFoodName());
        // A missing bundle or level defaults to R, so the red icon shows even without data.
        // Non-relative drawables put the icon on the right.
        Level level = shareInfo == null ? Level.R : shareInfo.getLevel();
        level = level == null ? Level.R : level;
        switch (level) {
            case R:
                foodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_red2, 0);
                break;
            case G:
                foodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_green2, 0);
                break;
            case Y:
                foodView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_yellow2, 0);
                break;
        }
        ((TextView) view.findViewById(R.id.common_calories)).setText(shareInfo == null ? "" :
                shareInfo.getCalories());
        ((TextView) view.findViewById(R.id.common_number)).setText(shareInfo == null ? "" :
                shareInfo.getEatenNum());
        ((TextView) view.findViewById(R.id.name)).setText(new UserInfoCfg(getApp(), getApp().getUid()).getName());
        return view;
    }
}
