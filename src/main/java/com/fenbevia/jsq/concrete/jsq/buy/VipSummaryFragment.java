/*
 * Shows a VIP summary dialog. The buy button opens the VIP center web page, and the cancel button
 * leaves through the host activity; both log the choice with trackPageOperation first.
 */
package com.fenbevia.jsq.concrete.jsq.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.util.UrlUtil;

public class VipSummaryFragment extends BaseDialogFragment implements View.OnClickListener {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.vip_summary_dialog_layout, null);
        // The frame layout gets this listener but has no case in onClick, so its clicks are taken
        // without any action.
        rootView.findViewById(R.id.common_frame_layout).setOnClickListener(this);
        rootView.findViewById(R.id.common_buy).setOnClickListener(this);
        rootView.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_buy:
                trackPageOperation("statistics", "upgrade_vip");
                // The view's context starts the page, and the dialog is dismissed after the
                // launch.
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html")));
                dismiss();
                break;
            case R.id.common_cancel_id:
                trackPageOperation("statistics", "upgrade_reject");
                // Cancel does not call dismiss; it hands off to the host activity's back handling
                // and does nothing once the fragment is detached.
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            default:
        }
    }
}
