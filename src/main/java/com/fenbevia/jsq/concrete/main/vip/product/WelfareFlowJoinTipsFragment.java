/*
 * Shows a confirmation dialog whose text is built from three resource strings, with the code
 * passed to newFragment placed between the second and third. Confirm notifies a host implementing
 * ConfirmListener through onJoinConfirm and then dismisses; cancel only dismisses.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Context;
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

public class WelfareFlowJoinTipsFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * The code is kept under the "code" argument key; a null or empty code leaves tv_content with
     * whatever the layout defines.
     */
    public static WelfareFlowJoinTipsFragment newFragment(String code) {
        WelfareFlowJoinTipsFragment fragment = new WelfareFlowJoinTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConfirmListener confirmListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the host context only when the host implements the interface,
        // and nothing in this class clears it on detach.
        if (context instanceof ConfirmListener) {
            confirmListener = (ConfirmListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_confirm_id://加入
                if (confirmListener != null) {
                    confirmListener.onJoinConfirm();
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.welfare_flow_join_tips_fragment_layout, null);
        View cancel = root.findViewById(R.id.common_cancel_id);
        cancel.setOnClickListener(this);
        View confirm = root.findViewById(R.id.common_confirm_id);
        confirm.setOnClickListener(this);
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("code"))) {
                StringBuilder lines = new StringBuilder();
                // Resulting text is tips164 and a newline, then tips165, the code and tips166 run
                // together on one line; with code ABC the second line reads tips165, ABC, tips166
                // with no separators.
                lines.append(getResources().getString(R.string.tips164)).append("\n")
                        .append(getResources().getString(R.string.tips165))
                        .append(getArguments().getString("code"))
                        .append(getResources().getString(R.string.tips166));
                TextView content = (TextView) root.findViewById(R.id.tv_content);
                content.setText(lines);
            }
        }
        return root;
    }

    public interface ConfirmListener {
        void onJoinConfirm();
    }
}
