/*
 * Shows a paged list of dated weight records, each with its weight to one decimal, its BMI and a
 * coloured BMI category. Binding tags each row with its date string. Tapping a row parses that
 * string into a LocalDate and asks the hosting activity to queue a RecordWeightFragment for that
 * day.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.PageAdapter;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.concrete.base.bean.WeightListBMI;
import com.fenbevia.jsq.concrete.base.request.WeightListBMIReq;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;

import java.math.BigDecimal;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * describe：体重bmi
 */
@EmptyHintAnnotation(getHintStringRes = R.string.reduce_weight_16)
public class WeightLiatBMIAdapter extends PageAdapter<WeightListBMI, WeightListBMIReq, WeightLiatBMIAdapter.Holder> implements View.OnClickListener {

    static class Holder extends BaseHolder {
        private TextView tvTime;
        private TextView tvWeight, tvBMI;
        private TextView tvType;

        public Holder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvWeight = itemView.findViewById(R.id.tv_weight);
            tvBMI = itemView.findViewById(R.id.tv_bmi);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Builds the adapter with no footer view.
     */
    public WeightLiatBMIAdapter(@NonNull Context context, WeightListBMIReq req) {
        this(context, null, req);
    }

    public WeightLiatBMIAdapter(@NonNull Context context, View footerView, WeightListBMIReq req) {
        super(context, footerView, req);
    }

    @Override
    public void onBindViewHolder(Holder holder, WeightListBMI item, int position) {
        // The raw date string is kept on the row so onClick can open the matching day.
        holder.itemView.setTag(R.id.common_data, item.getDate());
        holder.tvTime.setText(item.getDate());
        // The stored weight is divided by 1000 through movePointLeft(3) and shown to one decimal,
        // so 65300 is displayed as "65.3".
        holder.tvWeight.setText(String.format(Locale.CHINA,"%.1f", new BigDecimal(item.getWeight()).movePointLeft(3).doubleValue()));
        // The unrounded double drives the category checks below, while the text shows one decimal,
        // so 24.96 is displayed as "25.0" but still falls in the third band.
        double bmi = new BigDecimal(item.getBmi()).doubleValue();
        holder.tvBMI.setText(String.format(Locale.CHINA,"%.1f", bmi));
        // Bands: below 18.5, then below 24, then below 28, then 28 and above.
        // So exactly 24.0 falls in the third band.
        if (bmi < 18.5) {
            holder.tvType.setText("偏瘦");
            holder.tvType.setTextColor(getContext().getResources().getColor(R.color.color_FFC610));
        } else if (bmi < 24) {
            holder.tvType.setText("正常");
            holder.tvType.setTextColor(getContext().getResources().getColor(R.color.color_66C88E));
        } else if (bmi < 28) {
            holder.tvType.setText("超重");
            holder.tvType.setTextColor(getContext().getResources().getColor(R.color.color_FF9A2F));
        } else {
            holder.tvType.setText("肥胖");
            holder.tvType.setTextColor(getContext().getResources().getColor(R.color.color_F44646));
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weight_list_bmi_layout, parent, false);
        Holder holder = new Holder(view);
        // The row root gets the adapter as its click listener, so every row shares one handler
        // that relies on the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the String set during binding, or the cast throws ClassCastException.
        String dateStr = (String) v.getTag(R.id.common_data);
        LocalDate localDate = dateStr2LocalDate(dateStr);
        // The row's context must be a BaseFragmentActivity, or the cast below throws
        // ClassCastException.
        RecordWeightFragment fragment = RecordWeightFragment.newFragment(localDate);
        ((BaseFragmentActivity) v.getContext()).enqueueDialogFragment(fragment);
    }

    /**
     * Parses strictly as yyyy-MM-dd with a four-digit year and two-digit month and day; any other
     * text throws DateTimeParseException.
     */
    private LocalDate dateStr2LocalDate(String dateStr) {
        return LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }
}
