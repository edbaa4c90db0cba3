/*
 * Shows a manage button, a camera entry, and a per-unit calorie label, and forwards clicks on the
 * two buttons to the host activity. onAttach keeps whichever listener interfaces the host
 * implements, and getView wires both views to this fragment's onClick. The host then adjusts
 * visibility and text through the setters. Each setter does nothing until the views exist.
 */
package com.fenbevia.jsq.concrete.main.common.detail.nonvip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.common.detect.OnPhotoAgainListener;
import com.fenbevia.jsq.fragment.BaseFragment;

public class InteractFragment extends BaseFragment implements View.OnClickListener {

    private OnClickManageCalorieListener onClickManageCalorieListener;
    private OnPhotoAgainListener onPhotoAgainListener;

    private View manageView;

    private View camEnterView;

    private TextView caloriesTv;

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_ parameters are not applied.
        View view = inflater.inflate(R.layout.non_vip_food_detail_interact_layout, null);
        this.manageView = view.findViewById(R.id.common_manage);
        this.manageView.setOnClickListener(this);

        this.camEnterView = view.findViewById(R.id.common_camera_id);
        this.camEnterView.setOnClickListener(this);
        // The camera entry starts hidden; a host must call setCamEnterViewVisibility to show it.
        this.camEnterView.setVisibility(View.GONE);

        this.caloriesTv = view.findViewById(R.id.common_calories_per_unit);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both interfaces are optional. If the host implements neither, clicks are received but do
        // nothing.
        if (context instanceof OnClickManageCalorieListener) {
            onClickManageCalorieListener = (OnClickManageCalorieListener) context;
        }
        if (context instanceof OnPhotoAgainListener) {
            onPhotoAgainListener = (OnPhotoAgainListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, so the view id decides which callback runs.
        switch (v.getId()) {
            case R.id.common_camera_id:
                if (onPhotoAgainListener != null) {
                    onPhotoAgainListener.onPhotoAgain();
                }
                break;
            case R.id.common_manage:
                if (onClickManageCalorieListener != null) {
                    onClickManageCalorieListener.onClickManageCalorie();
                }
                break;
        }
    }

    public void setCamEnterViewVisibility(int visibility) {
        if (this.camEnterView != null) {
            this.camEnterView.setVisibility(visibility);
        }
    }

    public void setManageViewVisibility(int visibility) {
        if (this.manageView != null) {
            this.manageView.setVisibility(visibility);
        }

    }

    public interface OnClickManageCalorieListener {
        void onClickManageCalorie();
    }

    /**
     * A null value clears the label rather than showing "null".
     */
    public void updateCaloriesPerUnit(String calories) {
        if (this.caloriesTv != null) {
            this.caloriesTv.setText(null == calories ? "" : calories);
        }
    }

}
