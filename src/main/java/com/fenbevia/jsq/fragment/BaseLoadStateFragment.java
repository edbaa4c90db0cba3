/*
 * Generic fragment that implements the parse, session-failure and load observer callbacks as
 * no-ops for subclasses to override. On attach it finds a FragmentLoadListener, first in the host
 * context and then in the target fragment. In onCreate it reads a bound id from the "id" argument.
 */
package com.fenbevia.jsq.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.listener.FragmentLoadListener;
import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;

public class BaseLoadStateFragment<T> extends Fragment implements OnParseObserver<T>, OnFailSessionObserver, BaseHttpRequest.LoadObserver {
    protected FragmentLoadListener loadListener;
    protected int boundId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context wins, and the target fragment is only checked when the context does not
        // implement the listener; if neither does, the field stays as it was.
        if (context instanceof FragmentLoadListener) {
            loadListener = ((FragmentLoadListener) context);
        } else {
            Fragment parent = getTargetFragment();
            if (parent instanceof FragmentLoadListener) {
                loadListener = ((FragmentLoadListener) parent);
            }
        }

    }

    /**
     * 开始进入重置 ID
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, or getArguments returns null and
        // this throws. A missing "id" key gives 0, and any value from setBoundId made before
        // onCreate is overwritten.
        boundId = getArguments().getInt("id", 0);
    }

    /**
     * Only lasts if called after onCreate, which otherwise replaces it with the argument value.
     */
    public void setBoundId(int boundId) {
        this.boundId = boundId;
    }

    public void setFragmentLoadListener(FragmentLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onFailSession(String msg, int errCode) {

    }

    @Override
    public void onLoadFinishObserver() {

    }

    @Override
    public void onParseSuccess(T data) {

    }

    @Override
    public void onPreLoadObserver() {

    }
}
