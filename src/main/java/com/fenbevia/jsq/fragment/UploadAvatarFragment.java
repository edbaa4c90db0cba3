/*
 * Reuses the BaseUploadFragment layout with a single action: it relabels the first button as
 * taking a camera photo and hides the camera button and its divider line.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;

public class UploadAvatarFragment extends BaseUploadFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        viewRawButton.setText(R.string.common_take_camera_photo);
        takeCameraButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.line_1_id).setVisibility(View.GONE);
        return rootView;
    }

}
