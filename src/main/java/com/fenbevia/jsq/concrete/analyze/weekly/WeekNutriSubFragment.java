/*
 * Shows one week's nutrient progress bars in a list that does not scroll, blurred and locked
 * behind a VIP prompt for some users. getView builds the list with a header, a footer and an empty
 * adapter. onViewCreated then calls updateData, which requests the weekly analysis for getDate().
 * onParseSuccess turns that response into BaseProgress rows for the same adapter. Tapping the
 * footer opens the full weekly overview for that date, and tapping the lock opens the VIP join
 * page in a web view.
 */
package com.fenbevia.jsq.concrete.analyze.weekly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.app.Constant;
import com.fenbevia.jsq.concrete.base.adapter.NutritionProgressAdapter;
import com.fenbevia.jsq.concrete.base.bean.BaseProgress;
import com.fenbevia.jsq.concrete.base.bean.WeeklyAnalyze;
import com.fenbevia.jsq.concrete.base.bean.WeeklyProgress;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.WeekAnalyzeReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.CustomLinearLayoutManager;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public class WeekNutriSubFragment extends BaseSubWeekFragment implements View.OnClickListener, OnParseObserver2<Object> {
    /**
     * Created in getView and used by onParseSuccess; the first request is sent only from
     * onViewCreated, after getView has run, so the adapter exists when results arrive.
     */
    private NutritionProgressAdapter adapter;


    /**
     * Passes the date through setArguments, the bundle the framework keeps when it recreates a
     * fragment, rather than through a constructor.
     */
    public static WeekNutriSubFragment newFragment(LocalDate localDate){
        WeekNutriSubFragment fragment;
        fragment = new WeekNutriSubFragment();
        fragment.setArguments(getArgs(localDate));
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.week_nutrition_sub_layout, null);
        View headerView=inflater.inflate(R.layout.pie_title_item_layout, null);
        View footerView = inflater.inflate(R.layout.week_nutribution_sub_footer_layout, null);
        footerView.findViewById(R.id.common_more).setOnClickListener(this);

        ((LinearLayout)headerView.findViewById(R.id.ll_title)).setVisibility(View.GONE);

        RelativeLayout lockLayout=(RelativeLayout)root.findViewById(R.id.rl_lock);
        RealtimeBlurView blurView=(RealtimeBlurView)root.findViewById(R.id.blurView);
        // Lock and blur are hidden only when the stored VIP value is positive and not 4; zero,
        // negative values and 4 all leave the content blurred with a tappable lock.
        VipCfg cfg=new VipCfg(getApp(), getApp().getUid());
        if(cfg.getVip()>0&&cfg.getVip()!=4){
            lockLayout.setVisibility(View.GONE);
            blurView.setVisibility(View.GONE);
        }else {

            lockLayout.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);

            // Only the locked state gets a click handler, so the join-guide branch in onClick can
            // only be reached from here.
            lockLayout.setOnClickListener(this);
        }

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(false);
        RecyclerView recyclerView=(RecyclerView)root.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no rows, around the inflated header and footer; rows arrive
        // later through replace in onParseSuccess.
        adapter=new NutritionProgressAdapter(headerView,new ArrayList<BaseProgress>(), footerView, getContext());
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_more:
                startActivity(WeekOverViewActivity.newOverViewIntent(v.getContext(), getDate()));
                break;

            case R.id.rl_lock:
            {
                // Builds a relative join-guide path tagged with this screen's source constant,
                // turns it into a full URL with UrlUtil, and opens it in BaseWebActivity.
                startActivity(BaseWebActivity
                        .getWebIntent(v.getContext(), UrlUtil
                                .getCanonicalUrl(String.format(Locale.CHINA,
                                        "/vip/join-guide.html?from=%s&systemPlanId=%s",
                                        Constant.From.TROPHIC_ANALYSIS, ""))));
            }

        }
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        switch (requestCode){
            case WeekAnalyzeReq.ID:
            {
                WeeklyAnalyze analyze=(WeeklyAnalyze)result;
                List<BaseProgress> list=new ArrayList<>(analyze.getProgressList().size());

                for (WeeklyProgress p:analyze.getProgressList()) {
                    BaseProgress progress=new BaseProgress(p.getName(), p.getCurrent(), p.getMax(), p.getUnit());
                    list.add(progress);
                }

                // Finds the longest nutrient name in chars and gives it to the adapter; names of
                // 2, 4 and 3 chars leave maxLen at 4, and an empty list leaves 0. It is measured
                // before the list is trimmed, so a long name that is cut still counts.
                int maxLen=0;
                for(BaseProgress progress: list){
                    if(maxLen<progress.getName().length()){
                        maxLen=progress.getName().length();
                    }
                }

                adapter.setMaxLength(maxLen);
                if (list.size() >= 10) {
                    list = list.subList(0, 9);
                }
                adapter.replace(list);
            }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request is sent only once the view and the adapter exist.
        updateData();
    }

    @Override
    protected void updateData() {
        // Failures go to the base fragment's fail observer and successes to onParseSuccess here;
        // each call starts a new request for getDate().
        new WeekAnalyzeReq(getDate(), getOnFailObserver2(), this).startRequest();
    }
}
