/*
 * Connects an ExpandListLoader to an ExpandableListView. The constructor registers with the loader
 * for parse results and failures, installs itself as the list's adapter and sets a fade-and-slide
 * layout animation. starRefresh asks the loader to run. A successful parse replaces all groups
 * and, when defaultExpandAll is set, expands each one. A failure shows its message as a toast
 * unless the code is 304.
 */
package com.fenbevia.jsq.adapter.listview;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;

import com.fenbevia.jsq.bean.ExpandableBean;
import com.fenbevia.jsq.request.ExpandListLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnParseObserver;

import java.util.List;

public abstract class BaseExpandListAdapter<C, G extends ExpandableBean<C>, P extends ExpandListLoader<C, G>, CH, GH>
        extends BaseCusExpandableAdapter<C, G, CH ,GH>
        implements OnParseObserver<List<G>>, OnFailSessionObserver {
    private P request;
    private boolean defaultExpandAll;
    private ExpandableListView expandableListView;

    public BaseExpandListAdapter(P loader, ExpandableListView expandableListView) {
        super(expandableListView.getContext());
        loader.registerParserObserver(this);
        loader.registerFailObserver(this);
        this.request = loader;
        expandableListView.setAdapter(this);
        this.expandableListView = expandableListView;
        initAnimation();
    }

    protected void initAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        // The offsets are relative to the row's own size, so each row slides down from one row
        // height above into place.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(150);
        set.addAnimation(animation);

        // The set lasts as long as its longest child, 150 ms, so the 0.5 delay starts each next
        // row about 75 ms after the one before.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        expandableListView.setLayoutAnimation(controller);
    }

    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    public void starRefresh() {
        request.startRequest();
    }

    @Override
    public void onFailSession(String msg, int code) {
        // Code 304 is dropped silently; any other code shows msg.
        if (code == 304) {
            return;
        }
        showToast(msg);
    }

    @Override
    public void onParseSuccess(List<G> t) {
        List<G> list = getDataList();
        list.clear();
        list.addAll(t);
        notifyDataSetChanged();
        // Expansion runs after the notify, so the list already holds the new groups; the flag
        // starts false and is read at each parse, so setting it later affects the next load.
        if (!defaultExpandAll) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            expandableListView.expandGroup(i);
        }
    }

    public P getRequest() {
        return request;
    }

    public boolean isDefaultExpandAll() {
        return defaultExpandAll;
    }

    public void setDefaultExpandAll(boolean defaultExpandAll) {
        this.defaultExpandAll = defaultExpandAll;
    }
}
