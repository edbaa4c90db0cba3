/*
 * Binds a paged, swipe-to-refresh grid of recipes, each card showing an image, a name, calories
 * and a VIP badge, and opens the recipe detail screen when a card is tapped. The card's recipe
 * travels from onBindViewHolder to onClick through the R.id.common_data tag. setMealType decides
 * which CookBookDetailActivity intent is built. The two startRefresh overloads first set filter or
 * search criteria on the request, then restart loading from the first page.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.jsq.concrete.base.bean.CookBook;
import com.fenbevia.jsq.concrete.base.bean.CookBookType;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;

import java.util.ArrayList;
import java.util.Locale;

public class CookBookAdapter extends SwipeRefreshPageAdapter<CookBook, CookBookReq, CookBookAdapter.Holder>
        implements View.OnClickListener {

    /**
     * Optional meal type passed on to the detail screen; when it is null, the intent without it is
     * built.
     */
    private String mealType;

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    /**
     * Returning null gives this adapter no empty view of its own.
     */
    @Override
    protected View createEmptyView(Context context) {
        return null;
    }

    public CookBookAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, CookBookReq request) {
        super(swipeRefreshLayout, request);
    }

    public CookBookAdapter(@NonNull SwipeRefreshLayout swipeRefreshLayout, @Nullable View emptyView, CookBookReq request) {
        super(swipeRefreshLayout, request, emptyView);
    }

    /**
     * Empty body, so this hook loads nothing for any offset or limit.
     */
    @Override
    protected void loadMore(int offset, int limit) {

    }

    @Override
    public void onClick(View v) {
        // Only itemView has this listener, and its tag is reset on each bind, so the clicked card
        // yields the recipe currently bound to it.
        CookBook cookBook = (CookBook) v.getTag(R.id.common_data);
        v.getContext().startActivity(getCookBookDetailActivityIntent(v.getContext(), cookBook));
    }

    private Intent getCookBookDetailActivityIntent(Context context, CookBook cookBook) {
        if (mealType != null) {
            return CookBookDetailActivity.newIntent(context, cookBook.getId(), mealType);
        } else {
            return CookBookDetailActivity.newIntent(context, cookBook.getId());
        }
    }

    /**
     * Casts the context, so a context that is not a BaseFragmentActivity throws
     * ClassCastException.
     */
    protected BaseFragmentActivity getBaseActivity(Context context) {
        return (BaseFragmentActivity) context;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, CookBook cookBook, int position) {
        // The cast needs the list to use a StaggeredGridLayoutManager. Positions 0 and 1 get a 10
        // px top margin; every other position is reset to 0, so the gap does not stay on a reused
        // card.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        params.topMargin = (position == 0 || position == 1) ? 10 : 0;
        holder.itemView.setLayoutParams(params);
        if (cookBook.isIfVip()) {
            holder.ivVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so titles line up whether or not a recipe is VIP.
            holder.ivVip.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setTag(R.id.common_data, cookBook);
        ImageUtil.getInstance().loadImage(cookBook.getImg(), R.drawable.pic_nor_340, holder.ivImage);
        holder.tvTitle.setText(cookBook.getName());
        // Two decimals followed by 千卡, so 123.456 becomes 123.46千卡; getCalories must not be null.
        String extraText = String.format(Locale.CHINA, "%.2f", cookBook.getCalories().doubleValue()) +
                "千卡";
        StringBuffer stringBuffer = new StringBuffer().append(extraText);
        holder.tvCalories.setText(stringBuffer);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cook_book_layout,
                parent, false));
        holder.itemView.setOnClickListener(this);
        // The calories text is made visible once, when the holder is created.
        holder.tvCalories.setVisibility(View.VISIBLE);
        return holder;
    }

    /**
     * 筛选刷新
     */
    public void startRefresh(String kcal, ArrayList<CookBookType> types, ArrayList<String> ways) {
        // The criteria are set on the request before startRefresh so that the reload uses them.
        getRequest().loadFirstPage(kcal, types, ways);
        startRefresh();
    }

    /**
     * 搜索刷新
     */
    public void startRefresh(String name) {
        // Same order for a name search: set the name, then reload.
        getRequest().loadFirstPage(name);
        startRefresh();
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
