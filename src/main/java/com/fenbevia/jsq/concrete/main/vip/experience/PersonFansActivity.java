/*
 * Lists the fans of the user whose id arrives in the intent, with FansAdapter loading pages from
 * PersonFansReq. Tapping a row toggles following that fan: when isIfEachOtherFocus is true it asks
 * for confirmation and then unfollows, otherwise it follows at once. Follow and unfollow results
 * come back through onParseSuccess, which shows a toast and reloads the whole list so rows show
 * server state. The adapter's separate click callback opens that user's profile in
 * OtherIndexActivity.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.DeleteFocusReq;
import com.fenbevia.jsq.concrete.base.request.PersonFansReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

//粉丝列表 参考View:fans_or_focus_layout.xml
public class PersonFansActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener<OtherMessageBean>,
        OnParseObserver2<Void>, FansAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private FansAdapter adapter;
    private TextView tvName;
    private String userId = "";
    /**
     * Row chosen for unfollow; it is set just before the dialog opens and read by the dialog's
     * positive button.
     */
    private OtherMessageBean otherMessageBean;

    @Override
    public void click(String id){
        Intent intent = new Intent(PersonFansActivity.this, OtherIndexActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fans_or_focus_layout);
        Intent intent = getIntent();
        userId = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");
        // Defaults to 1 when the extra is absent and is used only as the adapter's constructor
        // argument.
        int type = intent.getIntExtra("type", 1);
        tvName = findViewById(R.id.common_header_title);
        tvName.setText(name+"的粉丝");
        recyclerView = findViewById(R.id.recycle_view);
        adapter = new FansAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout),new PersonFansReq(userId),type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(PersonFansActivity.this,LinearLayoutManager.VERTICAL,false));
        // Loading starts here; later follow changes call startRefresh again to reload from
        // scratch.
        adapter.startRefresh();
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnItemClickListener(this);
        findViewById(R.id.common_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
        }
    }


    @Override
    public void onParseSuccess(Void result, int requestCode, MultiLoader<?> loader) {
        switch (requestCode){
            case AddFocusReq.ID:
                showShortToast("关注成功");
                // The whole list is reloaded instead of patching the one row, so every row's
                // follow state comes from the server.
                adapter.startRefresh();
                break;
            case DeleteFocusReq.ID:
                showShortToast("取消关注成功");
                adapter.startRefresh();
                break;
        }
    }

    @Override
    public void onRecycleItemClick(OtherMessageBean data) {
        // Only a mutual follow counts as already followed on this screen.
        if (data.isIfEachOtherFocus()){
            //去除关注
            otherMessageBean = data;
            new AlertDialog.Builder(PersonFansActivity.this).setMessage("确定要取消关注？")
                    .setPositiveButton("确定", unfollowDialogListener)
                    .setNegativeButton("取消", unfollowDialogListener)
                    .show();
        }else{
            //添加关注
            new AddFocusReq(data.getUserId(), this).startRequest();
        }
    }

    //取消关注确认对话框
    DialogInterface.OnClickListener unfollowDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Uses the row stored by onRecycleItemClick before the dialog was shown.
                    new DeleteFocusReq(otherMessageBean.getUserId(), PersonFansActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
}
