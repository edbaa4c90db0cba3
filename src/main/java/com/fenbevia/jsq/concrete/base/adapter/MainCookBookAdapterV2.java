/*
 * Presents cookbook entries from a CookBookReq-backed paged list as cards using the v2 item
 * layout, each with image, name, calories and a VIP mark. A tap opens the detail screen by the
 * item's id; paging beyond startRefresh's first page never happens, because loadMore is empty and
 * the footer is collapsed.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.CookBook;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.Locale;

@EmptyHintAnnotation(getHintStringRes = R.string.reduce_weight_4)
public class MainCookBookAdapterV2 extends PageAdapter<CookBook, CookBookReq, MainCookBookAdapterV2.Holder>
        implements View.OnClickListener {

    public MainCookBookAdapterV2(@NonNull Context context, CookBookReq request) {
        super(context, request);
    }

    public MainCookBookAdapterV2(@NonNull Context context, @Nullable View headView, CookBookReq request) {
        super(context, headView, request);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        Holder holder = new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_cook_book_layout_v2, viewGroup, false));
        // One listener for all cards; the item is read back from the tag set in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        holder.tvCalories.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, CookBook cookBook, int i) {
        if (cookBook.isIfVip()) {
            holder.ivVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space so titles stay aligned whether or not the item is
            // VIP.
            holder.ivVip.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setTag(R.id.common_data, cookBook);
        ImageUtil.getInstance().loadImage(cookBook.getImg(), R.drawable.pic_nor_340, holder.ivImage);
        holder.tvTitle.setText(cookBook.getName());

        // Formatted to two decimals in a Chinese locale, so 80.5 reads 80.50千卡; getCalories must
        // not return null.
        StringBuffer buffer = new StringBuffer()
                .append(String.format(Locale.CHINA, "%.2f", cookBook.getCalories().doubleValue()))
                .append("千卡");
        holder.tvCalories.setText(buffer);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The fifth item (position 4) alone gets a 100-pixel right margin; resetting others to 0
        // clears margins left on recycled holders.
        layoutParams.rightMargin = i == 4 ? 100 : 0;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    protected void updateFooterLayout(BaseHolder holder) {
        // Footer sizing is skipped until params exist, then set to 0 by 0 to hide it.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = 0;
        params.height = 0;
        holder.itemView.setLayoutParams(params);
    }


    /**
     * Left empty: the list never fetches beyond the first page.
     */
    @Override
    protected void loadMore(int offset, int total) {

    }

    /**
     * Starts over from page one for the given data id through the shared request.
     */
    public void startRefresh(String dataId) {
        getRequest().loadFirstPage(dataId);
    }

    @Override
    public void onClick(View v) {
        CookBook cookBook = (CookBook) v.getTag(R.id.common_data);
        v.getContext().startActivity(CookBookDetailActivity.newIntent(v.getContext(), cookBook.getId()));
    }

    static class Holder extends BaseHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvCalories;
        private ImageView ivVip;


        public Holder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCalories = itemView.findViewById(R.id.tv_calories);
            ivVip = itemView.findViewById(R.id.iv_vip);
        }
    }
}
