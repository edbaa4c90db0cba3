/*
 * Queued dialog asking the user to confirm or cancel, with a title and optional button labels
 * passed as arguments through newFragment. A tap on either button tells the optional listener and
 * then dismisses. A tap elsewhere on the dialog's root view only dismisses.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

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

public class CommonTipsFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    private CommonTipsOnClickListener commonTipsOnClickListener;

    public static CommonTipsFragment newFragment(String title, String cancel, String confirm) {
        CommonTipsFragment tipsFragment = new CommonTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cancel", cancel);
        bundle.putString("confirm", confirm);
        tipsFragment.setArguments(bundle);
        return tipsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.common_tips_fragment_layout, null);

        // Without arguments the layout's own texts stay, and a missing title becomes empty.
        if (null != getArguments()) {
            ((TextView) contentView.findViewById(R.id.tv_title)).setText(getArguments().getString("title", ""));
            // Button labels are replaced only when non-empty, so a null or empty string keeps the
            // layout's default label.
            if (!TextUtils.isEmpty(getArguments().getString("cancel", ""))) {
                ((TextView) contentView.findViewById(R.id.tv_cancel)).setText(getArguments().getString("cancel"));
            }
            if (!TextUtils.isEmpty(getArguments().getString("confirm", ""))) {
                ((TextView) contentView.findViewById(R.id.tv_confirm)).setText(getArguments().getString("confirm"));
            }
        }

        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The root view listens too, and its clicks reach the default branch of onClick.
        contentView.setOnClickListener(this);
        return contentView;
    }

    public void setCommonTipsOnClickListener(CommonTipsOnClickListener commonTipsOnClickListener) {
        this.commonTipsOnClickListener = commonTipsOnClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The listener may be unset; the dialog still dismisses either way.
                if (null != commonTipsOnClickListener) {
                    commonTipsOnClickListener.onTipsCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (null != commonTipsOnClickListener) {
                    commonTipsOnClickListener.onTipsConfirm();
                }
                dismiss();
                break;
            // Clicks on the root view land here and close the dialog without calling either
            // listener method.
            default:
                dismiss();
                break;
        }
    }

    /**
     * Callback for the two buttons; each method runs before the dialog is dismissed.
     */
    public interface CommonTipsOnClickListener {
        void onTipsCancel();

        void onTipsConfirm();
    }

}
