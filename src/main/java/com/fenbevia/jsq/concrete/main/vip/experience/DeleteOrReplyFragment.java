/*
 * Shows a frameless menu offering reply, delete or cancel for one comment and passes the choice to
 * a host listener. newInstance puts the username in the arguments under "current". onCreateView
 * routes the three buttons and the root view to onClick, which reads the name back when reply is
 * tapped. Every click ends with dismiss.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.BaseDialogFragment;

/**
 * 回复还是删除弹窗
 */
public class DeleteOrReplyFragment extends BaseDialogFragment implements View.OnClickListener{

    public interface OnReplyOrDeleteListener{
        void onReply(String username);
        void onDelete();
    }
    private OnReplyOrDeleteListener onReplyOrDeleteListener;

    public void setOnReplyOrDeleteListener(OnReplyOrDeleteListener onReplyOrDeleteListener) {
        this.onReplyOrDeleteListener = onReplyOrDeleteListener;
    }

    /**
     * Use this factory rather than the bare constructor: without arguments the reply branch skips
     * its callback. The key "current" must match the one read in onClick.
     */
    public static DeleteOrReplyFragment newInstance(String username){
        DeleteOrReplyFragment replyFragment = new DeleteOrReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("current", username);
        replyFragment.setArguments(bundle);
        return replyFragment;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(STYLE_NO_FRAME, R.style.no_dim_dialog_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reply:
                if (onReplyOrDeleteListener != null) {
                    // onReply fires only when both the listener and the arguments exist; otherwise
                    // the tap only closes the dialog. The name is null if "current" was never put.
                    if (getArguments() != null) {
                        onReplyOrDeleteListener.onReply(getArguments().getString("current"));
                    }
                }
                dismiss();
                break;
            case R.id.tv_delete:
                if (onReplyOrDeleteListener != null){
                    onReplyOrDeleteListener.onDelete();
                }
                dismiss();
                break;
                // Cancel and taps on the root view land here.
                default:
                    dismiss();
                    break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delete_or_reply_layout, null);
        view.findViewById(R.id.tv_reply).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.setOnClickListener(this);
        return view;
    }


}
