/*
 * Shows a paged, pull-to-refresh list of users who started following the current user, and lets
 * the user follow or unfollow each one. initView wires a NewFocusAdapter to a NewFocusReq, loads
 * more pages when the list bottom is reached and starts the first refresh. Button taps in the
 * adapter come back through onRecycleItemClick. Following starts an AddFocusReq at once, while
 * unfollowing first asks for confirmation and keeps the chosen row in newFocusBean until the
 * dialog answers. Both requests report to onParseSuccess, which shows a toast and refreshes the
 * whole list so the buttons reflect the new state.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.NewFocusBean;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.DeleteFocusReq;
import com.fenbevia.jsq.concrete.base.request.NewFocusReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

/**
 *关注界面
 */
@InitTitle(getTitle = R.string.mine_tab_hint103)
public class NewFocusActivity extends LoadingActivity implements View.OnClickListener , BaseRecycleAdapter.OnRecycleItemClickListener<NewFocusBean>,OnParseObserver2<Void> {

    private RecyclerView recyclerView;
    private NewFocusAdapter adapter;
    /**
     * Holds the row awaiting unfollow confirmation. It is set just before the dialog is shown and
     * read by the positive button, so a later tap on another row replaces it.
     */
    private NewFocusBean newFocusBean;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fans_or_focus_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        adapter = new NewFocusAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new NewFocusReq());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, so the
                // next page is requested on every scroll state change that happens at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    adapter.getRequest().loadNextPage();
                }
            }
        });
        adapter.startRefresh();
        adapter.setOnRecycleItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onParseSuccess(Void data, int what, MultiLoader<?> loader) {

        // what carries the request ID, which lets one observer tell the follow and unfollow
        // responses apart; any other ID is ignored.
        switch (what){
            case AddFocusReq.ID://关注成功
                showShortToast("关注成功");
                adapter.startRefresh();
                break;
            case DeleteFocusReq.ID://取消关注成功
                showShortToast("取消关注成功");
                adapter.startRefresh();
                break;
        }
    }

    DialogInterface.OnClickListener unfollowDialogListener=new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE://确定
                    new DeleteFocusReq(newFocusBean.getUserId(),NewFocusActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE://取消
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onRecycleItemClick(NewFocusBean bean) {
        // isIfFocus true means the row already shows the unfollow button, so this tap is an
        // unfollow and must be confirmed first.
        if (bean.isIfFocus()){
            newFocusBean=bean;
            new AlertDialog.Builder(this)
                    .setMessage("确定要取消关注？")//设置显示的内容
                    .setPositiveButton("确定",unfollowDialogListener)//添加确定按钮
                    .setNegativeButton("取消", unfollowDialogListener)//添加返回按钮
                    .show();//在按键响应事件中显示此对话框
        }else {
            // Following needs no confirmation; the result arrives in onParseSuccess with
            // AddFocusReq.ID.
            new AddFocusReq(bean.getUserId(),this).startRequest();
        }
    }
}
