/*
 * A menu dialog with three choices (view raw image, take a photo, pick from album) plus cancel.
 * onCreateView inflates a shared menu layout and sets the button texts and click handling. A
 * handled click dismisses the dialog and then reports the clicked view's id. The id goes to an
 * OnBtnClickListener, which is found in onAttach or set directly.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbevia.jsq.R;

public class BaseUploadFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    public interface OnBtnClickListener{
        void onclick(int id);
    }

    public static final String TAG = "upload_image";

    private OnBtnClickListener listener;

    protected TextView takeCameraButton;

    protected TextView albumButton;

    protected TextView cancelButton;

    protected TextView viewRawButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if(window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.fragment_dialog_layout;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is searched for in the host activity first, then the parent fragment, then
        // the target fragment, and the first match wins. setOnBtnClickListener can replace it
        // later.
        if(context instanceof OnBtnClickListener){
            listener = (OnBtnClickListener) context;
        }else if(getParentFragment() instanceof OnBtnClickListener){
            listener = (OnBtnClickListener) getParentFragment();
        }else if(getTargetFragment() instanceof OnBtnClickListener){
            listener = (OnBtnClickListener) getTargetFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reporting, so the listener runs while the dialog is already closing.
        dismiss();
        if(listener != null)
            listener.onclick(v.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.simple_menu_select_layout,null);
        // The four generic ids map, in order, to view raw, camera, album and cancel.
        viewRawButton= (TextView) view.findViewById(R.id.btn_id_0);
        takeCameraButton= (TextView) view.findViewById(R.id.btn_id_1);
        albumButton= (TextView) view.findViewById(R.id.btn_id_2);
        cancelButton= (TextView) view.findViewById(R.id.btn_id_3);

        viewRawButton.setText(R.string.common_view_raw_img);
        takeCameraButton.setText(R.string.common_take_camera_photo);
        albumButton.setText(R.string.common_take_album_photo);
        cancelButton.setText(R.string.common_cancel);

        // The outer layout also gets this handler, so a tap on it dismisses the dialog and reports
        // the layout's own id.
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        viewRawButton.setOnClickListener(this);
        takeCameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        return view;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }


}
