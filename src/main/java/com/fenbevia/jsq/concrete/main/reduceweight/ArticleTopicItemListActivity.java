/*
 * Shows one article topic: a header with image, title and learner count, the topic's articles in a
 * vertical list, and a footer with the author's profile and a follow button. The topic id from
 * newIntent is sent with ArticleTopicListItemReq at start and on each pull to refresh, and
 * onParseSuccess fills the header, footer and list and stops the spinner. When there are more than
 * five articles, only the first five show until the footer's more button is tapped. The follow
 * button sends AddFocusReq, or opens the author's page once the author is followed.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.content.Context;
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
import com.fenbevia.jsq.concrete.base.adapter.ArticleTopicItemListAdapter;
import com.fenbevia.jsq.concrete.base.bean.Article;
import com.fenbevia.jsq.concrete.base.bean.ArticleTopicItem;
import com.fenbevia.jsq.concrete.base.request.AddFocusReq;
import com.fenbevia.jsq.concrete.base.request.ArticleTopicListItemReq;
import com.fenbevia.jsq.concrete.main.dietary.LightSportsCampTipsFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.OtherIndexActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle
public class ArticleTopicItemListActivity extends LoadingActivity implements SwipeRefreshLayout.OnRefreshListener, OnParseObserver2<Object>, LightSportsCampTipsFragment.OnClickJoinCampListener, View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imageView;
    private TextView tvTitle;
    private TextView tvDesc;
    private ArticleTopicItemListAdapter adapter;
    private View footer;
    /**
     * Author id from the last topic response. It stays empty until the first response, and author
     * taps are ignored while it is empty.
     */
    private String nutId;
    /**
     * True until the user expands the list with the more button. While it is true, a topic with
     * more than five articles is cut to five.
     */
    private boolean once = true;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, ArticleTopicItemListActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    private void refresh() {
        new ArticleTopicListItemReq(getIntent().getStringExtra("id"), this).startRequest();
    }

    @Override
    public void onClickJoinCamp(int dayNum) {
        String code = "";
        if (dayNum == 7) {
            code = "sevenDayNewUserGroup";
        } else if (dayNum == 14) {
            code = "fourteenReducingFatGroup";
        } else {
            code = "twentyEightReducingFatGroup";
        }

        Intent intent = BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/challenge/template.html?code=%s", code)));
        startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.article_topic_item_list_activity_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);


        View headerView = LayoutInflater.from(this).inflate(R.layout.item_article_topic_item_list_header_layout, null);
        imageView = (ImageView) headerView.findViewById(R.id.iv_image);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvDesc = (TextView) headerView.findViewById(R.id.tv_desc);


        footer = LayoutInflater.from(this).inflate(R.layout.item_article_topic_item_list_footer_layout, null);
        footer.findViewById(R.id.tv_more).setOnClickListener(this);
        footer.findViewById(R.id.tv_focus).setOnClickListener(this);
        footer.findViewById(R.id.iv_yys_yt).setOnClickListener(this);

        footer.findViewById(R.id.tv_yys_name).setOnClickListener(this);

        // The adapter starts with an empty list; the real articles arrive in onParseSuccess.
        adapter = new ArticleTopicItemListAdapter(headerView, footer, new ArrayList<Article>(0));


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);

        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yys_name:
            case R.id.iv_yys_yt:
                // nutId is only set by a topic response, so taps before the first load do nothing.
                if (TextUtils.isEmpty(nutId)) {
                    return;
                }

                Intent intent = new Intent(this, OtherIndexActivity.class);
                intent.putExtra("id", nutId);
                startActivity(intent);
                break;
            case R.id.tv_focus:
                // The tag holds the author id set in onParseSuccess. A selected button means the
                // author is already followed, so the tap opens the author's page instead of
                // sending another follow request.
                String authorId = (String) v.getTag(R.id.common_data);
                if (v.isSelected()) {
                    intent = new Intent(v.getContext(), OtherIndexActivity.class);
                    intent.putExtra("id", nutId);
                    v.getContext().startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(authorId)) {
                        new AddFocusReq(authorId, this).startRequest();
                    }
                }

                break;
            case R.id.tv_more:
                // The tag holds the full article list saved when the list was cut to five. The
                // button then hides, and the full list replaces the short one.
                List<Article> articles = (List<Article>) v.getTag(R.id.common_data);
                if (null == articles) {
                    return;
                }

                v.setVisibility(View.GONE);
                // Cleared so that later refreshes also show every article instead of cutting back
                // to five.
                once = false;
                adapter.replace(articles);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onParseSuccess(Object object, int requestType, MultiLoader<?> loader) {
        if (requestType == ArticleTopicListItemReq.ID) {//新闻topic item list
            ArticleTopicItem topicItem = (ArticleTopicItem) object;
            nutId = topicItem.getNutId();
            ImageUtil.getInstance().loadImage(topicItem.getImg(), imageView);
            tvTitle.setText(topicItem.getName());
            tvDesc.setText(topicItem.getStudyNum() + "人学习");
            ((TextView) footer.findViewById(R.id.tv_yys_name)).setText(topicItem.getDieticianName());
            ((TextView) footer.findViewById(R.id.tv_author_desc_1)).setText(topicItem.getPosition());
            ((TextView) footer.findViewById(R.id.tv_author_desc_2)).setText(topicItem.getGoodAtContent());
            ImageUtil.getInstance().loadImage(topicItem.getDieticianImg(), (ImageView) footer.findViewById(R.id.iv_yys_yt));

            // Status 0 shows the unfollowed style; any other value shows the followed style.
            setFollow(topicItem.getFocusStatus() == 0 ? false : true);
            // The author id is stored on the button only when the status isn't 2. Without that
            // tag, tapping an unselected button sends no request.
            if (topicItem.getFocusStatus() != 2) {
                footer.findViewById(R.id.tv_focus).setTag(R.id.common_data, topicItem.getNutId());
            }

            List<Article> articles = null;
            // Example: with 8 articles and once still true, the loop copies articles 1 to 5,
            // breaking once the count passes 4, and all 8 go into the more button's tag. With 5 or
            // fewer articles, or after expanding, every article is shown.
            if (topicItem.getArticles().size() > 5 && once) {//hide
                footer.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
                footer.findViewById(R.id.tv_more).setTag(R.id.common_data, topicItem.getArticles());
                int i = 0;
                articles = new ArrayList<>(5);
                for (Article article : topicItem.getArticles()) {
                    articles.add(article);
                    i++;
                    if (i > 4) {
                        break;
                    }
                }

            } else {
                footer.findViewById(R.id.tv_more).setVisibility(View.GONE);
                articles = topicItem.getArticles();
            }

            // The challenge code is set before the list is replaced, so the rows bound after the
            // notify below can use it.
            adapter.setCurrentChallengeCode(topicItem.getCurrentChallengeCode());
            adapter.replace(articles);
            adapter.notifyDataSetChanged();
        } else if (requestType == AddFocusReq.ID) {
            showShortToast("关注成功");
            // After a follow succeeds, the button is disabled and shown as followed; the topic is
            // not reloaded.
            footer.findViewById(R.id.tv_focus).setEnabled(false);
            setFollow(true);
        }

        // This runs for both request types, so a successful follow also ends any pull-to-refresh
        // spinner.
        if (null != swipeRefreshLayout) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void setFollow(boolean hasFollowed) {
        // The selected state mirrors the follow status. onClick reads it to choose between opening
        // the author page and sending a follow request.
        TextView tvFocus = footer.findViewById(R.id.tv_focus);
        tvFocus.setTextColor(getResources().getColor(hasFollowed ? R.color.gray_color : R.color.color_FAAD00));
        tvFocus.setSelected(hasFollowed);
        tvFocus.setText(hasFollowed ? getResources().getString(R.string.common_followed) : getResources().getString(R
                .string.tips275));
    }
}
