/*
 * Adds a clickable hint to the quantified interaction fragment and forwards its clicks to the
 * hosting activity when that activity implements OnClickInteractHintListener; all other clicks go
 * to the parent.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantInteractFragment;

public class QuantInteractFragment2 extends QuantInteractFragment {

    private View buyGuide;

    @Override
    protected void addExtraLayout(FrameLayout layout, LayoutInflater inflater) {
        super.addExtraLayout(layout, inflater);
        // The hint view comes from the layout the parent adds, so the lookup must run after super.
        buyGuide = layout.findViewById(R.id.common_hint);
        buyGuide.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, and hint clicks
        // are then ignored.
        if (context instanceof OnClickInteractHintListener) {
            onClickInteractHintListener = (OnClickInteractHintListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_hint:
                if (onClickInteractHintListener != null) {
                    onClickInteractHintListener.onClickHint();

                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private OnClickInteractHintListener onClickInteractHintListener;

    public interface OnClickInteractHintListener {
        void onClickHint();
    }

    public void setBuyGuideVisible(int visible) {
        // Returns early when the fragment has no activity or view; buyGuide itself is only
        // assigned in addExtraLayout.
        if (getActivity() == null || getView() == null) return;
        buyGuide.setVisibility(visible);
    }
}
