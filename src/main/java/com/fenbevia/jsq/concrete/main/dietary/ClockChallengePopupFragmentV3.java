/*
 * A popup with only a close button and a go-to button, and no checkbox or stored preference. Go-to
 * opens the slimming-challenge sign-up web page for one fixed challenge code and then dismisses.
 * Close only dismisses.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

public class ClockChallengePopupFragmentV3 extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Attaches an empty arguments bundle; every value this popup uses is fixed in the code.
     */
    public static ClockChallengePopupFragmentV3 newFragment() {
        ClockChallengePopupFragmentV3 fragment = new ClockChallengePopupFragmentV3();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_next:
                dismiss();
                break;
            case R.id.tv_go_to:
                // The challenge code is a constant string here, not an argument, so every instance
                // opens the same sign-up page.
                startActivity(BaseWebActivity.getWebIntent(v.getContext(),
                        UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                                "/app-activity-page/slimming-challenge/template/index.html#/sign-up" +
                                        "?code=%s", "twentyOneDaySignInChallenge"))));
                // Dismisses after starting the web activity, whether or not the page loads.
                dismiss();
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only two click targets are wired, matching the two cases that onClick handles.
        View root = inflater.inflate(R.layout.plan_clock_challenge_popup_fragment_layout_v3,null);
        root.findViewById(R.id.common_next).setOnClickListener(this);
        root.findViewById(R.id.tv_go_to).setOnClickListener(this);
        return root;
    }
}
