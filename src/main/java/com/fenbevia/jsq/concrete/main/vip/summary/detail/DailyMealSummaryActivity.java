/*
 * Shows one day's meal photos in a vertical list and opens a food's detail screen when a photo is
 * tapped. The caller builds the launch intent with the day as a serializable extra. initView reads
 * that day, falling back to today, and gives the list adapter a picture-wall request for it. The
 * adapter starts loading at once. onCreate then puts the day into the title.
 */
package com.fenbevia.jsq.concrete.main.vip.summary.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.DailyMealSummaryAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.ItemsBean;
import com.fenbevia.jsq.concrete.base.request.DailyMealPicWallReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealFoodDetailActivity;
import com.fenbevia.jsq.widget.PicWallView;

import java.util.Locale;

import org.threeten.bp.LocalDate;

@InitTitle
public class DailyMealSummaryActivity extends LoadingActivity implements PicWallView.OnPicClickListener {

    private LocalDate date;

    /**
     * The date travels as a Serializable extra under "date", the same key initView reads back with
     * getSerializableExtra.
     */
    public static Intent getMealListIntent(Context context, LocalDate date) {
        Intent intent = new Intent(context, DailyMealSummaryActivity.class);
        intent.putExtra("date", date);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.daily_meal_summary_layout);

        date = (LocalDate) getIntent().getSerializableExtra("date");
        // A missing extra, for example when the activity is started without this helper, falls
        // back to today instead of failing later.
        if (date == null) {
            date = LocalDate.now();
        }
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DailyMealSummaryAdapter adapter = new DailyMealSummaryAdapter(this, new DailyMealPicWallReq(date));
        adapter.setOnPicClickListener(this);
        recycleView.setAdapter(adapter);
        // Loading starts only after the listener is attached, so no tapped picture can miss its
        // callback.
        adapter.startRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // date is assigned only in initView, so this line needs initView to have run before
        // super.onCreate returns. For 5 March the title reads "03月05日".
        setTitleText(String.format(Locale.CHINA, "%02d月%02d日", date.getMonthValue(), date.getDayOfMonth()));
    }

    @Override
    public void onPicClicked(ItemsBean bean) {
        // The detail screen gets only the tapped item's food name, uuid and image, wrapped in a
        // DetectItem.
        startActivity(MealFoodDetailActivity.newDetailIntent(this, new DetectItem(bean.getFoodName(), bean.getUuid(), bean.getImg())));
    }
}
