/*
 * Daily nutrition tab that shows a pie chart of nutrient shares and a list of nutrient progress
 * bars for one date. The base class calls createAdapter, createPieEntries and getPieColorIds to
 * build the screen, then requestData, and the server answer arrives in onParseSuccess, which fills
 * the chart and the adapter. Both createAdapter and getView show or hide a blur and lock overlay
 * based on the stored VIP level. Levels above zero other than 4 unlock it, and any other level
 * keeps the overlay and makes it tappable. Taps on the lock or on the footer's more button are
 * handled in onClick.
 */
package com.fenbevia.jsq.concrete.analyze.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mmin18.widget.RealtimeBlurView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.adapter.CalorieProgressAdapter;
import com.fenbevia.jsq.concrete.base.adapter.NutritionProgressAdapter;
import com.fenbevia.jsq.concrete.base.bean.BaseProgress;
import com.fenbevia.jsq.concrete.base.bean.Percent;
import com.fenbevia.jsq.concrete.base.bean.StatDailyNutriData;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.StatDailyNutriDataReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NutriSubFragment extends BaseSubDailyFragment implements View.OnClickListener {

    /**
     * 创建底部目标分布和营养进度Adapter
     *
     * @param headerView header
     * @return Adapter
     */
    @Override
    protected CalorieProgressAdapter createAdapter(View headerView, LayoutInflater inflater) {
        // Inflated with no parent, so root layout params in the footer XML are not applied; this
        // footer is the one handed to the adapter below.
        View footerView = inflater.inflate(R.layout.nutrition_tab_footer_layout, null);
        RealtimeBlurView blurView = headerView.findViewById(R.id.blurView);
        RelativeLayout rlLock = headerView.findViewById(R.id.rl_lock);
        VipCfg vipCfg = new VipCfg(getApp(), getApp().getUid());
        // Same unlock rule as getView: for example level 1 hides the overlay, while 0 or 4 shows
        // it and wires its tap to onClick.
        if (vipCfg.getVip() > 0 && vipCfg.getVip() != 4) {
            blurView.setVisibility(View.GONE);
            rlLock.setVisibility(View.GONE);
        } else {
            rlLock.setVisibility(View.VISIBLE);
            rlLock.setOnClickListener(this);
            blurView.setVisibility(View.VISIBLE);
        }
        footerView.findViewById(R.id.common_more).setOnClickListener(this);

        TextView titleTv = headerView.findViewById(R.id.tv_title);
        TextView nutritionTv = headerView.findViewById(R.id.tv_title_2);
        titleTv.setText("营养分布");
        nutritionTv.setText("营养进度");
        // Starts with an empty list; onParseSuccess later fills it through
        // progressAdapter.replace.
        return new NutritionProgressAdapter(headerView, new ArrayList<>(), footerView, getContext());
    }

    /**
     * 模拟数据
     */
    @Override
    protected List<PieEntry> createPieEntries() {
        // Three zero-valued placeholder slices, one for each color returned by getPieColorIds,
        // shown before any data arrives.
        List<PieEntry> entries = new ArrayList<>(3);
        entries.add(new PieEntry(0, "碳水0%"));
        entries.add(new PieEntry(0, "蛋白质0%"));
        entries.add(new PieEntry(0, "脂肪0%"));
        return entries;
    }

    @Override
    protected void requestData() {
        // The answer comes back to onParseSuccess with StatDailyNutriDataReq.ID as the flag, and
        // failures go to the base class's fail observer.
        new StatDailyNutriDataReq(getDate(), getOnFailObserver2(), this).startRequest();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.getView(inflater, container, savedInstanceState);
        // The overlay views are looked up again in the view returned by the base class, so the VIP
        // state is applied there as well as in the header.
        RelativeLayout rlLock = fragmentView.findViewById(R.id.rl_lock);
        RealtimeBlurView blurView = fragmentView.findViewById(R.id.blurView);
        VipCfg vipCfg = new VipCfg(getApp(), getApp().getUid());
        if (vipCfg.getVip() > 0 && vipCfg.getVip() != 4) {
            blurView.setVisibility(View.GONE);
            rlLock.setVisibility(View.GONE);
        } else {
            blurView.setVisibility(View.VISIBLE);
            rlLock.setVisibility(View.VISIBLE);
            rlLock.setOnClickListener(this);
        }
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_more:
                // Opens the full progress list for the same date shown in this tab.
                startActivity(NutritionOverViewActivity.newOverViewIntent(v.getContext(), getDate()));
                break;
            case R.id.rl_lock:
                // A lock tap opens the VIP join page in a web activity, tagged with the
                // trophic-analysis source constant.
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/vip/join-guide.html?from=%s&systemPlanId=%s", Constant.From.TROPHIC_ANALYSIS, ""))));
                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int flag, MultiLoader<?> loader) {
        // Drops answers that arrive after the fragment has left its activity, so the chart and
        // adapter are not updated when detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        switch (flag) {
            case StatDailyNutriDataReq.ID:
                StatDailyNutriData data = (StatDailyNutriData) object;
                //营养分布
                List<PieEntry> entries = new ArrayList<>();
                Percent percent;
                // Each percent becomes a slice labelled with the nutrient name, the value
                // formatted by percentFormat, and a literal percent sign written as %% in the
                // format.
                for (int i = 0; i < data.getPercents().size(); i++) {
                    percent = data.getPercents().get(i);
                    entries.add(new PieEntry(percent.getPercent().floatValue(), String.format(Locale.CHINA, "%s%s%%", percent.getName(), percentFormat.format(percent.getPercent().doubleValue()))));
                }
                // A total weight of zero or less shows the empty chart even when percents were
                // returned, and the entries built above are then not used.
                if (data.getTotalWeight().doubleValue() <= 0d) {
                    setEmptyChartVisible(true);
                    setupEmptyChart();
                } else {
                    setEmptyChartVisible(false);
                    setChartData(entries);
                }
                //营养进度
                int maxLength = 0;
                // Finds the longest nutrient name in characters, so names of 2, 3 and 4 characters
                // give 4, and passes that to the adapter.
                for (BaseProgress progress : data.getProgresses()) {
                    if (maxLength < progress.getName().length()) {
                        maxLength = progress.getName().length();
                    }
                }
                progressAdapter.setMaxLength(maxLength);
                // Lists of ten or more items are cut to their first nine, and shorter lists pass
                // whole; NutritionOverViewActivity shows the full list.
                progressAdapter.replace(data.getProgresses().size() >= 10 ? data.getProgresses().subList(0, 9) : data.getProgresses());
                break;
        }
    }

    @Override
    protected ArrayList<Integer> getPieColorIds() {
        // Three color resources, as many as the placeholder slices.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(R.color.pie_color6);
        colors.add(R.color.pie_color5);
        colors.add(R.color.pie_color7);
        return colors;
    }
}
