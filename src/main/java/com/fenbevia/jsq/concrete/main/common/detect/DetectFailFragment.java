/*
 * Shows the detection-failed layout and, when its camera button is tapped, asks the host activity
 * to retake the photo through OnPhotoAgainListener.
 */
package com.fenbevia.jsq.concrete.main.common.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseFragment;

public class DetectFailFragment extends BaseFragment implements View.OnClickListener {

    private OnPhotoAgainListener onPhotoAgainListener;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detect_fail_layout, null);
        view.findViewById(R.id.common_camera_id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host implements it; otherwise taps on the camera button
        // are ignored.
        if (context instanceof OnPhotoAgainListener){
            onPhotoAgainListener = (OnPhotoAgainListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the camera button has this fragment as its click listener.
            case R.id.common_camera_id:{
                if (onPhotoAgainListener != null){
                    onPhotoAgainListener.onPhotoAgain();
                }
            }
            break;
        }
    }
}
