/*
 * Shows four carbohydrate options, each with a title, a subtitle and an image, and lets the user
 * pick any number of them before passing the picks on to ProteinSourceActivity. initView builds an
 * OptionItemAdapter from buildOptions and buildImageIds and registers this activity as its item
 * click listener. Each item click recolors the next button through setBtnNext, based on how many
 * items the adapter reports as selected. Tapping next reads the adapter's selection and either
 * shows a toast when it is empty or starts the protein step. The progress bar marks this screen as
 * step 2 of 4.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.OptionItemAdapter;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@InitTitle
public class CarbohydrateSourceActivity extends LoadingActivity implements View.OnClickListener,
        BaseRecycleAdapter.OnRecycleItemClickListener<OptionItem> {
    private TextView nextTv;
    private OptionItemAdapter adapter;

    /**
     * Finds the same common_next view that nextTv holds and swaps only its background and text
     * color; the view's enabled state is left unchanged.
     */
    private void setBtnNext(boolean isEnabled) {
        TextView nextBtn = findViewById(R.id.common_next);
        if (isEnabled) {
            nextBtn.setBackgroundResource(R.drawable.bg_corner_blue16);
            nextBtn.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            nextBtn.setBackgroundResource(R.drawable.bg_rectangle_gray_corner2);
            nextBtn.setTextColor(getResources().getColor(R.color.black_3A3D4E));
        }
    }

    protected void navigateToProteinSource(List<OptionItem> carbohydrateSource) {
        Intent intent = ProteinSourceActivity.newSourceIntent(this, carbohydrateSource);
        startActivity(intent);
    }

    protected void setStepProgress(int step, int max) {
        ProgressBar stepBar = findViewById(R.id.bar_percent_layout);
        stepBar.setMax(max);
        stepBar.setProgress(step);
    }

    /**
     * The four items use ids 1 to 4 and are listed in the same order as the four drawables
     * returned by buildImageIds.
     */
    protected List<OptionItem> buildOptions() {
        List<OptionItem> options = new ArrayList<>(5);
        options.add(new OptionItem(1, getString(R.string.plan_hint12), getString(R.string.plan_hint58)));
        options.add(new OptionItem(2, getString(R.string.plan_hint13), getString(R.string.plan_hint59)));
        options.add(new OptionItem(3, getString(R.string.plan_hint14), getString(R.string.plan_hint60)));
        options.add(new OptionItem(4, getString(R.string.plan_hint15), getString(R.string.plan_hint61)));
        return options;
    }

    protected List<Integer> buildImageIds() {
        Integer[] ids = {
                R.drawable.food_types_coarse_cereals,
                R.drawable.food_types_tubers,
                R.drawable.food_types_pasta,
                R.drawable.food_types_whole_wheat
        };
        // Arrays.asList returns a fixed-size list backed by the array, so the ids are copied into
        // an ArrayList, which can be resized.
        return new ArrayList<>(Arrays.asList(ids));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.carbohydrate_source_setting_layout);

        nextTv = findViewById(R.id.common_next);
        nextTv.setOnClickListener(this);
        nextTv.setSelected(false);
        nextTv.setEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new OptionItemAdapter(buildOptions());
        adapter.setImageIds(buildImageIds());
        adapter.setOnRecycleItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Re-enables the button that was disabled above, so taps always reach onClick, where an
        // empty selection is caught. setBtnNext(false) below then replaces this background with
        // the gray look used when nothing is selected.
        nextTv.setEnabled(true);
        nextTv.setBackgroundResource(R.drawable.bg_rectangle_black_corner4);
        // Step 2 of a 4-step flow, so the bar fills halfway.
        setStepProgress(2, 4);
        setBtnNext(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_next) {
            // The adapter owns the selection state; this activity only reads it when next is
            // tapped.
            List<OptionItem> selected = adapter.getSelectedList();
            if (selected.isEmpty()) {
                showShortToast("请选择食物来源");
            } else {
                navigateToProteinSource(selected);
            }
        }
    }

    @Override
    public void onRecycleItemClick(OptionItem option) {
        // Called after each item tap. For example, deselecting the last chosen item makes the size
        // 0 and turns the button back to gray.
        setBtnNext(adapter.getSelectedSize() > 0);
    }

}
