/*
 * Full-screen list of nutrient progress bars for one date, opened with the intent from
 * newOverViewIntent. initView reads the date from that intent, falling back to today, and builds a
 * RecyclerView with a header and a NutritionProgressAdapter. It then sends one
 * StatDailyNutriDataReq, and onParseSuccess fills the adapter. Unlike the daily tab, every
 * progress item is shown.
 */
package com.fenbevia.jsq.concrete.analyze.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.NutritionProgressAdapter;
import com.fenbevia.jsq.concrete.base.bean.BaseProgress;
import com.fenbevia.jsq.concrete.base.bean.StatDailyNutriData;
import com.fenbevia.jsq.concrete.base.request.StatDailyNutriDataReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.threeten.bp.LocalDate;

/**
 * 描述：营养概览页
 */
@InitTitle(getTitle = R.string.analyze_hint8)
public class NutritionOverViewActivity extends LoadingActivity implements OnParseObserver2<Object> {

    /**
     * Created in initView and filled in onParseSuccess; it is null until initView runs.
     */
    protected NutritionProgressAdapter adapter;

    public static Intent newOverViewIntent(Context context, LocalDate date) {
        Intent intent = new Intent(context, NutritionOverViewActivity.class);
        // Stored as a Serializable extra under the key that initView reads back.
        intent.putExtra("date", date);
        return intent;
    }

    protected void requestData(LocalDate date) {
        // The activity is passed in both observer positions of the request.
        new StatDailyNutriDataReq(date, this, this).startRequest();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LocalDate date;
        date = (LocalDate) getIntent().getSerializableExtra("date");
        // A missing extra, for example when the activity is started without newOverViewIntent,
        // falls back to today.
        date = date == null ? LocalDate.now() : date;
        setContentView(R.layout.nutrition_over_view_layout);
        View headerView = getLayoutInflater().inflate(R.layout.pie_title_item_layout, null);
        RecyclerView recycleView = findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycleView.setAdapter(adapter = new NutritionProgressAdapter(headerView, this));
        requestData(date);
    }

    @Override
    public void onParseSuccess(Object object, int flag, MultiLoader<?> loader) {
        // Ignores answers that arrive while the activity is closing.
        if (isFinishing()) {
            return;
        }
        switch (flag) {
            case StatDailyNutriDataReq.ID:
                StatDailyNutriData data = (StatDailyNutriData) object;
                // Longest name length in characters, handed to the adapter as in the daily tab.
                int maxLength = 0;
                for (BaseProgress progress : data.getProgresses()) {
                    if (maxLength < progress.getName().length()) {
                        maxLength = progress.getName().length();
                    }
                }
                adapter.setMaxLength(maxLength);
                adapter.replace(data.getProgresses());
                break;
        }
    }
}
