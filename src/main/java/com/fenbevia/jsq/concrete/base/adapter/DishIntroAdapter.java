/*
 * Binds a list of dish descriptions to rows that each show a title and a content text.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.bean.DishIntro;

import java.util.List;

public class DishIntroAdapter extends BaseRecycleAdapter<DishIntro, DishIntroAdapter.Holder> {

    public DishIntroAdapter(List<DishIntro> items) {
        super(items);
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position, DishIntro item) {
        // A null title or content is shown as empty text, which also clears any text left on a
        // recycled row.
        viewHolder.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        viewHolder.contentView.setText(item.getContent() == null ? "" : item.getContent());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dish_intro_item_layout, parent, false));
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;

        public Holder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }


}
