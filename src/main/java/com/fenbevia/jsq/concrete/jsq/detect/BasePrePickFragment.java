/*
 * Holds the date and meal type that subclasses load meal data for, and reloads when asked by local
 * broadcast. The date and type come from the host activity when it implements the matching
 * listener, otherwise from fixed defaults. A receiver for TAG_LOAD_FIRST_PAGE lives as long as the
 * fragment's view and calls the subclass's loadFirstMealPage.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.concrete.analyze.daily.OnFetchDateListener;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.fragment.LoadingFragment;

import org.threeten.bp.LocalDate;

/**
 * 按日期和餐次加载餐次数据的fragment基类
 */

public abstract class BasePrePickFragment extends LoadingFragment {

    /**
     * 刷新第一条餐次数据的tag
     */
    public static final String TAG_LOAD_FIRST_PAGE = "load_first_page";

    private OnFetchTypeListener onFetchTypeListener;
    private OnFetchDateListener onFetchDateListener;

    /**
     * If the host never implemented OnFetchDateListener, this is today's date on each call, not a
     * date fixed at attach time.
     */
    protected LocalDate getDate() {
        return onFetchDateListener == null ? LocalDate.now() : onFetchDateListener.fetchDate();
    }

    /**
     * Without a host OnFetchTypeListener, subclasses always load breakfast.
     */
    protected MealType getMealType() {
        return onFetchTypeListener == null ? MealType.BREAKFAST : onFetchTypeListener.fetchMealType();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is taken only if the context implements it, so a host may supply one, both
        // or neither.
        if (context instanceof OnFetchDateListener) {
            onFetchDateListener = (OnFetchDateListener) context;
        }
        if (context instanceof OnFetchTypeListener) {
            onFetchTypeListener = (OnFetchTypeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so the receiver is active
        // only while a view exists and is never registered twice.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(TAG_LOAD_FIRST_PAGE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive while the fragment is detached; loading then would touch a
            // missing activity, so it is dropped.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            loadFirstMealPage();
        }
    };

    /**
     * 加载第一条餐次饮食的方法
     */
    public abstract void loadFirstMealPage();
}
