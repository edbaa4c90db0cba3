/*
 * Shows a dialog with a text box for writing a reply and sends the finished text to the hosting
 * activity. Whenever the text changes, the dialog shows one of two send buttons: one for an empty
 * box and one for a box with text. Pressing the active button runs the text through WordFilter and
 * writes the filtered HTML back into the box. The text is held back if the filter marked any words
 * or if it is longer than 300 characters. Otherwise the trimmed text goes to OnCommitListener and
 * the dialog closes. The keyboard opens 500 ms after the view is built, and one filter call runs
 * on a separate thread before any send.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

/**
 * Listens to its own view clicks and text changes, so the send button state and the dismiss
 * behaviour are both handled here.
 */
public class SendMessageFragment extends BaseDialogFragment implements View.OnClickListener, TextWatcher {
    private TextView tvSend,tvBlackSend;
    private EditText etContent;

    private WordFilter mKeywordFilter;
    /**
     * The name is stored under the "current" key, which onCreateView reads back to build the hint;
     * creating the fragment any other way leaves getArguments() null.
     */
    public static SendMessageFragment newInstance(String currentUserName){
        SendMessageFragment sendMessageFragment = new SendMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("current",currentUserName);
        sendMessageFragment.setArguments(bundle);
        return sendMessageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means the layout's root layout params are not applied from a parent.
        View view = inflater.inflate(R.layout.send_message_layout,null);
        view.findViewById(R.id.common_blank).setOnClickListener(this);
        etContent = (EditText) view.findViewById(R.id.edit_content);
        String currentName = getArguments().getString("current");
        // If the name is null or empty, the hint from the layout stays unchanged.
        if (!TextUtils.isEmpty(currentName)){
            etContent.setHint("回复："+"@"+currentName);
        }
        tvSend = (TextView) view.findViewById(R.id.tv_send);
        tvBlackSend = view.findViewById(R.id.tv_black_send);
        // The box starts empty, so the inactive button is shown first; afterTextChanged keeps the
        // two buttons in step after that.
        tvBlackSend.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.GONE);
        tvSend.setOnClickListener(this);
        tvBlackSend.setOnClickListener(this);
        etContent.addTextChangedListener(this);
        // The 500 ms delay lets the view attach before focus and the keyboard are requested.
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(etContent);
            }
        },500);

            mKeywordFilter = new WordFilter();
            // This filters a fixed string off the main thread so that the first filter pass has
            // already run before the user sends anything.
            new Thread(new Runnable() {
                @Override
                public void run() {
                  mKeywordFilter.filter_jk_info("初始化");
                }
            }).start();
        return view;
    }
    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text made only of whitespace counts as empty, so "   " keeps the inactive button
        // showing.
        if (!TextUtils.isEmpty(s.toString().trim())){
            tvBlackSend.setVisibility(View.GONE);
            tvSend.setVisibility(View.VISIBLE);
        }else{
            tvBlackSend.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the active button closes the dialog, including the blank area and
        // the inactive button.
        if (v.getId() != R.id.tv_send){
            dismiss();
        }else{
            // The filter's output is HTML; parsing it back into the box shows the user the marked
            // words.
            String filterContent = mKeywordFilter.filter_jk_info(etContent.getText().toString().trim());
            etContent.setText(Html.fromHtml(filterContent));
            // setText moves the cursor to the start, so it is put back at the end.
            etContent.setSelection(etContent.length());
            // These colours are what the filter uses to mark blocked words, so finding either one
            // means the text is not sent.
            if (filterContent.contains("#ff0000") || filterContent.contains("#ff4060")) {
                //提示屏蔽关键词
                showToastMessage(getString(R.string.with_disallow_word));
            }else{
                // The length is measured on the text shown after the HTML was parsed, before
                // trimming; exactly 300 characters still passes.
                if (etContent.getText().toString().length() > 300){
                    showToastMessage("内容不能超过300个字哦");
                }else{
                    // If the host activity does not implement the listener, a valid send does
                    // nothing and the dialog stays open.
                    if (onCommitListener != null){
                        onCommitListener.onCommit(etContent.getText().toString().trim());
                        dismiss();
                    }
                }
            }

        }
    }

    /**
     * Focus is requested before asking the input method to show, because the keyboard attaches to
     * the focused view.
     */
    public void showSoftInput(View v) {
        // 输入框获取焦点
        v.requestFocus();
        // 显示键盘
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * Hides the keyboard using the window token of the given view.
     */
    public void hideSoftInput(View v) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //设置回调监听
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked, not a parent fragment.
        if (context instanceof OnCommitListener) {
            onCommitListener = (OnCommitListener) context;
        }
    }

    private OnCommitListener onCommitListener;

    public interface OnCommitListener {
        void onCommit(String content);
    }

}
