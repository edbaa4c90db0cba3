/*
 * Welcome dialog for new users that can open the membership group web page. onCreateView wires
 * three views to one click handler. onViewCreated records in AppCfg that the first access has
 * happened, so the flag is written as soon as the dialog's view exists, whether or not the user
 * taps anything.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.preference.AppCfg;
import com.fenbevia.jsq.util.UrlUtil;

public class NewUserFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The common view opens the web page and then falls into the container case, so both
        // dismiss. The frame layout has a listener but no case, so its taps are consumed without
        // closing the dialog.
        switch (v.getId()) {
            case R.id.common_view:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/app-activity-page/wechat-vip-group.html")));
                // falls through to dismiss
            case R.id.container_id:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_user_fragment, null);
        view.findViewById(R.id.common_view).setOnClickListener(this);
        view.findViewById(R.id.container_id).setOnClickListener(this);
        view.findViewById(R.id.common_frame_layout).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created, so the not-first-access flag is also written again
        // whenever the dialog is shown.
        new AppCfg(view.getContext()).setNotFirstAccessTag();
    }
}
