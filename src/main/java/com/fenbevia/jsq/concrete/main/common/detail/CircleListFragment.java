/*
 * Shows up to three circular percentage gauges for nutrition entries, plus a calorie total, in an
 * inflated header layout. Each gauge slot (progress1 to progress3) holds a common_progress widget,
 * which getProgressView looks up. Callers can only affect the screen once the fragment's view
 * exists. Every public updater checks getView() first and does nothing before then.
 */
package com.fenbevia.jsq.concrete.main.common.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.widget.progress.SingleCirclePercentLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class CircleListFragment extends BaseFragment {

    /**
     * The "0" pattern prints no fraction digits, so a calorie value of 152.7 is shown as "153".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(getHeaderLayoutId(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Protected so a subclass can supply another header layout. That layout must still contain
     * every id this class looks up: common_calories, spacer0 to spacer3, progress1 to progress3,
     * and their child widgets.
     */
    protected int getHeaderLayoutId() {
        return R.layout.material_list_header2;
    }

    private SingleCirclePercentLayout getProgressView(int resId) {
        // Calls getView() without a check, so it is only safe to call after the caller has
        // confirmed the view exists, as both color setters do.
        return getView().findViewById(resId).findViewById(R.id.common_progress);
    }

    public void setBelowTvTextColor(int textColor) {
        // textColor is treated as a color resource id. It is resolved for the calorie label, and
        // the same unresolved value is passed to each of the three gauges.
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.common_calories)).setTextColor(getResources().getColor(textColor));
            getProgressView(R.id.progress1).setBelowTvTextColor(textColor);
            getProgressView(R.id.progress2).setBelowTvTextColor(textColor);
            getProgressView(R.id.progress3).setBelowTvTextColor(textColor);
        }
    }

    /**
     * Passes the same color value unchanged to all three gauges; does nothing before the view is
     * created.
     */
    public void setProgressColor(int color) {
        if (getView() != null) {
            getProgressView(R.id.progress1).setProgressColor(color);
            getProgressView(R.id.progress2).setProgressColor(color);
            getProgressView(R.id.progress3).setProgressColor(color);
        }
    }

    /**
     * A null or empty list returns early and leaves even the calorie text unchanged. count scales
     * each weight, which is given per 100 units. For example, count 150 with weight 7 gives 150 /
     * 100.0 * 7 = 10.5, shown as "10.5克". Entries after the third are skipped.
     */
    public void updateNutritionPercent(List<PackNutrition> nps,int count, double calories) {
        if (nps == null || nps.isEmpty() || getView() == null) {
            return;
        }

        View targetView = null;
        TextView tvCalories = getView().findViewById(R.id.common_calories);
        tvCalories.setText(decimalFormat.format(calories));

        // Spacers and gauges are shown by list size. With two entries, spacers 0 to 2 and gauges 1
        // and 2 are visible, while spacer3 and progress3 are gone. Because the list is non-empty
        // here, the size > 0 checks always pass.
        getView().findViewById(R.id.spacer0).setVisibility(nps.size() > 0 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.spacer1).setVisibility(nps.size() > 0 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.spacer2).setVisibility(nps.size() > 1 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.spacer3).setVisibility(nps.size() > 2 ? View.VISIBLE : View.GONE);

        getView().findViewById(R.id.progress1).setVisibility(nps.size() > 0 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.progress2).setVisibility(nps.size() > 1 ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.progress3).setVisibility(nps.size() > 2 ? View.VISIBLE : View.GONE);

        // Each index picks its gauge slot. Index 3 and above set targetView to null, so those
        // entries are ignored.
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
                default:
                    targetView = null;
                    break;
            }
            PackNutrition entity = nps.get(i);
            // The percent passes through BigDecimal.valueOf before becoming a float. The gauge
            // label is blanked, its upper text hidden, and its lower text set to a fixed blue
            // resource on every update. count / 100D uses double division, so a count of 250
            // scales by 2.5 rather than the integer 2. The "0.##" pattern keeps at most two
            // decimals.
            if (targetView != null) {
                ((SingleCirclePercentLayout) targetView.findViewById(R.id.common_progress)).setData("", BigDecimal.valueOf(entity.getPercent()).floatValue());
                ((SingleCirclePercentLayout) targetView.findViewById(R.id.common_progress)).setAboveTvVisible(View.GONE);
                ((SingleCirclePercentLayout) targetView.findViewById(R.id.common_progress)).setBelowTvTextColor(R.color.blue_83BBE8);
                ((TextView) targetView.findViewById(R.id.tv_name)).setText(null == entity.getName() ? "" : entity.getName());
                ((TextView) targetView.findViewById(R.id.common_weight)).setText(String.format(Locale.CHINA, "%s克", new DecimalFormat("0.##").format((count / 100D) * entity.getWeight())));
             }
       }
    }

    @Deprecated
    public interface OnForwardMoreMaterialListener {
        void onForwardMoreMaterial();
    }

}
