/*
 * Shows one image as a frameless notice dialog, taking the image path from the "path" argument.
 * onAttach stores the arguments and onCreateView builds the image view. onActivityCreated runs
 * after both: it loads the bitmap and shows it, or dismisses the dialog when nothing loads. A tap
 * on the image hands off to dismissDelay, and onDetach recycles the bitmap if it is still
 * reachable.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;

public abstract class BaseNotificationFragment extends BaseQueueDialogFragment implements View.OnClickListener{

    protected Bundle arguments;

    protected RoundedImageView imageView;

    public static final String PATH_TAG = "path";

    /**
     * This reference is weak, so this fragment alone does not keep the bitmap alive. onDetach can
     * only recycle the bitmap if it has not already been collected.
     */
    private WeakReference<Bitmap> bitmapWeakReference;

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.update_dialog_style);
    }

    /**
     * Subclasses can override this to load the image another way. A null return makes
     * onActivityCreated dismiss the dialog.
     */
    protected Bitmap loadBitmap(String path){
        return Graphic.getImageBitmap(path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing bundle or a missing "path" entry falls back to an empty string, so loadBitmap
        // is always given a non-null path.
        String path= arguments!=null && arguments.getString(PATH_TAG)!=null?arguments.getString(PATH_TAG):"";
        bitmapWeakReference=new WeakReference<>( loadBitmap(path));
        if(bitmapWeakReference.get()==null){
            dismiss();
        }else{
            imageView.setImageBitmap(bitmapWeakReference.get());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        arguments=getArguments();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        dismissDelay(1500, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout=new FrameLayout(getActivity());
        frameLayout.setBackgroundColor(0);
        imageView=new RoundedImageView(getActivity());
        imageView.setOnClickListener(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(getResources().getDimension(R.dimen.notice_image_radio_dimen));
        imageView.setBackgroundColor(0);
        // Width and height come from AppManager.getPadding with 300 and 400, and addView uses them
        // as the image's layout size.
        int width= AppManager.getInstance().getPadding(300);
        int height= AppManager.getInstance().getPadding(400);
        frameLayout.addView(imageView,width,height);
        return frameLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This runs after super.onDetach, which notifies the queue listener. The checks skip a
        // bitmap that was collected or already recycled.
        if(bitmapWeakReference.get()!=null && !bitmapWeakReference.get().isRecycled()){
            bitmapWeakReference.get().recycle();
        }
    }
}
