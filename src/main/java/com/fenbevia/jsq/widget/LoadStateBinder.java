/*
 * Static helpers that attach status overlays (loading spinner, failure view, empty view) to a
 * container and register each one as an observer of the request whose state it shows. Network
 * loaders feed load, fail and parse observers; local requests use OnLocalLoadListener instead.
 */
package com.fenbevia.jsq.widget;

import android.view.ViewGroup;

import com.fenbevia.jsq.listener.OnDataCountListener;
import com.fenbevia.jsq.request.BaseJsonLoader;
import com.fenbevia.jsq.request.LocalRequest;
import com.fenbevia.jsq.request.PageLoader;

import java.util.Collection;

/**
 * @decs: 加载状态空页面
 */
public class LoadStateBinder {
    public static <T> void bindLoadingLayout(ViewGroup viewGroup, BaseJsonLoader<T> request) {
        LoadingLayout<T> layout = new LoadingLayout<>(viewGroup.getContext());
        // Added with the container's default layout params, unlike the fail layout below.
        viewGroup.addView(layout);
        request.registerLoadObserver(layout);
        request.registerParserObserver(layout);
    }

    public static <T> void bindLocalLoadingLayout(ViewGroup viewGroup, LocalRequest<T> request) {
        LocalLoadingLayout<T> layout = new LocalLoadingLayout<>(viewGroup.getContext());
        viewGroup.addView(layout);
        request.addOnLocalLoadListener(layout);
    }

    public static <T> void bindFailLayout(ViewGroup viewGroup, BaseJsonLoader<T> request) {
        FailLayout<T> failLayout = new FailLayout<>(viewGroup.getContext());
        // The retry button restarts this same request.
        failLayout.setRequest(request);
        // bindRequestLayout adds this after the loading layout, so it comes later in the child
        // order and draws above it.
        viewGroup.addView(failLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        request.registerFailObserver(failLayout);
        request.registerParserObserver(failLayout);
    }

    public static <T> void bindRequestLayout(ViewGroup viewGroup, BaseJsonLoader<T> request) {
        bindLoadingLayout(viewGroup, request);
        bindFailLayout(viewGroup, request);
    }

    @Deprecated
    public static <T> OnDataCountListener bindPageRequestLayout(ViewGroup viewGroup, PageLoader<T> request) {
        bindRequestLayout(viewGroup, request);
        PageEmptyLayout emptyLayout = new PageEmptyLayout(viewGroup.getContext());
        viewGroup.addView(emptyLayout);
        return emptyLayout;
    }

    @Deprecated
    public static OnDataCountListener bindLocalPageRequestLayout(ViewGroup viewGroup) {
        PageEmptyLayout emptyLayout = new PageEmptyLayout(viewGroup.getContext());
        viewGroup.addView(emptyLayout);
        return emptyLayout;
    }

    @Deprecated
    public static <E, C extends Collection<E>> void bindCollectionRequestLayout(ViewGroup viewGroup, BaseJsonLoader<C> request) {
        bindRequestLayout(viewGroup, request);
        EmptyLayout<E, C> emptyLayout = new EmptyLayout<>(viewGroup.getContext());
        viewGroup.addView(emptyLayout);
        request.registerParserObserver(emptyLayout);
    }

    @Deprecated
    public static <E, C extends Collection<E>> void bindLocalCollectionRequestLayout(ViewGroup viewGroup, LocalRequest<C> request) {
        LocalEmptyLayout<E, C> emptyLayout = new LocalEmptyLayout<>(viewGroup.getContext());
        viewGroup.addView(emptyLayout);
        request.addOnLocalLoadListener(emptyLayout);
    }

}
