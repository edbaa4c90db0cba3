/*
 * A two-button text dialog built on BaseChoiceDialog. getInstance stores the message, both button
 * labels and a reverse flag in the arguments, and registers the listener and tag. onCreateView
 * fills in the texts from those arguments, and onClick maps the buttons to cancel or confirm,
 * swapping them when the reverse flag is set.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;

public class SimpleDialogFragment<T> extends BaseChoiceDialog<T> implements View.OnClickListener {
    /**
     * The argument key for the flag that swaps which button confirms.
     */
    public static final String REVERSE_ACTION_TAG = "reverse";

    /**
     * Creates a dialog that is not reversed, with no listener and a null tag.
     */
    public static <T> SimpleDialogFragment<T> getInstance(String content, String left, String right) {
        return SimpleDialogFragment.<T>getInstance(content, left, right, false, null, null);
    }

    @Override
    protected void populateContent(FrameLayout layout, LayoutInflater inflater) {
        layout.addView(inflater.inflate(R.layout.simple_text_layout, null));
    }

    @Override
    public void onClick(View v) {
        // Without arguments, clicks are ignored, including those the base class would handle.
        if (getArguments() == null) {
            return;
        }

        boolean isReverse = getArguments().getBoolean(REVERSE_ACTION_TAG, false);

        // Example: with reverse set to true, tapping the left (cancel-id) button calls confirm(),
        // and tapping the right one calls cancel().
        switch (v.getId()) {
            case R.id.common_cancel_id:
                if (isReverse) {
                    confirm();
                } else {
                    cancel();
                }

                break;

            case R.id.common_confirm_id:
                if (isReverse) {
                    cancel();
                } else {
                    confirm();
                }

                break;

            // Any other view falls back to the base class handling.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no base view there is nothing to fill; with no arguments the texts stay as the
        // layout set them.
        if (view == null) {
            return null;
        }

        Bundle args = getArguments();
        if (args == null) {
            return view;
        }

        TextView txtContent = view.findViewById(R.id.common_dialog_content_id);
        // A missing key shows as empty text.
        txtContent.setText(args.getString("content", ""));
        TextView left = view.findViewById(R.id.common_cancel_id);
        left.setText(args.getString("left", ""));
        TextView right = view.findViewById(R.id.common_confirm_id);
        right.setText(args.getString("right", ""));
        return view;
    }

    public static <T> SimpleDialogFragment<T> getInstance(String content, String left, String right, boolean reverse, DialogActionListener<T> listener, T tag) {
        SimpleDialogFragment<T> fragment = new SimpleDialogFragment<>();
        Bundle bundle = new Bundle(3);
        bundle.putString("content", content);
        bundle.putString("left", left);
        bundle.putString("right", right);
        // Only the texts and the flag go into the arguments.
        bundle.putBoolean(REVERSE_ACTION_TAG, reverse);
        fragment.setDialogActionListener(listener, tag);
        fragment.setArguments(bundle);
        return fragment;
    }
}
