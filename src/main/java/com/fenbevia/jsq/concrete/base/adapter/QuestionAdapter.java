/*
 * Binds a fixed list of Question items to rows that show a title and content, with no click
 * handling.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.concrete.base.bean.Question;

import java.util.List;

public class QuestionAdapter extends BaseRecycleAdapter<Question, QuestionAdapter.Holder> {

    public QuestionAdapter(List<Question> dataList) {
        super(dataList);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, Question data) {
        // A null title or content becomes an empty string, so a recycled row never keeps text from
        // the question it showed before.
        holder.title.setText(data.getTitle() == null ? "" : data.getTitle());
        holder.content.setText(data.getContent() != null ? data.getContent() : "");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_layout, parent, false));
    }

    /**
     * Caches the two text views once per inflated row, so binding doesn't call findViewById each
     * time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.common_title_id);
            content = itemView.findViewById(R.id.common_content_id);
        }
    }
}
