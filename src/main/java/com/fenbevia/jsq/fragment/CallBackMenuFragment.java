/*
 * A menu dialog that carries a value of any type T and hands it back, with the selected position,
 * to a listener. The menu list is stored in the arguments under "menu". The value and the listener
 * live only in fields set by the caller.
 */
package com.fenbevia.jsq.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenbevia.jsq.bean.Menu;

import java.util.ArrayList;

public class CallBackMenuFragment<T> extends BaseMenuFragment implements View.OnClickListener {

    public interface OnCallbackMenuSelectListener<T>{
        void onMenuSelect(int position, T callback);
    }

    private T callback;
    private CallBackMenuFragment.OnCallbackMenuSelectListener<T> onCallbackMenuSelectListener;

    public static <T> CallBackMenuFragment<T> newInstance(T callback, ArrayList< Menu> menus){
        CallBackMenuFragment<T> instance = new CallBackMenuFragment<>();
        instance.setCallback(callback);
        Bundle bundle = new Bundle(1);
        bundle.putParcelableArrayList("menu", menus);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then passes the clicked view's id as the position together with the
        // stored value. Without a listener, a click only dismisses.
        dismiss();
        if(onCallbackMenuSelectListener != null){
            onCallbackMenuSelectListener.onMenuSelect(v.getId(), callback);
        }
    }

    public void setCallback(T callback) {
        this.callback = callback;
    }

    public void setOnCallbackMenuSelectListener(OnCallbackMenuSelectListener<T> onCallbackMenuSelectListener) {
        this.onCallbackMenuSelectListener = onCallbackMenuSelectListener;
    }
}
