/*
 * Shows the experience items saved in one favourites folder, whose id and name arrive in the
 * launching intent, in a two-column staggered grid fed by CollectExpAdapter through a
 * CollectExpReq. A manage toggle reveals a folder-delete button and a bottom bar. Selections
 * reported through onSelectAction collect item ids in buffList, which the bottom bar uses either
 * to unfavourite them here or to move them through CollectFragment. Request results come back
 * through onParseSuccess, keyed by request ID. The two local broadcasts let the dialogs trigger a
 * reload, or a move into a folder that was just created. resetView is the common way out of manage
 * mode and always empties buffList.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.concrete.base.adapter.CollectExpAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.CollectExpReq;
import com.fenbevia.jsq.concrete.base.request.CollectReq;
import com.fenbevia.jsq.concrete.base.request.DeleteCollectReq;
import com.fenbevia.jsq.concrete.base.request.RemoveCollectReq;
import com.fenbevia.jsq.image.OnSelectListener;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends LoadingActivity implements OnSelectListener,OnParseObserver2<Object>, BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>, View.OnClickListener, CollectFragment.OnCommitListener, EmptyRecyclerAdapter.EmptyListener, CollectExpAdapter.OnItemClickListener, CollectExpAdapter.OnUpClickListener {


    /**
     * Filled from the intent extras "id" and "name" in initView. The name is also compared with
     * the default-folder label to block deletion.
     */
    String folderId = "";
    String folderName = "";
    private TextView tvTitle;
    private TextView tvDelete;
    private TextView tvControlOrCancle;
    private RecyclerView recyclerView;
    private LinearLayout llBottom;
    private TextView tvNotice;
    private TextView tvRemove;
    private TextView tvCancel;
    private CollectExpAdapter adapter;
    /**
     * Ids of the items selected in manage mode. onSelectAction toggles them, the remove and cancel
     * buttons and receiver2 read them, and resetView and onDestroy clear them.
     */
    private ArrayList<String> buffList = new ArrayList<>();
    /**
     * Action for receiver. CollectFragment broadcasts the same string after a successful move, so
     * this screen leaves manage mode and reloads.
     */
    public static final String TAG_UPDATE = "collect_update";
    /**
     * Action for receiver2. CreateCollectFragment broadcasts the same string after creating a
     * folder, which here starts moving the selected items into it.
     */
    public static final String TAG_UPDATE2 = "collect_update2";

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.collect_layout2);
        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_UPDATE));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver2, new IntentFilter(TAG_UPDATE2));

        Intent intent = getIntent();
        folderId = intent.getStringExtra("id");
        folderName = intent.getStringExtra("name");

        findViewById(R.id.common_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.common_header_title);
        tvTitle.setText(folderName);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        tvDelete.setVisibility(View.GONE);
        tvControlOrCancle = (TextView) findViewById(R.id.common_header_right_text);

        tvControlOrCancle.setOnClickListener(this);
        // Manage mode is tracked only by this label's text: onClick compares it with the same
        // literal to decide between entering manage mode and calling resetView.
        tvControlOrCancle.setText("管理");

        tvNotice = (TextView) findViewById(R.id.tv_notice);
        // The counter starts at zero to match the empty buffList. onSelectAction rebuilds the same
        // markup with the live count.
        tvNotice.setText(Html.fromHtml("<font color='#777777'>已选中</font><font color='#000000'>0</font><font color='#777777'>个心得</font>"));

        tvRemove = (TextView) findViewById(R.id.tv_remove);
        tvRemove.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llBottom.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        // Screen width converted from pixels to dp. Half of it goes to the adapter, matching the
        // two columns of the layout manager below.
        int width = DensityUtil.px2dip(this, getWindowManager().getDefaultDisplay().getWidth());
        // The adapter holds the swipe-refresh layout and this folder's CollectExpReq, so
        // startRefresh reloads this folder's items.
        adapter = new CollectExpAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new CollectExpReq(folderId), this, this, width / 2);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnUpClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 5 dp spacing converted to pixels, with a span count of 2 to match the layout manager.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 5.0F), 2));
        recyclerView.setLayoutManager(layoutManager);
        adapter.setEmptyListener(this);

    }

    @Override
    public void onAddCollect(int flag) {
        if (flag == 1) {
            CreateCollectFragment collectFragment = CreateCollectFragment.newInstance();
            collectFragment.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.common_header_right_text:
                // Entering manage mode switches the label to cancel, shows the delete button and
                // bottom bar, and turns on the adapter's selection views. A second press goes
                // through resetView.
                if (tvControlOrCancle.getText().equals("管理")) {
                    tvControlOrCancle.setText("取消");
                    tvDelete.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    adapter.setDelectViewVisible(true);
                } else {
                    resetView();
                }
                break;
            case R.id.tv_delete:
                // The default folder is recognised by its display name only and can't be deleted.
                // Any other folder needs confirmation first.
                if (folderName.equals("默认收藏夹")) {
                    showShortToast("该收藏夹无法删除哦");
                } else {
                    new AlertDialog.Builder(this).setMessage("确认删除吗？收藏夹下的所有心得都会被取消收藏哦")
                            .setPositiveButton("确定", deleteFolderListener)
                            .setNegativeButton("取消", deleteFolderListener)
                            .show();
                }
                break;
            case R.id.tv_remove:
                if (buffList.size() < 1) {
                    showShortToast("没有选中任何心得哦");
                } else {
                    // Type 2 makes CollectFragment move the selected ids with RemoveCollectReq
                    // instead of adding them. Success comes back through the TAG_UPDATE broadcast,
                    // not through onParseSuccess here.
                    CollectFragment.newInstance(buffList, 2).show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.tv_cancel:
                if (buffList.size() < 1) {
                    showShortToast("没有选中任何心得哦");
                } else {
                    new AlertDialog.Builder(this).setMessage("确定要取消收藏这" + buffList.size() + "个心得？")
                            .setPositiveButton("确定", cancelCollectListener)
                            .setNegativeButton("取消", cancelCollectListener)
                            .show();
                }
                break;
        }
    }

    /**
     * Confirms unfavouriting. The positive button sends CollectReq with type 2 for buffList in
     * this folder, and its success is handled under CollectReq.ID in onParseSuccess.
     */
    DialogInterface.OnClickListener cancelCollectListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new CollectReq(buffList, folderId, 2, CollectActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void up(ExperienceItem item) {
        // Sends code 2 when the item is already praised and 1 when it is not.
        if (item.isIfPraise()) {
            new AddExpPraiseReq(item.getId(), 2, this).startRequest();
        } else {
            new AddExpPraiseReq(item.getId(), 1, this).startRequest();
        }
    }


    /**
     * The positive button deletes the whole folder. On success onParseSuccess closes this
     * activity.
     */
    DialogInterface.OnClickListener deleteFolderListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new DeleteCollectReq(folderId, CollectActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buffList.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver2);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;
            if (null == adapter) return;
            resetView();
            adapter.startRefresh();
        }
    };

    private BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;
            if (null == adapter) return;
            // Moves the selected items into CommonUtil.collectId, which CreateCollectFragment sets
            // to the new folder's id just before broadcasting TAG_UPDATE2. buffList still holds
            // the selection because resetView has not run on this path.
            new RemoveCollectReq(buffList, CommonUtil.collectId, CollectActivity.this).startRequest();
        }
    };

    @Override
    protected void onRightTextClick(View v) {
        super.onRightTextClick(v);
    }

    @Override
    public void onParseSuccess(Object obj, int tag, MultiLoader<?> loader) {
        // Each success shows a toast and broadcasts "my_collect_update" to listeners elsewhere.
        // Cancel and move also leave manage mode and reload, while a folder delete finishes this
        // screen.
        switch (tag) {
            case CollectReq.ID: // CollectReq
                showShortToast("取消收藏成功");
                resetView();
                adapter.startRefresh();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_collect_update"));
                break;
            case DeleteCollectReq.ID: // DeleteCollectReq
                showShortToast("删除收藏夹成功");
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_collect_update"));
                finish();
                break;
            case RemoveCollectReq.ID: // RemoveCollectReq
                showShortToast("移动成功");
                resetView();
                adapter.startRefresh();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_collect_update"));
        }
    }

    @Override
    public void click(String id) {
        Intent intent = new Intent(this, OtherIndexActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Puts the label, buttons, bottom bar and adapter selection views back to browsing state and
     * drops the selection. The counter text is not rebuilt here.
     */
    public void resetView() {
        tvControlOrCancle.setText("管理");
        tvDelete.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        adapter.setDelectViewVisible(false);
        buffList.clear();
    }


    @Override
    public void onSelectAction(String buff) {
       // Selection toggles: reporting the same id twice removes it. For example, selecting "a",
       // then "b", then "a" again leaves ["b"] and shows a count of 1.
       if (buffList.contains(buff)){
           buffList.remove(buff);
       }else {
           buffList.add(buff);
       }
        String notice = "<font color='#777777'>已选中</font><font color='#000000'>" + buffList.size() + "</font><font color='#777777'>个心得</font>";
        tvNotice.setText(Html.fromHtml(notice));
    }

    public List<String> getBuffList() {
        return buffList;
    }

    @Override
    public void onRecycleItemClick(ExperienceItem item) {
        // Items with a video id open RecomVideoItemActivity with exp_id and video_id. All other
        // items open RecomItemActivity with exp_id and the item type.
        if (!TextUtils.isEmpty(item.getVideoId())){
            Intent intent = new Intent(this,RecomVideoItemActivity.class);
            intent.putExtra("exp_id",item.getId());
            intent.putExtra("video_id",item.getVideoId());
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,RecomItemActivity.class);
            intent.putExtra("exp_id",item.getId());
            intent.putExtra("type",item.getType());
            startActivity(intent);
        }
    }

    @Override
    public void empty(boolean empty) {
        // Hides the grid while the adapter reports no items and shows it again once there are
        // some.
        if (empty) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
