/*
 * Lists recommended people and their content in a vertical, swipe-refreshable list that loads more
 * pages as the user reaches the end. initView sets the layout, builds RecommendPersonAllAdapter
 * around a RecommendPersonReq, adds the paging scroll listener and starts the first load. Taps
 * from the adapter arrive in doClick, which either sends a follow request or opens a user or
 * experience page. A follow result comes back to onParseSuccess, which shows a toast, reloads the
 * list and sends two local update broadcasts.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.FlagBean;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.RecommendPersonReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

@InitTitle(getTitle = R.string.mine_tab_hint100)
public class RecommendPersonActivity extends LoadingActivity implements RecommendPersonAllAdapter.OnDoclickListener,
        OnParseObserver2<Object> {
    private RecommendPersonAllAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Number of end-of-list scroll callbacks still to ignore before paging starts; counts down
     * from 2 to 0 and then stays at 0.
     */
    private int isOnce = 2;

    /**
     * Type 0 follows the id, and type 1 opens that user's page. Types 2 and 3 open an experience:
     * the video page when videoId is non-empty, otherwise the detail page, with type 3 passing
     * type 2. An empty id does nothing.
     */
    @Override
    public void doClick(FlagBean flagBean, String videoId) {
        if (flagBean.getType() == 0) {
            if (flagBean.getContext() != null && !TextUtils.isEmpty(flagBean.getContext())) {
                new AddFocusReq(flagBean.getContext(), this).startRequest();
            }
        } else if (flagBean.getType() == 1) {
            if (flagBean.getContext() != null && !TextUtils.isEmpty(flagBean.getContext())) {
                Intent intent = new Intent(this, OtherIndexActivity.class);
                intent.putExtra("id", flagBean.getContext());
                startActivity(intent);
            }
        } else if (flagBean.getType() == 2) {
            if (flagBean.getContext() != null && !TextUtils.isEmpty(flagBean.getContext())) {
                if (!TextUtils.isEmpty(videoId)) {
                    Intent intent = new Intent(this, RecomVideoItemActivity.class);
                    intent.putExtra("exp_id", flagBean.getContext());
                    intent.putExtra("video_id", videoId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RecommendPersonActivity.this, RecomItemActivity.class);
                    intent.putExtra("exp_id", flagBean.getContext());
                    startActivity(intent);
                }

            }
        } else if (flagBean.getType() == 3) {
            if (flagBean.getContext() != null && !TextUtils.isEmpty(flagBean.getContext())) {
                if (!TextUtils.isEmpty(videoId)) {
                    Intent intent = new Intent(this, RecomVideoItemActivity.class);
                    intent.putExtra("exp_id", flagBean.getContext());
                    intent.putExtra("video_id", videoId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, RecomItemActivity.class);
                    intent.putExtra("exp_id", flagBean.getContext());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.recommend_person_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        adapter = new RecommendPersonAllAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout),
                new RecommendPersonReq());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Pages when the last item is fully visible. With isOnce at 2, the first such callback
        // sets it to 1 and returns, the second sets it to 0 and returns, and the third and every
        // later one call loadNextPage.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (isOnce > 0) {
                            isOnce--;
                            return;
                        }
                        RecommendPersonReq req = adapter.getRequest();
                        req.loadNextPage();
                    }
                }
            }
        );
        // The first load starts before the tap listener is attached, so rows are bound without a
        // listener until the next line runs.
        adapter.startRefresh();
        adapter.setOnDoclickListener(this);
    }

    @Override
    public void onParseSuccess(Object o, int requestId, MultiLoader<?> loader) {
        // Only follow results are handled: a toast confirms, the list reloads from the start, and
        // two local broadcasts with the focus update actions are sent.
        if (requestId == AddFocusReq.ID) {
            showShortToast("关注成功");
            adapter.startRefresh();
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_focus_activity_update"));
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_focus_fragment_update"));
        }
    }
}
