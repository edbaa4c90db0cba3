/*
 * Gives a fragment its host activity as a loading or session-failure observer. Each getter checks
 * one interface and returns the cast activity, or null when the fragment is detached or the
 * activity lacks that interface.
 */
package com.fenbevia.jsq.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;

public abstract class LoadingFragment extends BaseFragment {
    @Nullable
    public OnFailSessionObserver getFailObserver() {
        FragmentActivity activity = getActivity();
        return activity instanceof OnFailSessionObserver ? (OnFailSessionObserver) activity : null;
    }

    @Nullable
    public BaseHttpRequest.LoadObserver getLoadObserver() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseHttpRequest.LoadObserver ? (BaseHttpRequest.LoadObserver) activity : null;
    }

    @Nullable
    public OnLoadObserver2 getLoadObserver2() {
        FragmentActivity activity = getActivity();
        return activity instanceof OnLoadObserver2 ? (OnLoadObserver2) activity : null;
    }

    @Nullable
    public OnFailSessionObserver2 getOnFailObserver2() {
        FragmentActivity activity = getActivity();
        return activity instanceof OnFailSessionObserver2 ? (OnFailSessionObserver2) activity : null;
    }
}
