/*
 * Shows the challenges the user has joined as a pull-to-refresh list, with a header card for the
 * one in progress. Each refresh sends a plan request and a challenge-list request, and their
 * answers reach onParseSuccess separately, told apart by callback id. The challenge-list answer is
 * split: the item with status 1 fills the header card and all other items go to the adapter. The
 * header view is inflated once, shared with the adapter and rewritten in place on each answer. A
 * click on the card opens a web page for the code stored in the card's tag.
 */
package com.fenbevia.jsq.concrete.main.dietary.plantab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.ChallengeListAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.SignInChallenge;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.SingInChallengeListReq;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * 参加的活动
 */
@InitTitle(getTitle = R.string.tips383, getRightText = R.string.tips396)
public class ChallengeListActivity extends LoadingActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<Object>,View.OnClickListener {

    /**
     * Inflated once in initView and given to the adapter. Each challenge-list answer rewrites its
     * children in place, so it must exist before the first refresh.
     */
    private View header;

    /**
     * Sends both requests with no ordering between their answers; each answer is handled on its
     * own by callback id. Runs on first show and on every pull.
     */
    private void refresh() {
        new MainPagePlanReq(this).startRequest();
        //拉取数据
        new SingInChallengeListReq(this).startRequest();
    }

    @Override
    protected void onRightTextClick(View v) {
        // The right-hand title text comes from the class annotation; tapping it opens the bonus
        // route of the web page, made absolute by UrlUtil.getCanonicalUrl.
        Intent intent = BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(
                "/app-activity-page/slimming-challenge/template/index.html#/bonus-page"));
        startActivity(intent);
    }

    /**
     * Created in initView with a null list and the shared header; its contents are replaced on
     * each challenge-list answer.
     */
    private ChallengeListAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.light_body_camp_list_activity_layout);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(this);
        // Inflated without a parent because it is handed to the adapter below rather than attached
        // to this layout.
        header = LayoutInflater.from(this).inflate(R.layout.welfare_card_layout_playing_header, null);
        header.findViewById(R.id.ll_welfare_playing).setOnClickListener(this);
        adapter = new ChallengeListAdapter(this, null,header);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load starts here, after the header and adapter exist, because onParseSuccess
        // writes to both.
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_welfare_playing) {
            // The tag is set in onParseSuccess from the in-progress challenge's code.
            // String.valueOf turns a missing tag into the text "null".
            String challengeChActivityCode = String.valueOf(v.getTag(R.id.common_data));
            // The code goes into the hash route's query, so code A1 gives
            // ".../index.html#/punch-in-progress?code=A1".
            Intent intent = BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(
                    String.format(Locale.CHINA, "/app-activity-page/slimming-challenge/template/index.html#/punch-in-progress?code=%s",
                            challengeChActivityCode)));
            startActivity(intent);
        }
    }

    /**
     * 数据返回
     */
    @Override
    public void onParseSuccess(Object responseData, int callbackId, MultiLoader<?> loader) {
        if (callbackId == SingInChallengeListReq.ID) {
            // Unchecked cast: the response for this callback id is taken to be a list of
            // SignInChallenge.
            List<SignInChallenge> signInChallenges = (List<SignInChallenge>) responseData;
            // The loop keeps only the last item whose status is 1 in tmp; every item with another
            // status goes to other, in the original order.
            SignInChallenge tmp=null;
            List<SignInChallenge> other=new ArrayList<>(0);
            for (SignInChallenge signInChallenge:signInChallenges){
                if (signInChallenge.getStatus()==1){
                    tmp=signInChallenge;
                }else {
                    other.add(signInChallenge);
                }
            }
            // Both views are hidden first, so a refresh with no in-progress challenge clears a
            // card left from an earlier answer.
            header.findViewById(R.id.tv_title).setVisibility(View.GONE);
            header.findViewById(R.id.ll_welfare_playing).setVisibility(View.GONE);
            if (tmp != null) {
                header.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                header.findViewById(R.id.ll_welfare_playing).setVisibility(View.VISIBLE);
                // onClick reads this tag to build the progress page URL.
                header.findViewById(R.id.ll_welfare_playing).setTag(R.id.common_data, tmp.getCode());
            }
            if(tmp!=null) {
                // Check-ins over total days; 3 check-ins of a 21-day challenge shows "3/21".
                String text = tmp.getDayCheckInNum() + "/" + tmp.getDay();
                View playingView = header.findViewById(R.id.ll_welfare_playing);
                ImageUtil.getInstance().loadImage(tmp.getEffectImg(), (ImageView) playingView.findViewById(R.id.iv_welfare));
                ((TextView) playingView.findViewById(R.id.tv_clock_progress)).setText(text);
                ((TextView) playingView.findViewById(R.id.tv_clock_progress)).setTextColor(getResources().getColor(R.color.colorWhite));
                ((TextView) playingView.findViewById(R.id.tv_clock_progress_title)).setTextColor(getResources().getColor(R.color.colorWhite));
                ((TextView) playingView.findViewById(R.id.tv_welfare_title)).setTextColor(getResources().getColor(R.color.colorWhite));
                ((TextView) playingView.findViewById(R.id.tv_welfare_title)).setText(tmp.getName());
                ((TextView) playingView.findViewById(R.id.tv_welfare_bottom)).setText("坚持每天打卡，实现体重目标");
                ((TextView) playingView.findViewById(R.id.tv_welfare_bottom_playing)).setText(" " + tmp.getStartDate().format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + tmp.getEndDate().format(DateTimeFormatter.ofPattern("MM.dd")));
            }
            //刷新界面
            adapter.replace(other);

            // Only the challenge-list answer ends the pull-to-refresh spinner; the plan answer
            // leaves it alone.
            if (((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
            }
        } else if (callbackId == MainPagePlanReq.ID) {
            MainPagePlan mainPagePlan = (MainPagePlan) responseData;
            // The plan goes to the adapter only when its id is non-empty; otherwise the adapter
            // keeps whatever plan it had.
            if (!TextUtils.isEmpty(mainPagePlan.getId())) {
                adapter.setPlan(mainPagePlan);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull sends the same two requests as the first load.
        refresh();
    }
}
