/*
 * Shows a queued tip dialog whose text comes from the optional "msg" argument; when the message is
 * missing or empty, the layout's own text in tv_content stays. The confirm button is the only view
 * given a click listener, and it dismisses the dialog.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;

/**
 * Tip dialog for a welfare that can't be taken part in yet. Without a message it shows the
 * default not-joined tip; the confirm button closes it.
 */
public class WelfareTipsFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    public static WelfareTipsFragment newFragment(String msg) {
        WelfareTipsFragment fragment = new WelfareTipsFragment();
        Bundle bundle = new Bundle();
        // A null msg is stored as is; onCreateView treats it the same as an empty one.
        bundle.putString("msg", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.welfare_tips_fragment_layout, null);
        root.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        // Checking the arguments for null lets the fragment also be built without newFragment;
        // only a non-empty message replaces the layout text.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("msg"))) {
            ((TextView) root.findViewById(R.id.tv_content)).setText(getArguments().getString("msg"));
        }
        return root;
    }
}
