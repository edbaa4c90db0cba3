/*
 * Shows BaseProgress rows as labelled horizontal progress bars inside a HeaderFooterAdapter, with
 * the current and maximum values as text. The bar and the current text turn red when current
 * exceeds max and blue otherwise. The first data row gets rounded top corners and the last gets
 * rounded bottom corners, with header and footer offsets counted in. setMaxLength sets the name
 * column width in ems for every row and rebinds the list.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.qqtheme.framework.util.CompatUtils;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.BaseProgress;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalorieProgressAdapter extends HeaderFooterAdapter<BaseProgress, CalorieProgressAdapter.Holder> {
    private Context context;

    public CalorieProgressAdapter(@Nullable View headView, @Nullable Context context) {
        this(headView, new ArrayList<BaseProgress>(), null, context);
    }

    /**
     * Formats the gap with the shared "0.##" pattern, e.g. 2.50 shows as "2.5".
     */
    protected void bindGap(Holder holder, BaseProgress progress, int position) {
        holder.gapText.setText(decimalFormat.format(progress.getGap()));
    }

    /**
     * Name column width in ems; anything below 3, including the default 0, is raised to 3 when
     * binding.
     */
    private int maxLength;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        notifyDataSetChanged();
    }

    public CalorieProgressAdapter(@Nullable View headView, @Nullable List<BaseProgress> datas, @Nullable View footerView, @Nullable Context context) {
        super(headView, datas, footerView);

        this.context = context;
    }

    /**
     * Prints at most two decimals and drops trailing zeros: 12.5 gives "12.5" and 300.0 gives
     * "300".
     */
    protected DecimalFormat decimalFormat = new DecimalFormat("0.##");

    @Override
    public void onBindViewHolder(Holder holder, BaseProgress data, int position) {
        // Positions include the header, so with a header the first data row is 1. With a header,
        // three rows and a footer, and a getItemCount() of 5, row 1 gets the top shape and row 3
        // the bottom. A single data row matches this first branch and gets the top shape.
        if (position == (hasHeader() ? 1 : 0)) {
            holder.itemView.setBackgroundResource(R.drawable.bg_corner_white_top);
        } else if (position == (getItemCount() - (hasFooter() ? 2 : 1))) {
            holder.itemView.setBackgroundResource(R.drawable.bg_corner_white_bottom);
        } else if (position == (getItemCount() - 1) && hasFooter()) {
            holder.itemView.setBackgroundResource(Color.WHITE);
        } else {
            // Middle rows get a plain white background resource.
            holder.itemView.setBackgroundResource(R.color.colorWhite);
        }

        holder.nameText.setText((data.getName() == null) ? "" : data.getName());
        // Enforces the 3-em minimum so short names still line up.
        if (maxLength < 3) {
            holder.nameText.setEms(3);
        } else {
            holder.nameText.setEms(maxLength);
        }
        // INVISIBLE, not GONE, hides a zero value but keeps its space so the row layout does not
        // shift.
        if (data.getCurrent() == 0) {
            holder.currentText.setVisibility(View.INVISIBLE);
        } else {
            holder.currentText.setVisibility(View.VISIBLE);
        }
        // Strictly greater: a current value equal to max still counts as within the limit and
        // stays blue.
        if (data.getCurrent() > data.getMax()) {
            holder.currentText.setTextColor(holder.currentText.getContext().getResources().getColor(R.color.red_ff4c4c));
            holder.progressBar.setProgressDrawable(CompatUtils.getDrawable(context, R.drawable.progress_horizontal_red));
        } else {
            holder.currentText.setTextColor(holder.currentText.getContext().getResources().getColor(R.color.blue_83BBE8));
            holder.progressBar.setProgressDrawable(CompatUtils.getDrawable(context, R.drawable.progress_horizontal_blue));
        }

        holder.currentText.setText(decimalFormat.format(data.getCurrent()));
        StringBuffer sb = new StringBuffer();
        sb.append(decimalFormat.format(data.getMax()));
        // An empty or null unit falls back to "千卡", e.g. max 1800 gives "1800千卡".
        sb.append(TextUtils.isEmpty(data.getUnit()) ? "千卡" : data.getUnit());
        holder.maxText.setText(sb);
        // The int casts drop fractions, e.g. max 1999.7 becomes 1999 and current 250.9 becomes
        // 250.
        holder.progressBar.setMax((int) data.getMax());
        holder.progressBar.setProgress((int) data.getCurrent());
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item_layout_2, parent, false));
    }

    /**
     * Holds the name, current, max and progress views looked up once per row.
     */
    static class Holder extends BaseHolder {
        TextView nameText, currentText, gapText, maxText;
        ProgressBar progressBar;

        public Holder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            currentText = itemView.findViewById(R.id.common_current);
            maxText = itemView.findViewById(R.id.common_max);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
