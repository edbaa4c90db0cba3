/*
 * Lists plans by name on a picker screen. Tapping a row returns that plan to the caller as the
 * activity result and closes the screen. Rows carry their Plan in a tag set during binding, and
 * onClick reads it back.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.Plan;
import com.fenbevia.jsq.concrete.main.vip.experience.FindPlanActivity;

import java.util.ArrayList;

public class FindPlanAdapter extends HeaderFooterAdapter<Plan, FindPlanAdapter.ViewHolder> implements View.OnClickListener {
    public FindPlanAdapter() {
        // Starts with an empty list and no header or footer.
        super(null, new ArrayList<Plan>(0), null);
    }

    @Override
    public void onClick(View v) {
        // Reads the plan bound in onBindViewHolder. The next lines cast the view's context to
        // FindPlanActivity, so any other host throws ClassCastException. They then return the plan
        // under the "data" extra with RESULT_OK and finish the activity.
        Plan plan = (Plan) v.getTag(R.id.common_data);
        ((FindPlanActivity)v.getContext()).setResult(Activity.RESULT_OK, new Intent().putExtra("data", plan));
        ((FindPlanActivity)v.getContext()).finish();
    }

    public FindPlanAdapter(View header, View footer) {
        super(header, new ArrayList<Plan>(0), footer);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Plan data, int position) {
        holder.itemView.setTag(R.id.common_data, data);
        holder.nameText.setText(data.getName());
    }

    @Override
    public ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_plan_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public static class ViewHolder extends BaseHolder {
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
