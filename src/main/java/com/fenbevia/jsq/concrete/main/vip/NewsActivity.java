/*
 * Message centre screen that lists five message categories with unread badges and opens the
 * matching screen for a tapped row. initView clears the weekly summary counter, broadcasts
 * requests to hide red dots, binds the views and only then starts GetReadMessageReq. When the
 * response arrives, onParseSuccess passes it to resetView, which fills the badges, latest times
 * and titles.
 */
package com.fenbevia.jsq.concrete.main.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.RedMessageBean;
import com.fenbevia.jsq.concrete.base.request.GetReadMessageReq;
import com.fenbevia.jsq.concrete.main.vip.experience.NewDiscussActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.NewFocusActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.NewUpCollectActivity;
import com.fenbevia.jsq.concrete.mine.vip.MessageActivity;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.CalendarUtil;

@InitTitle(getTitle = R.string.mine_tab_hint41)
public class NewsActivity extends LoadingActivity implements OnParseObserver2<Object> , View.OnClickListener {
    private TextView upCollectNum;
    private TextView focusNum;
    private TextView discussNum;
    private TextView time;
    private TextView sysNum;
    private TextView assNum;

    /**
     * Shows a badge only for a positive count and caps the text at two digits. A count of 0 or
     * below hides it, 5 shows "5", and 150 shows "99+".
     */
    private void initNumText(TextView numText, int count){
        if (count > 0){
            numText.setVisibility(View.VISIBLE);
            if (count > 99){
                numText.setText("99+");
            }else {
                numText.setText(String.valueOf(count));
            }
        }else {
            numText.setVisibility(View.GONE);
        }
    }

    /**
     * Counts are always applied, but times and titles overwrite the layout only when the response
     * has a non-zero time or a non-empty title. Otherwise whatever the layout already shows stays
     * in place. The title and assistant views are looked up here rather than kept in fields.
     */
    private void resetView(RedMessageBean redMessageBean){
        initNumText(upCollectNum, redMessageBean.getCollectCount());
        initNumText(focusNum, redMessageBean.getFocusCount());
        initNumText(discussNum, redMessageBean.getDiscussCount());
        initNumText(sysNum, redMessageBean.getSystemCount());
        initNumText(assNum, redMessageBean.getWeeklyCount());
        if (redMessageBean.getCreateTime() != 0){
            String s = CalendarUtil.timeStamp2DateD(redMessageBean.getCreateTime());
            time.setText(s);
        }
        if (!TextUtils.isEmpty(redMessageBean.getTitle())){
            TextView tvTitle = findViewById(R.id.tv_sys_title);
            tvTitle.setText(redMessageBean.getTitle());
        }

        if (redMessageBean.getWeeklyCreateTime() != 0){
            String s = CalendarUtil.timeStamp2DateD(redMessageBean.getWeeklyCreateTime());
            TextView weeklyTime = findViewById(R.id.tv_assistant_time);
            weeklyTime.setText(s);
        }

        if (!TextUtils.isEmpty(redMessageBean.getWeeklyTitle())){
            TextView tvTitle = findViewById(R.id.tv_assistant_title);
            tvTitle.setText(redMessageBean.getWeeklyTitle());
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.my_news_layout);
        // Opening this screen counts as reading the weekly summaries. The counter is cleared and
        // the hide-red-dot broadcasts go out before any server data arrives.
        new AmountCfg(this,getAppManager().getUid()).clearWeeklySummaryCount();
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("dis_hide_red"));
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_hide_red"));
        upCollectNum = findViewById(R.id.tv_up_collect_num);
        focusNum = findViewById(R.id.tv_focus_num);
        discussNum = findViewById(R.id.tv_discuss_num);
        time = findViewById(R.id.tv_time);
        sysNum = findViewById(R.id.tv_sys_num);
        assNum = findViewById(R.id.tv_assistant_num);

        findViewById(R.id.ll_assistant_message).setOnClickListener(this);
        findViewById(R.id.ll_sys_message).setOnClickListener(this);
        findViewById(R.id.ll_up_collect).setOnClickListener(this);
        findViewById(R.id.ll_focus).setOnClickListener(this);
        findViewById(R.id.ll_discuss).setOnClickListener(this);

        // Started after every view field is bound, because resetView writes to those fields when
        // the response arrives.
        new GetReadMessageReq(this).startRequest();
    }

    @Override
    public void onParseSuccess(Object response, int flag, MultiLoader<?> loader) {
        // Only the read-message response is handled, and its object is cast straight to
        // RedMessageBean. Other flags are ignored.
        if (flag == GetReadMessageReq.ID){
            resetView((RedMessageBean) response);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row hides its own badge locally before starting its screen. The badge stays hidden
        // until resetView runs again with new counts. The two message rows share MessageActivity
        // and differ only by the "type" extra, "SYSTEM" or "WEEKLY_SUM".
        switch (v.getId()){
            case R.id.ll_sys_message://系统消息
                sysNum.setVisibility(View.GONE);
                startActivity(new Intent(this, MessageActivity.class).putExtra("type", "SYSTEM"));
                break;
            case R.id.ll_assistant_message://营养师私信
                assNum.setVisibility(View.GONE);
                startActivity(new Intent(this, MessageActivity.class).putExtra("type", "WEEKLY_SUM"));
                break;
            case R.id.ll_up_collect://最新收录
                upCollectNum.setVisibility(View.GONE);
                startActivity(new Intent(this,NewUpCollectActivity.class));
                break;
            case R.id.ll_focus://体验官动态
                focusNum.setVisibility(View.GONE);
                startActivity(new Intent(this,NewFocusActivity.class));
                break;
            case R.id.ll_discuss://最新讨论
                discussNum.setVisibility(View.GONE);
                startActivity(new Intent(this,NewDiscussActivity.class));
                break;
        }
    }
}
