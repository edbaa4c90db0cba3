/*
 * Lists the people the current user follows, with a list of recommended people above it. The top
 * list is backed by the shared data list, which is filled from GetRecomPersonListReq. The lower
 * FocusAdapter pages PersonFocusReq for the current uid. Following (AddFocusReq) and unfollowing
 * after a confirmation dialog (DeleteFocusReq) both report to onParseSuccess, which shows a toast
 * and reloads both lists. A local TAG_UPDATE broadcast triggers the same reload, with the receiver
 * registered in initView and unregistered in onDestroy.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.bean.RecommendPerson;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.DeleteFocusReq;
import com.fenbevia.jsq.concrete.base.request.GetRecomPersonListReq;
import com.fenbevia.jsq.concrete.base.request.PersonFocusReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.mine_tab_hint102)
public class MyFocusActivity extends LoadingActivity implements BaseRecycleAdapter.OnRecycleItemClickListener<OtherMessageBean>, OnParseObserver2<Object> ,RecommendPersonAdapter2.OnItemClickListener, View.OnClickListener {
    public static final String TAG_UPDATE = "my_focus_activity_update";
    private RecyclerView recyclerView;
    private RecyclerView topRecyclerView;
    private FocusAdapter adapter;
    private RecommendPersonAdapter2 topadapter;
    /**
     * Shared by both dialog buttons. The positive button unfollows otherMessageBean, which
     * onRecycleItemClick sets just before showing the dialog; the negative button only dismisses.
     */
    DialogInterface.OnClickListener unfollowDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new DeleteFocusReq(otherMessageBean.getUserId(), MyFocusActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The followed person awaiting unfollow confirmation; it is overwritten each time a new dialog
     * opens.
     */
    private OtherMessageBean otherMessageBean;
    private List<RecommendPerson> data = new ArrayList<>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing while the activity is finishing or before initView has created adapter;
            // otherwise it reloads both lists.
            if (isFinishing() || adapter == null) {

            } else {
                new GetRecomPersonListReq(MyFocusActivity.this).startRequest();
                adapter.startRefresh();
            }
        }
    };
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.my_focus_layout);
        // The receiver is registered before either adapter exists, which is why onReceive checks
        // adapter for null.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_UPDATE));
        topRecyclerView = findViewById(R.id.recycle_view_top);
        LinearLayoutManager manager = new LinearLayoutManager(MyFocusActivity.this, LinearLayoutManager.VERTICAL, false);
        topRecyclerView.setLayoutManager(manager);
        // data is shared with the top adapter, and GetRecomPersonListReq results are copied into
        // it in onParseSuccess.
        topadapter = new RecommendPersonAdapter2(MyFocusActivity.this,data);
        topRecyclerView.setAdapter(topadapter);
        topadapter.setOnItemClickListener(this);
        new GetRecomPersonListReq(MyFocusActivity.this).startRequest();

        recyclerView = findViewById(R.id.recycle_view);

        SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The followed list is paged for the current user's uid.
        adapter = new FocusAdapter(mSwipeRefreshLayout, new PersonFocusReq(AppManager.getInstance().getUid()));
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(MyFocusActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager1);
        adapter.startRefresh();
        adapter.setOnRecycleItemClickListener(this);
        findViewById(R.id.tv_find_more).setOnClickListener(this);
        findViewById(R.id.tv_find_more_top).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find_more:
                // Opens PersonFocusActivity for the current uid with the display name "我" ("me").
                Intent intent = new Intent(this,PersonFocusActivity.class);
                intent.putExtra("id",AppManager.getInstance().getUid());
                intent.putExtra("name","我");
                startActivity(intent);
                break;
            case R.id.tv_find_more_top:
                startActivity(new Intent(this, RecommendPersonActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onRecycleItemClick(OtherMessageBean data) {
        // An already-followed person gets a confirmation dialog before DeleteFocusReq is sent;
        // anyone else is followed at once.
        if (data.isIfFocus()) {
            otherMessageBean = data;
            AlertDialog.Builder builder=new AlertDialog.Builder(MyFocusActivity.this);
            builder.setMessage("确定要取消关注？");
            builder.setPositiveButton("确定", unfollowDialogListener);
            builder.setNegativeButton("取消", unfollowDialogListener);
            builder.show();
        } else {
            new AddFocusReq(data.getUserId(), this).startRequest();
        }
    }

    @Override
    public void onParseSuccess(Object object, int tag, MultiLoader<?> req) {
        // Follow and unfollow results both reload the recommendations and restart the followed
        // list, so a change shows in both lists.
        switch (tag) {
            case AddFocusReq.ID:
                showShortToast("关注成功");
                new GetRecomPersonListReq(MyFocusActivity.this).startRequest();
                adapter.startRefresh();
                break;
            case DeleteFocusReq.ID:
                showShortToast("取消关注成功");
                new GetRecomPersonListReq(MyFocusActivity.this).startRequest();
                adapter.startRefresh();
                break;
            case GetRecomPersonListReq.ID:
                // Copying into the shared list keeps topadapter's reference valid; an empty result
                // empties the top list.
                List<RecommendPerson> list = (List<RecommendPerson>) object;
                data.clear();
                data.addAll(list);
                topadapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void click(int position) {
        // Follows the recommended person at this position, skipping null or empty ids. The result
        // arrives under AddFocusReq.ID and refreshes both lists.
        String id = data.get(position).getId();
        if (id != null && !TextUtils.isEmpty(id)) {
            new AddFocusReq(id, this).startRequest();
        }
    }

}
