/*
 * User-search results tab: a vertical list backed by SearchPersonAdapter and a SearchPersonReq,
 * refreshed with the shared query on each TAG_UPDATE broadcast and paged forward when the last row
 * is fully visible. Tapping a row switches following: a followed user gets a confirm dialog whose
 * positive button sends DeleteFocusReq, and anyone else gets AddFocusReq at once; either success
 * shows a toast and refreshes the list. The adapter's own item callback opens that user's profile
 * screen. The isOnce counter is reset to 2 before each refresh and skips the next two
 * bottom-reached scroll callbacks.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.SearchPersonAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.DeleteFocusReq;
import com.fenbevia.jsq.concrete.base.request.SearchPersonReq;
import com.fenbevia.jsq.concrete.jsq.detect.BasePrePickFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

public class SearchPersonFragment extends BasePrePickFragment implements BaseRecycleAdapter.OnRecycleItemClickListener<OtherMessageBean>, EmptyRecyclerAdapter.EmptyListener, SearchPersonAdapter.OnItemClickListener, OnParseObserver2<Object> {
    private SearchPersonAdapter adapter;
    private RecyclerView recyclerView;

    public static final String TAG_UPDATE = "search_person_update";

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myfocus_layout, null);
        // Registered here and unregistered in onDestroyView, so each created view holds one
        // registration.
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(receiver, new IntentFilter(TAG_UPDATE));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // Starts with an empty query, until the first broadcast supplies one.
        adapter = new SearchPersonAdapter((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout),new SearchPersonReq(""));
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // findLastCompletelyVisibleItemPosition gives -1 when no row is fully visible;
                // with an empty list the count is 0, so -1 == 0 - 1 and an empty list also counts
                // as reaching the bottom.
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int count = layoutManager.getItemCount();
                if (lastVisibleItemPosition == count - 1) {
                    // After a refresh isOnce is 2: the first match lowers it to 1 and returns, the
                    // second lowers it to 0 and returns, and only the third calls loadNextPage.
                    if (isOnce>0){
                        isOnce--;
                        return;
                    }
                    adapter.getRequest().loadNextPage();
                }
            }
        });
        adapter.setOnRecycleItemClickListener(this);
        // Routes the adapter's item callback to click(userId), which opens the profile.
        adapter.setOnItemClickListener(this);
        return view;
    }



    @Override
    public void loadFirstMealPage() {
        adapter.getRequest().loadFirstPage();

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            // Reset before startRefresh so the two skips apply to the reload that follows.
            isOnce=2;
            adapter.startRefresh(CommonUtil.search);

        }
    };

    @Override
    public void onRecycleItemClick(OtherMessageBean value) {
        if (value.isIfFocus()) {
            // Kept so the dialog's positive button knows which user to unfollow; each tap on a
            // followed row overwrites it.
            otherMessageBean = value;
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // One listener handles both buttons and tells them apart by the which argument.
            builder.setMessage("确定要取消关注？").setPositiveButton("确定", dialogClickListener).setNegativeButton("取消", dialogClickListener).show();
        } else {
            // Not yet followed: the follow request is sent with no confirmation.
            new AddFocusReq(value.getUserId(), this).startRequest();
        }
    }

    @Override
    public void click(String userId) {
        Intent intent = new Intent(getContext(), OtherIndexActivity.class);
        intent.putExtra("id", userId);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(receiver);
    }

    @Override
    public void empty(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onParseSuccess(Object data, int id, MultiLoader<?> loader) {
        // Only the follow and unfollow request ids react here; any other id is ignored.
        switch (id) {
            case AddFocusReq.ID:
                showToastMessage("关注成功");
                isOnce=2;
                adapter.startRefresh();
                break;
            case DeleteFocusReq.ID:
                showToastMessage("取消关注成功");
                isOnce=2;
                adapter.startRefresh();
                break;
        }
    }

    /**
     * Set only in onRecycleItemClick, just before the dialog is shown, so it is non-null when the
     * positive button is pressed.
     */
    private OtherMessageBean otherMessageBean;
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new DeleteFocusReq(otherMessageBean.getUserId(), SearchPersonFragment.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Starts at 2, so the first load also skips two bottom-reached callbacks.
     */
    private int isOnce = 2;
}
