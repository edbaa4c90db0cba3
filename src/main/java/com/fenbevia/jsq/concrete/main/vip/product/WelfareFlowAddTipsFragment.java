/*
 * Shows a dialog with an invitation code woven into three lines of resource text, plus an optional
 * QR image loaded from a URL; both values come from newFragment's arguments. The hosting activity
 * receives the user's choices only if it implements ConfirmListener. onAttach captures the
 * listener, the confirm button and the tappable copy label call into it, and onDetach drops it.
 * Cancel and confirm both close the dialog, but the copy label does not.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;

public class WelfareFlowAddTipsFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Use this factory rather than the constructor, because onCreateView reads the "code" and
     * "URL" keys it stores. A null or empty value leaves that part of the layout as inflated.
     */
    public static WelfareFlowAddTipsFragment newFragment(String code, String qrString) {
        WelfareFlowAddTipsFragment fragment = new WelfareFlowAddTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("URL", qrString);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConfirmListener confirmListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null; the callbacks are
        // then skipped, while the buttons still dismiss.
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
            case R.id.common_confirm_id:
                if (confirmListener != null) {
                    confirmListener.onAddConfirm();
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's own layout attributes from XML are not applied.
        View root = inflater.inflate(R.layout.welfare_flow_add_tips_fragment_layout, null);
        View cancel = root.findViewById(R.id.common_cancel_id);
        cancel.setOnClickListener(this);
        View confirm = root.findViewById(R.id.common_confirm_id);
        confirm.setOnClickListener(this);
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("code"))) {
                StringBuilder lines = new StringBuilder();
                lines.append(getResources().getString(R.string.tips168)).append("\n")
                        .append(getResources().getString(R.string.tips169)).append("\n")
                        .append(getResources().getString(R.string.tips170));
                // The code is inserted before the final character of the joined text, so it lands
                // just ahead of the last character of tips170; with a 40-character total it goes
                // in at index 39. If tips170 is empty, that final character is the newline, so the
                // code ends the second line instead.
                lines.insert(lines.length() - 1, getArguments().getString("code"));
                TextView content = (TextView) root.findViewById(R.id.tv_content);
                content.setText(lines);
                // The full-width space separates the plain text from the clickable copy label
                // appended below.
                content.append("　");
                // Without LinkMovementMethod the TextView would not route taps to the
                // ClickableSpan.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString copy = new SpannableString(getResources().getString(R.string.tips171));
                // Tapping the label only reports onAddCopy; it does not dismiss the dialog.
                copy.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (confirmListener != null) {
                            confirmListener.onAddCopy();
                        }
                    }
                }, 0, copy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                copy.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFAAD00")), 0, copy.length(), 0);
                content.append(copy);
            }
            if (!TextUtils.isEmpty(getArguments().getString("URL"))) {
                ImageView imageView = (ImageView) root.findViewById(R.id.iv_qrcode);
                ImageUtil.getInstance().loadImage(getArguments().getString("URL"), imageView);
            }
        }
        return root;
    }

    @Override
    public void onDetach() {
        if (confirmListener != null) {
            confirmListener = null;
        }
        super.onDetach();
    }

    public interface ConfirmListener {
        void onAddConfirm();

        void onAddCopy();
    }
}
