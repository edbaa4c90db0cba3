/*
 * Shows welfare items from ServeShowDataReqV5 as a pull-to-refresh list, with a header card for
 * the item in progress. Each refresh sends a plan request and the list request, and onParseSuccess
 * handles each answer by callback id. The list answer is split: the item with status 1 fills the
 * header card and every other item goes to the adapter. The header is inflated once, shared with
 * the adapter and rewritten in place. Its dates arrive as text and are reformatted for display. A
 * click on the card opens WelfareFlowActivity for the code stored in the card's tag.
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
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.LightBodyCampListAdapterV2;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.ServeShowDataReqV5;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@InitTitle(getTitle = R.string.tips108)
public class LightBodyCampListActivityV2 extends LoadingActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<Object>, View.OnClickListener {

    /**
     * Inflated once in initView and given to the adapter; each list answer rewrites its children,
     * so it must exist before the first refresh.
     */
    private View header;

    /**
     * Sends both requests; their answers come back in any order.
     */
    private void refresh() {
        new MainPagePlanReq(this).startRequest();
        //拉取数据
        new ServeShowDataReqV5(this).startRequest();
    }

    private LightBodyCampListAdapterV2 adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.light_body_camp_list_activity_layout);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setOnRefreshListener(this);
        // Inflated without a parent because it is handed to the adapter rather than attached to
        // this layout.
        header = LayoutInflater.from(this).inflate(R.layout.welfare_card_layout_playing_header, null);
        header.findViewById(R.id.ll_welfare_playing).setOnClickListener(this);

        // Starts with a null list plus the shared header.
        adapter = new LightBodyCampListAdapterV2(this, null,header);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load starts only after the header and adapter exist, since onParseSuccess
        // writes to both.
        refresh();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_welfare_playing){
            // The tag is set from the in-progress item's code; String.valueOf gives the text
            // "null" when no tag is set.
            String cCode=String.valueOf(v.getTag(R.id.common_data)) ;
            Intent intent = WelfareFlowActivity.newIntent(v.getContext(),cCode);
            startActivity(intent);
        }
    }

    /**
     * 数据返回
     */
    @Override
    public void onParseSuccess(Object responseData, int callbackId, MultiLoader<?> loader) {
        if (callbackId == ServeShowDataReqV5.ID) {
            // Unchecked cast: this callback id's response is taken to be a list of WelfareData.
            List<WelfareData> signInChallenges = (List<WelfareData>) responseData;
            // Only the last item with status 1 is kept in tmp; all others go to other, in order.
            WelfareData tmp=null;
            List<WelfareData> other=new ArrayList<>(0);
            for (WelfareData welfareData:signInChallenges){
                if (welfareData.getStatus()==1){
                    tmp=welfareData;
                }else {
                    other.add(welfareData);
                }
            }
            // Both views are hidden first, so a refresh with no in-progress item clears an earlier
            // card.
            header.findViewById(R.id.tv_title).setVisibility(View.GONE);
            header.findViewById(R.id.ll_welfare_playing).setVisibility(View.GONE);
            if (tmp != null) {
                header.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                header.findViewById(R.id.ll_welfare_playing).setVisibility(View.VISIBLE);
                // onClick reads this tag and passes it to WelfareFlowActivity.
                header.findViewById(R.id.ll_welfare_playing).setTag(R.id.common_data, tmp.getCode());
            }
            if(tmp!=null) {
                // Check-ins over total days, so 5 of 14 shows "5/14".
                String text = tmp.getClockNum() + "/" + tmp.getSumDay();
                View playingView = header.findViewById(R.id.ll_welfare_playing);
                ((TextView) playingView.findViewById(R.id.tv_clock_progress)).setText(text);
                ((TextView) playingView.findViewById(R.id.tv_clock_progress)).setTextColor(getResources().getColor(R.color.colorWhite));
                ((TextView) playingView.findViewById(R.id.tv_clock_progress_title)).setTextColor(getResources().getColor(R.color.colorWhite));
                ((TextView) playingView.findViewById(R.id.tv_welfare_title)).setTextColor(getResources().getColor(R.color.colorWhite));
                ((TextView) playingView.findViewById(R.id.tv_welfare_title)).setText(tmp.getChallengeName());
                // Marks the playing icon as selected, so its selected-state drawable shows.
                playingView.findViewById(R.id.iv_playing).setSelected(true);
                ((TextView)playingView.findViewById(R.id.tv_welfare_bottom)).setText("获取营养师指导");
                ImageUtil.getInstance().loadImage(tmp.getBackgroundImg(),((ImageView)playingView.findViewById(R.id.iv_welfare)));
                // The date line is written only when both dates are non-empty; otherwise the view
                // keeps its earlier text.
                if(!TextUtils.isEmpty(tmp.getStartDate()) && !TextUtils.isEmpty(tmp.getEndDate())) {
                    // Dates must be yyyy-MM-dd text; any other form throws DateTimeParseException,
                    // which is not caught here. They are shown as MM.dd, giving a range like "
                    // MM.dd-MM.dd".
                    LocalDate start = LocalDate.parse(tmp.getStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    LocalDate end = LocalDate.parse(tmp.getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    ((TextView) playingView.findViewById(R.id.tv_welfare_bottom_playing)).setText(" " + start.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + end.format(DateTimeFormatter.ofPattern("MM.dd")));
                }
            }
            //刷新界面
            adapter.replace(other);

            // Only the list answer stops the pull-to-refresh spinner.
            if (((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout)).setRefreshing(false);
            }
        } else if (callbackId == MainPagePlanReq.ID) {
            MainPagePlan mainPagePlan = (MainPagePlan) responseData;
            // A plan with an empty id is ignored and the adapter keeps its previous plan.
            if (!TextUtils.isEmpty(mainPagePlan.getId())) {
                adapter.setPlan(mainPagePlan);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull repeats both requests.
        refresh();
    }
}
