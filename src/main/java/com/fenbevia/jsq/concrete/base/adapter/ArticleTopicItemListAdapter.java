/*
 * Lists articles as numbered titles in a list with a header, and routes taps depending on each
 * article's lock state. Binding stores the row's adapter position as a tag; onClick subtracts one
 * for the header to find the article. A locked article leads to the VIP join page or to one of two
 * tip dialogs, chosen by its authority and whether currentChallengeCode is set. An unlocked
 * article opens a web page or an experience screen, chosen by its type. The dialogs cast the
 * header's context to ArticleTopicItemListActivity, so the header must belong to that activity.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.bean.Article;
import com.fenbevia.jsq.concrete.main.dietary.LightSportsCampTipsFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicItemListActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomVideoItemActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareTipsFragment;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.List;
import java.util.Locale;

/**
 * Expects a non-null header view, since both the constructor and onClick take the context from it.
 */
public class ArticleTopicItemListAdapter extends HeaderFooterAdapter<Article, ArticleTopicItemListAdapter.Holder>
            implements View.OnClickListener {

    /**
     * When non-empty, a locked article of authority 7, 14 or 28 opens the welfare tips dialog
     * instead of the leave-plan dialog.
     */
    private String currentChallengeCode;
    /**
     * One builder is reused for every bind and cleared at the start of each.
     */
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * The colour comes from the header view's context, so a null header throws here.
     */
    private ForegroundColorSpan foregroundColorSpan;
    private StyleSpan styleSpan;

    /**
     * headerView must not be null, because its context is read to resolve the title colour.
     */
    public ArticleTopicItemListAdapter(View headerView, View footerView, List<Article> dataList) {
        super(headerView, dataList, footerView);
        spannableStringBuilder = new SpannableStringBuilder();
        foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(headerView.getContext(), R.color.common_text_color));
        styleSpan = new StyleSpan(Typeface.BOLD);
    }

    private void showLeavePlanFragment(Context context, int type) {
        LightSportsCampTipsFragment dialog = new LightSportsCampTipsFragment();
        Bundle bundle = new Bundle();
        // Puts the authority value into the text twice. For type 7 the content is tips203 + "7" +
        // tips199 + "7" + tips200.
        bundle.putString("content", context.getResources().getString(R.string.tips203) +
                type + context.getResources().getString(R.string.tips199) +
                type + context.getResources().getString(R.string.tips200));
        bundle.putString("left", context.getResources().getString(R.string.common_cancel));
        bundle.putString("right", context.getResources().getString(R.string.tips193));
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        // Casts the context to ArticleTopicItemListActivity to get a fragment manager.
        dialog.show(((ArticleTopicItemListActivity)context).getSupportFragmentManager(), null);
    }

    private void showWelfareTipsFragment(Context context, int type) {
        // Built the same way as the leave-plan text but with tips204 and tips205; type 14 gives
        // tips203 + "14" + tips204 + "14" + tips205.
        String msg = context.getResources().getString(R.string.tips203) + type + context.getResources().getString(R.string.tips204) + type + context.getResources().getString(R.string.tips205);
        WelfareTipsFragment welfareTipsFragment = WelfareTipsFragment
                .newFragment(msg);
        welfareTipsFragment.show(((ArticleTopicItemListActivity) context).getSupportFragmentManager(), null);
    }


    @Override
    public void onClick(View v) {
        // The tag is the adapter position saved at bind time. Position 0 is the header, so
        // position 1 maps to data index 0.
        int position = (int)v.getTag(R.id.common_data);
        Article article = getDataList().get(position - 1);
        if (getHeader() == null) return;
        Context context = getHeader().getContext();
        if (article.isIfLock()) {
            // Authority 1 opens the VIP join guide with an empty systemPlanId, 7, 14 and 28 open a
            // dialog, and any other value does nothing.
            switch (article.getAuthority()) {
                case 1:
                    context.startActivity(BaseWebActivity
                            .getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(String
                                    .format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s",
                                            Constant.From.WEIGHT_LOSS_TIP, ""))));
                    break;
                case 7:
                case 14:
                case 28:
                    // Returns early so that only the welfare dialog is shown when a challenge code
                    // is set.
                    if (!TextUtils.isEmpty(currentChallengeCode)) {
                        showWelfareTipsFragment(context, article.getAuthority());
                        return;
                    }
                    showLeavePlanFragment(context, article.getAuthority());
                    break;
            }
        } else {
            Intent intent = null;
            // Type 0 opens the article page by id, type 1 opens an experience screen, and any
            // other type does nothing.
            switch (article.getType()) {
                case 0:
                    context.startActivity(BaseWebActivity.getWebIntent(context,
                            UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/article/weight-loss/index.html?id=%s",  article.getId()))));
                    break;
                case 1:
                    // A non-empty video id selects the video screen; otherwise the text screen
                    // opens with type 0.
                    if (!TextUtils.isEmpty(article.getVideoId())){
                        intent = new Intent(context, RecomVideoItemActivity.class);
                        intent.putExtra("exp_id", article.getId());
                        intent.putExtra("video_id", article.getVideoId());
                    } else {
                        intent = new Intent(context, RecomItemActivity.class);
                        intent.putExtra("exp_id", article.getId());
                        intent.putExtra("type", 0);
                    }
                    context.startActivity(intent);
                    break;
            }
        }
    }

    public void setCurrentChallengeCode(String currentChallengeCode) {
        this.currentChallengeCode = currentChallengeCode;
    }

    @Override
    public void onBindViewHolder(Holder holder, Article data, int position) {
        // Saves the position for onClick. It is read again only when the row is rebound.
        holder.itemView.setTag(R.id.common_data, holder.getAdapterPosition());
        spannableStringBuilder.delete(0, spannableStringBuilder.length());
        spannableStringBuilder.append(data.getTitle());
        // Both spans cover the whole title; the builder was emptied just before, so the ranges
        // match the new text only.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(styleSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tvTitle.setText(String.valueOf(holder.getAdapterPosition()));
        holder.tvTitle.append("　");
        holder.tvTitle.append(spannableStringBuilder);
        // The selected state marks locked articles, so the layout can style them differently.
        holder.tvTitle.setSelected(data.isIfLock());

    }



    public static class Holder extends BaseHolder {

        private TextView tvTitle;
        public Holder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // One listener is set per holder, and onClick finds the article through the position tag.
        Holder holder = new Holder
                (LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_topic_item_list_layout, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }


}
