/*
 * Base for the app's dialogs: onCreate applies the subclass style, onViewCreated runs the initData
 * hook, and onDismiss notifies an optional listener. A main-thread handler backs dismissDelay and
 * is emptied in onDestroy, so no delayed dismiss outlives the fragment. showToastMessage uses the
 * AppManager instance as its context rather than the fragment's.
 */
package com.fenbevia.jsq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.app.AppManager;

/**
 * 对话框基类：onCreate 时由 setDialogStyle 设置样式，视图建好后调 initData，关闭时通知
 * OnDialogFragmentDismissListener
 */
public class BaseDialogFragment extends PermissionHandlerDialogFragment {

    public interface OnDialogFragmentDismissListener {
        void onDialogFragmentDismiss();
    }

    /**
     * A single listener; setting again replaces it and null clears it.
     */
    private OnDialogFragmentDismissListener onDialogFragmentDismissListener;
    /**
     * Bound to the main looper so delayed dismisses run on the UI thread whatever thread calls
     * dismissDelay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setOnDialogFragmentDismissListener(OnDialogFragmentDismissListener listener) {
        this.onDialogFragmentDismissListener = listener;
    }

    /**
     * 子类在此调用 setStyle 设置对话框样式，默认不改
     */
    protected void setDialogStyle() {
    }

    /**
     * 视图建好后调用，子类在此加载数据
     */
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate because setStyle only takes effect if called before the
        // dialog is created.
        setDialogStyle();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told after the superclass has handled the dismiss, and only when one is
        // set.
        if (onDialogFragmentDismissListener != null) {
            onDialogFragmentDismissListener.onDialogFragmentDismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Passing null drops every pending callback, so a dismissDelay posted earlier cannot fire
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * delayMillis 毫秒后关闭；allowStateLoss 为真时状态已保存也关闭
     */
    public void dismissDelay(int delayMillis, final boolean allowStateLoss) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Covers removal during the delay: dismissDelay(2000, false) followed by the user
                // closing the dialog at once finds isAdded false and does nothing.
                if (!isAdded()) {
                    return;
                }
                if (allowStateLoss) {
                    dismissAllowingStateLoss();
                } else {
                    dismiss();
                }
            }
        }, delayMillis);
    }

    protected AppManager getApp() {
        return AppManager.getInstance();
    }

    protected void showToastMessage(String message) {
        Toast.makeText(getApp(), message, Toast.LENGTH_SHORT).show();
    }
}
