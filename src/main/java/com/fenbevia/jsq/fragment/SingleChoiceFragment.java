/*
 * A one-button message dialog. newInstance keeps the message and button label in fields and in the
 * arguments. onCreateView prefers the arguments, shows the message and labels the button, and a
 * tap dismisses the dialog before notifying the optional listener.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;

public class SingleChoiceFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    /**
     * Used as fallbacks when the arguments lack a key; a null message shows as empty text.
     */
    private String content;
    private String btnTxt;
    /**
     * Optional and kept only in this field; when it is null, a tap just dismisses the dialog.
     */
    private OnClickSingleBtnListener onClickSingleBtnListener;

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnClickSingleBtnListener(OnClickSingleBtnListener onClickSingleBtnListener) {
        this.onClickSingleBtnListener = onClickSingleBtnListener;
    }

    public static SingleChoiceFragment newInstance(String content, String btnTxt) {
        return newInstance(content, btnTxt, null);
    }

    public static SingleChoiceFragment newInstance(String content, String btnTxt, OnClickSingleBtnListener listener) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        fragment.setContent(content);
        fragment.setBtnTxt(btnTxt);
        fragment.setOnClickSingleBtnListener(listener);
        // The texts also go into the arguments, so a dialog the system recreates shows them again.
        Bundle args = new Bundle(2);
        args.putString("content", content);
        args.putString("btnTxt", btnTxt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                // dismissAllowingStateLoss lets the tap close the dialog even after the activity
                // has saved its state.
                dismissAllowingStateLoss();
                if (onClickSingleBtnListener != null) {
                    onClickSingleBtnListener.onClickSingleBtn();
                }

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_choice_layout, null);
        if (getArguments() != null) {
            // Argument values win over the fields; the fields are used only when a key is missing.
            content = getArguments().getString("content", content);
            btnTxt = getArguments().getString("btnTxt", btnTxt);
        }
        TextView txtContent = view.findViewById(R.id.common_content_id);
        txtContent.setText(content == null ? "" : content);
        TextView txtBtnTxt = view.findViewById(R.id.common_confirm_id);
        // A null label falls back to the common confirm string.
        txtBtnTxt.setText(btnTxt == null ? getString(R.string.common_confirm) : btnTxt);
        txtBtnTxt.setOnClickListener(this);
        return view;
    }

    /**
     * Called once per tap on the button, after the dismissal has been requested.
     */
    public interface OnClickSingleBtnListener {
        void onClickSingleBtn();
    }
}
