/*
 * Lists a food's materials in a vertical RecyclerView under a title that is hidden when the list
 * is empty. It can also fill up to three nutrition gauges if the inflated layout contains them.
 * getView must run first, because it creates the title and adapter fields that
 * updateMaterialDetail uses without null checks.
 */
package com.fenbevia.jsq.concrete.main.common.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.MaterialAdapter;
import com.fenbevia.jsq.concrete.base.bean.Material;
import com.fenbevia.jsq.concrete.base.bean.NutritionPercent;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.widget.progress.SingleCirclePercentLayout;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class MaterialFragment extends BaseFragment {

    /**
     * Assigned in getView; null until the view has been created.
     */
    private TextView title;

    private MaterialAdapter adapter;

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_layout, container, false);
        title = (TextView) view.findViewById(R.id.title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created and kept in the same step, so later updates reach the list that
        // is actually attached.
        recyclerView.setAdapter(adapter = new MaterialAdapter());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * materials must be non-null, since size() is called directly. An empty list hides the title
     * and still replaces the adapter contents, clearing the list.
     */
    public void updateMaterialDetail(List<Material> materials) {
        if (materials.size() == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
        adapter.replace(materials);

    }

    @Deprecated
    public interface OnForwardMoreMaterialListener {
        void onForwardMoreMaterial();
    }

    /**
     * Unlike the calorie header variant, this sets no calorie text. Here calories is the
     * multiplier for each weight. For example, calories 200 with weight 15 gives 200 / 100.0 * 15
     * = 30, shown as "30克". The early return covers a null or empty list and a view that has not
     * been created yet.
     */
    public void updateNutritionPercent(List<NutritionPercent> nps, double calories) {
        if (nps == null || nps.isEmpty() || getView() == null) {
            return;
        }

        View targetView = null;

        getView().findViewById(R.id.spacer0).setVisibility(nps.size() > 0 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.spacer1).setVisibility(nps.size() > 0 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.spacer2).setVisibility(nps.size() > 1 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.spacer3).setVisibility(nps.size() > 2 ? View.VISIBLE : View.GONE);

        getView().findViewById(R.id.progress1).setVisibility(nps.size() > 0 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.progress2).setVisibility(nps.size() > 1 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.progress3).setVisibility(nps.size() > 2 ? View.VISIBLE : View.GONE);

        // Indices 0 to 2 select gauges progress1 to progress3 in order.
        for (int i = 0; i < nps.size(); i++) {
            switch (i) {
                case 0:
                    targetView = getView().findViewById(R.id.progress1);
                    break;
                case 1:
                    targetView = getView().findViewById(R.id.progress2);
                    break;
                case 2:
                    targetView = getView().findViewById(R.id.progress3);
                    break;
            }
            NutritionPercent entity = nps.get(i);
            // The entry name, or "" when null, becomes the gauge label, and the percent is passed
            // through as is.
            if (targetView != null) {
                ((SingleCirclePercentLayout) targetView.findViewById(R.id.common_progress)).setData(null == entity.getName() ? "" : entity.getName(), entity.getPercent());
                ((TextView) targetView.findViewById(R.id.common_weight)).setText(String.format(Locale.CHINA, "%s克", new DecimalFormat("0.##").format((calories / 100D * entity.getWeight()))));
            }
        }
    }

}
