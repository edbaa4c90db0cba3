/*
 * Shows a panel with a food's calories and weight and two tappable entries. One opens
 * ReckonHelpActivity; the other opens CookBookDetailActivity for the "cookBookId" argument.
 * getView inflates the layout, wires both entries to one shared listener and keeps the two text
 * views so the host can update them through the setters. Subclasses can put extra views in the
 * frame layout by overriding addExtraLayout.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.jsq.buy.ReckonHelpActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.fragment.BaseFragment;

import java.text.DecimalFormat;
import java.util.Locale;

public class InteractFragment extends BaseFragment {
    private TextView caloriesTv,weightTv;
    private View.OnClickListener onClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.weight_reckon) {
                // The operation is tracked before the help screen starts.
                trackPageOperation("food_detail", "assess_weight");
                Intent intent = new Intent(v.getContext(), ReckonHelpActivity.class);
                startActivity(intent);
            } else if (i == R.id.tv_cook_book) {
                // Without arguments the cook book tap does nothing. A missing id is passed as "".
                if (getArguments() != null) {
                    String cookBookId = getArguments().getString("cookBookId", "");
                    Intent intent = CookBookDetailActivity.newIntent(v.getContext(), cookBookId);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_interact_layout, null);
        view.findViewById(R.id.weight_reckon).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_cook_book).setOnClickListener(onClickListener);
        caloriesTv = view.findViewById(R.id.common_calories);
        weightTv = view.findViewById(R.id.common_weight);
        FrameLayout frameLayout = view.findViewById(R.id.common_frame_layout);
        // A hook run each time the view is built. The base version adds nothing.
        addExtraLayout(frameLayout, inflater);
        return view;
    }

    protected void addExtraLayout(FrameLayout frameLayout, LayoutInflater inflater) {
        // NOOP
    }

    /**
     * Before getView has run the field is null and the call is ignored. For example, 120.5
     * displays as "120.5千卡".
     */
    public void setCaloriesTv(double calories) {
        if (caloriesTv != null) {
            DecimalFormat format = new DecimalFormat("0.##");
            caloriesTv.setText(String.format(Locale.CHINA, "%s千卡", format.format(calories)));
        }
    }

    public void setWeightTvVisibility(int visibility){
        if (weightTv != null) {
            weightTv.setVisibility(visibility);
        }
    }

    public void setCookBookVisibility(int visibility){
        // Unlike the other setters there is no null guard, so this must only be called after the
        // fragment's view exists.
        getView().findViewById(R.id.tv_cook_book).setVisibility(visibility);
    }

    /**
     * For example, 150.0 displays as "150克" and 150.25 as "150.25克".
     */
    public void setWeightTv(double weight) {
        if (weightTv != null) {
            DecimalFormat format = new DecimalFormat("0.##");
            weightTv.setText(String.format(Locale.CHINA, "%s克", format.format(weight)));
        }
    }
}
