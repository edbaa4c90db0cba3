/*
 * Lists SignInChallenge cards in a HeaderFooterAdapter with an optional header and no footer. Each
 * card shows an image, a title, a multi-line description and a participant count. Tapping the card
 * body or its bottom text opens a web page for the challenge's sign-up, built from the challenge
 * code. Binding tags both clickable views with the challenge, and onClick reads the tag back. Each
 * bind also resets the visibility of several card sections to one fixed layout, so a recycled card
 * never keeps another card's state.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.SignInChallenge;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.List;
import java.util.Locale;

public class ChallengeListAdapter extends HeaderFooterAdapter<SignInChallenge, BaseHolder> implements View.OnClickListener {
    private MainPagePlan plan;
    private final Context context;

    public ChallengeListAdapter(Context context, List<SignInChallenge> challenges, View headerView) {
        // A footer is never passed, so only a header can appear.
        super(headerView, challenges, null);
        this.context = context;
    }

    public ChallengeListAdapter(Context context, List<SignInChallenge> challenges) {
        this(context, challenges, null);
    }

    @Override
    public void onClick(View view) {
        // The challenge comes from the tag set on whichever of the two clickable views was tapped.
        SignInChallenge challenge = (SignInChallenge) view.getTag(R.id.common_data);
        // Puts the challenge code into a fixed page path and makes it absolute with
        // UrlUtil.getCanonicalUrl. A code of "abc" yields a path ending in "#/sign-up?code=abc".
        view.getContext().startActivity(BaseWebActivity.getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/app-activity-page/slimming-challenge/template/index.html#/sign-up?code=%s", challenge.getCode()))));
    }

    @Override
    public BaseHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welfare_card_layout_v3_playing_match, parent, false));
        // Both views share this listener, so both must get the data tag in onBindViewHolder.
        holder.itemView.findViewById(R.id.card_welfare).setOnClickListener(this);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        return holder;
    }

    public void setPlan(MainPagePlan plan) {
        this.plan = plan;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, SignInChallenge data, int position) {
        // Data rows come from onCreateNormalViewHolder, which only builds Holder, so the cast
        // matches.
        Holder h = (Holder) holder;
        // Tags both clickable views, because a tap can land on either one.
        h.itemView.findViewById(R.id.card_welfare).setTag(R.id.common_data, data);
        h.itemView.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, data);
        ImageUtil.getInstance().loadImage(data.getEffectImg(), h.image);
        setWelfareItem(h, data);
    }

    private void setWelfareItem(Holder holder, SignInChallenge data) {
        View itemView = holder.itemView;
        holder.tvTitle.setText(data.getName());
        // These visibilities are set on every bind: the playing-state sections, bottom bar,
        // playing icon and progress title are hidden, and the ready header is shown.
        holder.itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
        itemView.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
        itemView.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        itemView.findViewById(R.id.iv_playing).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_clock_progress_title).setVisibility(View.GONE);

        holder.tvDesc.setVisibility(View.VISIBLE);
        holder.tvDesc.setTextColor(holder.tvDesc.getResources().getColor(R.color.gray_color));
        // Cleared first so an empty text list leaves no text from a recycled card.
        holder.tvDesc.setText("");
        // Lines are joined with newlines: ["a", "b"] becomes "a\nb". The first line replaces the
        // text and later lines are appended.
        for (int i = 0; i < data.getText().size(); i++) {
            if (i == 0) {
                holder.tvDesc.setText((CharSequence) data.getText().get(i));
            } else {
                holder.tvDesc.append("\n");
                holder.tvDesc.append((CharSequence) data.getText().get(i));
            }
        }
        TextView tvWelfareNum = itemView.findViewById(R.id.tv_welfare_num);
        tvWelfareNum.setTextColor(tvWelfareNum.getResources().getColor(R.color.common_text_color));
        // Shows the initial participant count, e.g. 120 gives "120名用户参与".
        tvWelfareNum.setText(data.getInitCount() + "名用户参与");
    }

    /**
     * Caches the card image, title and description views for reuse across binds.
     */
    private static class Holder extends BaseHolder {
        private final ImageView image;
        private final TextView tvTitle;
        private final TextView tvDesc;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_welfare);
            tvTitle = itemView.findViewById(R.id.tv_welfare_title);
            tvDesc = itemView.findViewById(R.id.tv_welfare_desc);
        }
    }

}
