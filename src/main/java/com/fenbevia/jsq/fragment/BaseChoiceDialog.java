/*
 * Abstract dialog fragment that inflates a shared choice layout with a background area, a cancel
 * button, a confirm button and a FrameLayout slot, which each subclass fills through
 * populateContent. The caller stores a listener and a typed payload with setDialogActionListener.
 * Only confirm passes that payload on. Cancel and a tap on the background just dismiss.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenbevia.jsq.R;

/**
 * 当存在具体业务对象的时候,需要在弹框之间传递
 */

public abstract class BaseChoiceDialog<T> extends BaseQueueDialogFragment implements View.OnClickListener {

    protected DialogActionListener<T> actionListener;
    protected T payload;

    /**
     * Only dismisses, so the stored listener is never called on this path.
     */
    protected void cancel() {
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses first and then hands over the payload, so the listener runs after the dialog is
     * already closing; a null listener makes confirm a plain dismiss.
     */
    protected void confirm() {
        dismissAllowingStateLoss();
        if (actionListener != null) {
            actionListener.doDialogAction(payload);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击空白出dismiss
            case R.id.common_linear_layout_id:
                dismissAllowingStateLoss();
                break;
            case R.id.common_cancel_id:
                cancel();
                break;
            case R.id.common_confirm_id:
                confirm();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout params in the XML are not
        // applied.
        View rootView = inflater.inflate(R.layout.base_dialog_choice_layout, null);
        rootView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        // The cast requires the layout's container_id view to be a FrameLayout; the subclass adds
        // its content here before the view is returned.
        populateContent((FrameLayout) rootView.findViewById(R.id.container_id), inflater);
        return rootView;
    }

    /**
     * 填充到父容器内部的View,供子类继承
     *
     * @param parent   父容器
     * @param inflater 用于加载布局的Inflater
     */
    protected abstract void populateContent(FrameLayout parent, LayoutInflater inflater);

    /**
     * Both values are plain fields rather than arguments, so they must be set before confirm is
     * clicked, and a fragment recreated by the system starts with both null.
     */
    public void setDialogActionListener(DialogActionListener<T> actionListener, T payload) {
        this.actionListener = actionListener;
        this.payload = payload;
    }


    public interface DialogActionListener<T> {
        void doDialogAction(T data);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

}
