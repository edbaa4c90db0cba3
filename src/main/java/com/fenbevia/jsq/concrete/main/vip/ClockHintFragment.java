/*
 * A tap-to-close hint dialog whose text comes from the "hint" argument set by newHintFragment.
 * onCreateView puts the hint into common_text_view only when it is non-empty, so a missing hint
 * leaves the layout's own text. The confirm view and common_frame_layout both dismiss it.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

/**
 * 打卡-提示dialog
 */
public class ClockHintFragment extends BaseQueueDialogFragment implements View.OnClickListener{

    public static ClockHintFragment newHintFragment(String hint){
        ClockHintFragment fragment = new ClockHintFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("hint", hint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.compat_dialog_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // common_linear_layout_id gets this listener but has no case here, so taps on it are
            // consumed without dismissing.
            case R.id.common_confirm_id:
            case R.id.common_frame_layout:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clock_hint_layout, null);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);//确定
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);//框架布局
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);//线性布局
        TextView hintV = (TextView) view.findViewById(R.id.common_text_view);
        // getString with a default returns "" both when the key is absent and when it holds null.
        String hint = getArguments() == null ? "" : getArguments().getString("hint", "");
        if (!TextUtils.isEmpty(hint)) hintV.setText(hint);
        return view;
    }

}
