/*
 * Shows a placeholder screen for a week with no analysis, with one forward button that opens the
 * basic-info screen.
 */
package com.fenbevia.jsq.concrete.main.vip.summary.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;

public class EmptyWeekAnalyzeFragment extends LoadingFragment implements View.OnClickListener {

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the root layout params to the fragment host.
        View view = inflater.inflate(R.layout.empty_week_analyze_layout, null);
        view.findViewById(R.id.common_forward).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the forward button is wired to this listener, but the id check keeps other views
        // from starting the activity.
        if (v.getId() == R.id.common_forward) {
            startActivity(new Intent(v.getContext(), BasicInfoActivity.class));
        }
    }
}
