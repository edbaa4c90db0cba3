/*
 * Lists health push messages and routes a tapped message by its type to a web page, a native
 * screen, or nothing. Opening the page clears the stored weekly summary count and loads the list
 * with a request built from the "type" extra. Weekly summary details open at once for members
 * whose level is above 0 and not 4. For anyone else the message is kept as a tag on the window's
 * decor view while a trial membership dialog is shown, and onFinishFetchProbationVip later reads
 * that tag to open the same detail.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.MessageAdapterV2;
import com.fenbevia.jsq.concrete.base.bean.HealthyMessage;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.HealthPushReqV3;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanIntroduceActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomVideoItemActivity;
import com.fenbevia.jsq.concrete.main.vip.probation.ProbationVipFragment;
import com.fenbevia.jsq.concrete.main.vip.probation.TryVipFragment;
import com.fenbevia.jsq.concrete.mine.FeedbackActivity;
import com.fenbevia.jsq.concrete.mine.MineIndexActivity;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

@InitTitle(getTitle = R.string.mine_tab_hint41)
public class MessageActivity extends LoadingActivity implements ProbationVipFragment.OnFinishFetchProbationVipListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<HealthyMessage> {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.message_layout);
        new AmountCfg(this, getAppManager().getUid()).clearWeeklySummaryCount();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        MessageAdapterV2 adapter = new MessageAdapterV2((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout),
                new HealthPushReqV3(getIntent().getStringExtra("type")));
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
    }

    protected void openHealthyMessage(HealthyMessage message) {
        // Level 4 is handled like no membership: e.g. level 2 opens the page directly, while
        // levels 0 and 4 show the trial dialog.
        if (new VipCfg(this, getAppManager().getUid()).getVip() > 0&&new VipCfg(this, getAppManager().getUid()).getVip()!=4) {
            String url = UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                    "/healthy-push-detail/healthy-push-detail.html?y=%1$d&w=%2$d",
                    message.getYear(), message.getWeek()));
            startActivity(BaseWebActivity.getWebIntent(this, url));
        } else {
            // The message is parked on the decor view so the trial dialog's completion callback
            // can find it without an extra field.
            getWindow().getDecorView().setTag(R.id.common_data, message);
            TryVipFragment.newTryFragment(getAppManager().getString(R.string.active_hint18)).show(getSupportFragmentManager(),null);
        }
    }

    @Override
    public void onFinishFetchProbationVip() {
        Object obj = getWindow().getDecorView().getTag(R.id.common_data);
        // Only openHealthyMessage sets this tag, so without it there is no detail to open.
        if (obj == null)
            return;
        HealthyMessage message = (HealthyMessage) obj;
        String url = UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                "/healthy-push-detail/healthy-push-detail.html?y=%1$d&w=%2$d",
                message.getYear(), message.getWeek()));
        startActivity(BaseWebActivity.getWebIntent(this, url));
    }

    @Override
    public void onRecycleItemClick(HealthyMessage message) {
        // A null type is mapped to the empty string because switching on a null String throws;
        // like NEW_USER and any unlisted type, it then does nothing.
        switch (message.getType() != null ? message.getType() : ""){
            case "VIP_TX": startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/vip-center-3/vip-center-3.html"))); break;
            case "PLAN_BUY": startActivity(PlanIntroduceActivity.newIntent(this, message.getKey(),"")); break;
            case "DIETICIAN": startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/diet-guidance/intro.html"))); break;
            case "IDENTIFICATION": startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/identity/my.html"))); break;
            case "NEW_USER": break;
            case "WX_GIVE_TICKET": startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/h5-shop/index.html#/valid-gift-certificate"))); break;
            case "WX_COUPON_TICKET": startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl("/h5-shop/index.html#/valid-coupon"))); break;
            case "COMMUNITY":
            case "GOODS_SHARE":
                startActivity(new Intent(this, MineIndexActivity.class));
                break;
            case "WEEKLY_SUM":
                // Summaries with a positive day count go on to the membership check for their
                // detail; a zero or negative count opens the feedback page instead.
                if (message.getCalDay() > 0) {
                    openHealthyMessage(message);
                } else {
                    startActivity(new Intent(this, FeedbackActivity.class));
                }
                break;
            case "COMMUNITY_EX_TJ":
                // A message with a video id opens the video page with that id; otherwise the plain
                // page receives the item's type. Both pages get the key as exp_id.
                if (!TextUtils.isEmpty(message.getVideoId())){
                    Intent intent = new Intent(this, RecomVideoItemActivity.class);
                    intent.putExtra("exp_id",message.getKey());
                    intent.putExtra("video_id",message.getVideoId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, RecomItemActivity.class);
                    intent.putExtra("exp_id",message.getKey());
                    intent.putExtra("type",message.getExType());
                    startActivity(intent);
                }
                break;
        }
    }

}
