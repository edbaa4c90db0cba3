/*
 * Shows another user's profile: a header filled from one profile request, and below it a
 * two-column staggered grid of that user's experience posts, loaded page by page. initView reads
 * the user id from the intent extra "id". It starts GetOtherMessageReq with this activity as
 * observer and builds an OtherExpAdapter around an OtherExpReq for the same id. Request results
 * come back through onParseSuccess, switched on request code: the profile result goes to
 * resetView, while follow and unfollow results swap which of the two follow buttons is visible.
 * The userId field is shared by both requests, the follow actions and the fans and focus screens,
 * but userName is only known after resetView has run.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.adapter.recycle.EmptyRecyclerAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.OtherExpAdapter;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.request.AddExpPraiseReq;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.DeleteFocusReq;
import com.fenbevia.jsq.concrete.base.request.GetOtherMessageReq;
import com.fenbevia.jsq.concrete.base.request.OtherExpReq;
import com.fenbevia.jsq.concrete.main.vip.product.PreviewOtherProtuctWindowActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.SpaceItemDecoration;

public class OtherIndexActivity extends LoadingActivity implements OnParseObserver2<Object>, BaseRecycleAdapter.OnRecycleItemClickListener<ExperienceItem>,
        View.OnClickListener, EmptyRecyclerAdapter.EmptyListener, OtherExpAdapter.OnUpClickListener {
    private TextView tvName;
    private TextView tvFans;
    private TextView tvQuitFans;
    private TextView tvFocusNum;
    private TextView tvFansNum;
    private TextView tvOtherNum;
    private TextView tvNotice;
    private ImageView ivLevel;
    private ImageView ivLevel2;
    private ImageView imageView;
    private RecyclerView recyclerView;
    private OtherExpAdapter adapter;
    /**
     * Profile owner id, taken from the intent in initView; comparing it with the logged-in uid
     * decides the adapter's own-profile flag and whether follow buttons show.
     */
    private String userId = "";
    /**
     * Filled by resetView; while it is still empty, the fans and focus screens are given "Ta" as
     * the name instead.
     */
    private String userName = "";

    @Override
    public void empty(boolean isEmpty) {
        if(isEmpty){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.other_index_layout);
        findViewById(R.id.ll_chuchuang).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycle_view);
        tvName = findViewById(R.id.tv_name);
        tvFans = findViewById(R.id.tv_become_fan);
        tvFans.setOnClickListener(this);
        tvQuitFans = findViewById(R.id.tv_quit_fans);
        tvQuitFans.setOnClickListener(this);
        tvFocusNum = findViewById(R.id.tv_focus_num);
        findViewById(R.id.ll_focus).setOnClickListener(this);
        tvFansNum = findViewById(R.id.tv_fans_num);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        tvOtherNum = findViewById(R.id.tv_other_num);
        tvNotice = findViewById(R.id.tv_notice);
        ivLevel = findViewById(R.id.iv_level);
        ivLevel2 = findViewById(R.id.iv_level2);
        imageView = findViewById(R.id.user_icon);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Both the header request and the list request below are built from this id.
        userId = getIntent().getStringExtra("id");
        // Its result reaches onParseSuccess under GetOtherMessageReq.ID, which hands the bean to
        // resetView.
        GetOtherMessageReq otherMessageReq = new GetOtherMessageReq(userId, this);
        otherMessageReq.startRequest();

        // The screen width in dp is halved to give one column's item width, matching the two spans
        // of the layout manager below; for example, a 360 dp wide screen gives 180 dp items.
        int itemWidthDp = DensityUtil.px2dip(this, getWindowManager().getDefaultDisplay().getWidth())/2;
        adapter = new OtherExpAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout),
                new OtherExpReq(userId),itemWidthDp, userId.equals(AppManager.getInstance().getUid()));
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnUpClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Spacing of 5 dp is converted to pixels and applied across the 2 spans used by the layout
        // manager.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 5.0f), 2));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, so any
                // scroll-state change at the bottom asks the list request for its next page.
                if(!recyclerView.canScrollVertically(1)) {
                    adapter.getRequest().loadNextPage();
                }
            }
        });
        adapter.setEmptyListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_chuchuang:
                //去查看别人的橱窗页面
                String id = (String) v.getTag(R.id.common_data);
                if (!TextUtils.isEmpty(id)){
                    startActivity(PreviewOtherProtuctWindowActivity.newIntent(v.getContext(),id));
                }
                break;
            case R.id.tv_become_fan:
                //加关注
                if (userId!=null && !TextUtils.isEmpty(userId)){
                    // The result arrives in onParseSuccess under AddFocusReq.ID, which hides the
                    // follow button and shows the unfollow one.
                    new AddFocusReq(userId, this).startRequest();
                }
                break;
            case R.id.tv_quit_fans:
                //取消关注
                if (userId!=null && !TextUtils.isEmpty(userId)){
                    // Unfollow needs confirmation; only the dialog's positive button sends
                    // DeleteFocusReq.
                    new AlertDialog.Builder(this).setMessage("确定要取消关注？")
                            .setPositiveButton("确定", unfollowDialogListener)
                            .setNegativeButton("取消", unfollowDialogListener)
                            .show();
                }
                break;

            case R.id.ll_fans:
                //查看粉丝
                intent = new Intent(OtherIndexActivity.this, PersonFansActivity.class);
                intent.putExtra("id",userId);
                // Type 1 is read by PersonFansActivity and passed on to its FansAdapter.
                intent.putExtra("type",1);
                intent.putExtra("name",userName.equals("")?"Ta":userName);
                startActivity(intent);
                break;
            case R.id.ll_focus:
                //查看关注
                intent = new Intent(OtherIndexActivity.this, PersonFocusActivity.class);
                intent.putExtra("id",userId);
                intent.putExtra("name",userName.equals("")?"Ta":userName);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fills the header from the profile result and is reached only from onParseSuccess.
     * Identification "0" hides the badge, "1" and "2" pick their own badges, and any other value,
     * such as "3", uses the third drawable.
     */
    private void resetView(OtherMessageBean otherMessageBean){
        userName = otherMessageBean.getUserName();
        tvName.setText(otherMessageBean.getUserName());
        if(otherMessageBean.getIdentification().equals("0")){
            ivLevel.setVisibility(View.GONE);
        }else{
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setBackgroundResource(otherMessageBean.getIdentification().equals("1")?R.drawable.ico_dr2:
                    otherMessageBean.getIdentification().equals("2")?R.drawable.ico_gfrz2:R.drawable.ico_yys);
        }
        if (otherMessageBean.getVip()!=0){
            ivLevel2.setVisibility(View.GONE);
        }else{
            ivLevel2.setVisibility(View.GONE);
        }
        // On one's own profile both follow buttons stay hidden, whatever the focus flag says.
        if (userId.equals(AppManager.getInstance().getUid())){
            //自己不显示关注或取消关注
            tvFans.setVisibility(View.GONE);
            tvQuitFans.setVisibility(View.GONE);
        }else if (otherMessageBean.isIfFocus()){
            //已关注
            tvFans.setVisibility(View.GONE);
            tvQuitFans.setVisibility(View.VISIBLE);
        }else{
            //未关注
            tvFans.setVisibility(View.VISIBLE);
            tvQuitFans.setVisibility(View.GONE);
        }

        // The showcase entry shows only for identification "1", "2" or "3" together with
        // isHadGoods; for example, "2" without goods hides it.
        if ((otherMessageBean.getIdentification().equals("1")||otherMessageBean.getIdentification().equals("2")||otherMessageBean.getIdentification().equals("3"))&&otherMessageBean.isHadGoods()){
            findViewById(R.id.ll_chuchuang).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.ll_chuchuang).setVisibility(View.GONE);
        }
        // The tag is set even when the entry is hidden, and onClick reads it to open the showcase.
        findViewById(R.id.ll_chuchuang).setTag(R.id.common_data, otherMessageBean.getUserId());
        // The authentication bar is only ever made visible here, so with no attestation it keeps
        // its layout state.
        if (!TextUtils.isEmpty(otherMessageBean.getAttestation())){
            //有认证，显示认证条
            findViewById(R.id.ll_authentication).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_authentication)).setText(otherMessageBean.getAttestation());
        }
        UserInfoCfg userInfoCfg = new UserInfoCfg(getAppManager(),getAppManager().getUid());
        // The placeholder avatar follows the logged-in user's stored gender, not the viewed
        // profile's: "F" gives the female icon, and anything else gives the male one.
        ImageUtil.getInstance().loadImage(otherMessageBean.getIcon(),userInfoCfg.getGender().equals("F")?R.drawable.head_female_icon:R.drawable.head_male_icon,imageView);
        tvFansNum.setText(CommonUtil.getNumString(otherMessageBean.getFansNum()));
        tvFocusNum.setText(CommonUtil.getNumString(otherMessageBean.getFocusNum()));
        tvOtherNum.setText(CommonUtil.getNumString(otherMessageBean.getCollectAndPraiseNum()));
        tvNotice.setText(otherMessageBean.getIntroduction());
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        switch (requestCode){
            case GetOtherMessageReq.ID:
                // The cast relies on GetOtherMessageReq producing an OtherMessageBean.
                resetView((OtherMessageBean) result);
                break;
            case AddFocusReq.ID:
                showShortToast("关注成功");
                // The buttons are swapped locally; the profile is not reloaded, so the fan count
                // shown stays as first loaded.
                tvFans.setVisibility(View.GONE);
                tvQuitFans.setVisibility(View.VISIBLE);
                break;
            case DeleteFocusReq.ID:
                showShortToast("取消关注成功");
                tvFans.setVisibility(View.VISIBLE);
                tvQuitFans.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void up(ExperienceItem item) {
        if (item.isIfPraise()){
            new AddExpPraiseReq(item.getId(), 2, this).startRequest();
        }else{
            new AddExpPraiseReq(item.getId(), 1, this).startRequest();
        }
    }

    @Override
    public void onRecycleItemClick(ExperienceItem item) {
        if (!TextUtils.isEmpty(item.getVideoId())) {
            Intent intent = new Intent(OtherIndexActivity.this, RecomVideoItemActivity.class);
            intent.putExtra("exp_id", item.getId());
            intent.putExtra("video_id", item.getVideoId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(OtherIndexActivity.this, RecomItemActivity.class);
            intent.putExtra("exp_id", item.getId());
            intent.putExtra("type", item.getType());
            startActivity(intent);
        }
    }

    //取消关注确认对话框
    DialogInterface.OnClickListener unfollowDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positive sends DeleteFocusReq for the profile owner, whose success reaches
            // onParseSuccess; negative only closes the dialog.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new DeleteFocusReq(userId, OtherIndexActivity.this).startRequest();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
}
