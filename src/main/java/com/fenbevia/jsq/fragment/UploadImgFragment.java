/*
 * Extends the avatar upload layout so that button clicks go to a second listener, together with a
 * list of image paths. On attach it registers itself as the base fragment's click listener.
 * Callers set the paths and an OnBtnClickListener2, and each click passes both on.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;

import java.util.List;

public class UploadImgFragment extends UploadAvatarFragment implements BaseUploadFragment.OnBtnClickListener {

    private OnBtnClickListener2 onBtnClickListener2;

    private List<String> paths;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach sets the listener before the view can receive any click.
        this.setOnBtnClickListener(this);
    }

    /**
     * 把按钮点击连同设置好的图片路径一起回调出去。
     */
    @Override
    public void onclick(int id) {
        if (onBtnClickListener2 != null) {
            // Passes the list reference given to setPaths, or null if setPaths was never called.
            onBtnClickListener2.onclick(id, this.paths);
        }
    }

    public void setOnBtnClickListener2(OnBtnClickListener2 onBtnClickListener2) {
        this.onBtnClickListener2 = onBtnClickListener2;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public interface OnBtnClickListener2 {
        void onclick(int id, List<String> paths);
    }

}
