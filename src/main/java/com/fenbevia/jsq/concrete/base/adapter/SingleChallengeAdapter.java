/*
 * Shows sign-in challenges as welfare cards and opens each challenge's sign-up web page on tap.
 * onBindViewHolder tags the card and its bottom button with the adapter position, loads the effect
 * image and fills the card through setWelfareItem. onClick reads that position back, looks up the
 * challenge and starts BaseWebActivity with a URL built from the challenge code. setData replaces
 * the list and rebinds everything.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.concrete.base.bean.SignInChallenge;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.List;
import java.util.Locale;

public class SingleChallengeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * May be null, in which case getItemCount reports 0.
     */
    private List<SignInChallenge> data;
    private MainPagePlan plan;
    private LoadingFragment fragment;

    public SingleChallengeAdapter(LoadingFragment fragment, List<SignInChallenge> data) {
        this.data = data;
        this.fragment = fragment;
    }

    /**
     * Sets the same fixed visibilities on every bind, so each card shows the ready header and
     * description and hides the playing-state sections, bottom bar and playing icon whatever the
     * layout's defaults.
     */
    private void setWelfareItem(Holder holder, SignInChallenge challenge) {
        View view = holder.itemView;
        holder.tvTitle.setText(challenge.getName());
        holder.itemView.findViewById(R.id.rl_welfare_desc_playing).setVisibility(View.GONE);
        view.findViewById(R.id.ll_welfare_bottom_playing).setVisibility(View.GONE);
        view.findViewById(R.id.rl_welfare_head_ready).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        view.findViewById(R.id.iv_playing).setVisibility(View.GONE);
        holder.tvDesc.setVisibility(View.VISIBLE);
        holder.tvDesc.setTextColor(holder.tvDesc.getResources().getColor(R.color.gray_color));
        // Cleared first, so an empty text list leaves no text from an earlier row. The lines are
        // then joined with newlines, e.g. [a, b] shows "a\nb". getText() must be non-null.
        holder.tvDesc.setText("");
        for (int i = 0; i < challenge.getText().size(); i++) {
            if (i == 0) {
                holder.tvDesc.setText(challenge.getText().get(i));
            } else {
                holder.tvDesc.append("\n");
                holder.tvDesc.append(challenge.getText().get(i));
            }
        }

        TextView tvWelfareNum = (TextView) view.findViewById(R.id.tv_welfare_num);
        tvWelfareNum.setTextColor(tvWelfareNum.getResources().getColor(R.color.common_text_color));
        // Participant count followed by "名用户参与", e.g. "30名用户参与".
        tvWelfareNum.setText(challenge.getInitCount() + "名用户参与");
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        Holder holder = (Holder) h;
        SignInChallenge challenge = data.get(holder.getAdapterPosition());
        // The position is stored as an Integer tag that onClick unboxes with a cast, so both
        // clickable views need it before any tap.
        holder.itemView.findViewById(R.id.card_welfare).setTag(R.id.common_data, holder.getAdapterPosition());
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setTag(R.id.common_data, holder.getAdapterPosition());
        ImageUtil.getInstance().loadImage(challenge.getEffectImg(), holder.image);
        setWelfareItem(holder, challenge);
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag(R.id.common_data);
        // The challenge is looked up by the position saved at the last bind.
        final SignInChallenge challenge = data.get(pos);
        // The challenge code fills %s in the page's fragment, and the path goes through
        // UrlUtil.getCanonicalUrl before the web intent is built.
        v.getContext().startActivity(
            BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA,
                "/app-activity-page/slimming-challenge/template/index.html#/sign-up?code=%s", challenge.getCode())))
        );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welfare_card_layout_v3, parent, false));
        // The card and its bottom button share this handler and open the same page.
        holder.itemView.findViewById(R.id.card_welfare).setOnClickListener(this);
        holder.itemView.findViewById(R.id.tv_welfare_bottom).setOnClickListener(this);
        return holder;
    }

    public void setData(List<SignInChallenge> data) {
        this.data = data;
        // notifyDataSetChanged rebinds every card, which also refreshes the position tags.
        notifyDataSetChanged();
    }

    public void setPlan(MainPagePlan plan) {
        this.plan = plan;
    }

    /**
     * Looks up the image, title and description views once per card.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvTitle;
        private TextView tvDesc;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_welfare);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_welfare_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_welfare_desc);
        }
    }
}
