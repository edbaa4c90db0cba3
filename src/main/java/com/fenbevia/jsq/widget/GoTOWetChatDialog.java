/*
 * Dialog with a cancel button and a go button; the go button dismisses the dialog and then calls
 * back through DialogClickListener. Text passed to setTvChatCount is applied only in onCreate, so
 * it must be set before the dialog is first shown.
 */
package com.fenbevia.jsq.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;

public class GoTOWetChatDialog extends Dialog implements View.OnClickListener {
    private TextView tvChatCount;
    private TextView tvCancle;
    private TextView tvGoToWechat;
    private String chatCount;
    private DialogClickListener dialogClickListener;
    public GoTOWetChatDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle:
                this.dismiss();
                break;
            case R.id.tv_go_to_wechat:
                // With no listener, the go button leaves the dialog open and does nothing.
                if(dialogClickListener == null){
                    return;
                }
                // The dialog is dismissed before the callback, so the listener runs after the
                // dialog has started closing.
                this.dismiss();
                dialogClickListener.goToWeChat();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy_wechat_count);
        tvChatCount = (TextView) findViewById(R.id.tv_chat_count);
        // Null or empty text keeps whatever the layout defines.
        if(!TextUtils.isEmpty(chatCount)){
            tvChatCount.setText(chatCount);
        }
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvGoToWechat = (TextView) findViewById(R.id.tv_go_to_wechat);
        tvCancle.setOnClickListener(this);
        tvGoToWechat.setOnClickListener(this);
    }
    public void setDialogClickListener(DialogClickListener dialogClickListener){
        this.dialogClickListener = dialogClickListener;
    }
    public void setTvChatCount(String chatCount){
        this.chatCount = chatCount;
    }
    public interface DialogClickListener{
        void goToWeChat();
    }


}
