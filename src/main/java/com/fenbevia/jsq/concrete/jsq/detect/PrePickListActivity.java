/*
 * Three-tab screen (recommended, packaged foods, recipes) whose header title shows the current
 * meal type and opens MealTypeFragment when tapped. A picked type replaces the field served by
 * fetchMealType, updates the title, and sends a local "load_first_page" broadcast so listening
 * lists can reload. The date never changes after launch. The recipe tab is built once from the
 * launch intent's type.
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseTabActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.analyze.daily.OnFetchDateListener;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.pack.PackFoodListFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookAddMealFragment;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

//预先挑选食物列表
@InitTitle(getBackIcon = R.drawable.back_icon, showBottomLine = false)
public class PrePickListActivity extends BaseTabActivity implements View.OnClickListener, MealTypeFragment.OnSelectMealTypeListener, OnFetchTypeListener, OnFetchDateListener {

    /**
     * These keys differ from the "date"/"type" keys MealTabActivity reads, so intents are not
     * interchangeable between the two screens.
     */
    private static final String MEAL_TYPE = "meal_type";

    private static final String MEAL_DATE = "meal_date";

    public static Intent newPickIntent(Context context, LocalDate date, MealType type) {
        Intent intent = new Intent(context, PrePickListActivity.class);
        intent.putExtra(MEAL_TYPE, type);
        intent.putExtra(MEAL_DATE, date);
        return intent;
    }

    private TextView titleTv;

    /**
     * date is fixed once in initView (today if absent). type starts from the intent or BREAKFAST
     * and is replaced by each onSelect.
     */
    private LocalDate date;

    private MealType type;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.pre_pick_list_layout);
        titleTv = findViewById(R.id.common_header_title);
        titleTv.setCompoundDrawablePadding(getAppManager().getPadding(8));
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_down, 0);
        titleTv.setOnClickListener(this);
        date = (LocalDate) getIntent().getSerializableExtra(MEAL_DATE);
        LocalDateTime time = LocalDateTime.now();
        // The date is taken from LocalDateTime.now(), so a missing extra means the device's
        // current day.
        date = date == null ? time.toLocalDate() : date;
        type = (MealType) getIntent().getSerializableExtra(MEAL_TYPE);
        type = type == null ? MealType.BREAKFAST : type;
        // The title mirrors type; onSelect updates both together to keep them in step.
        titleTv.setText(JSQUtil.getMealName(type));
    }

    @Override
    public void onClick(View view) {
        // Only the title registers this listener, so every click opens the picker on the current
        // type. The dialog finds this activity through its onAttach context check.
        MealTypeFragment.newUnitInstance(type).show(getSupportFragmentManager(), null);
    }

    @Override
    public List<FragmentPage> getFragmentPages() {
        List<FragmentPage> pages = new ArrayList<>(3);
        pages.add(new FragmentPage(new PrePickListFragment(), "推荐"));
        pages.add(new FragmentPage(new PackFoodListFragment(), "包装食品"));
        // This reads the intent again rather than the type field, so the recipe tab gets the
        // launch type (default BREAKFAST) as its enum name, for example "LUNCH".
        MealType initType = (MealType) getIntent().getSerializableExtra(MEAL_TYPE);
        initType = initType == null ? MealType.BREAKFAST : initType;
        // The fragment is kept in a field as well as added as a page.
        cookBookAddMealFragment = CookBookAddMealFragment.newFragment(initType.name());
        pages.add(new FragmentPage(cookBookAddMealFragment, "菜谱"));
        return pages;
    }

    @Override
    public void onSelect(MealType type) {
        // The field is set before the broadcast, so receivers that call fetchMealType while
        // reloading already see the new type.
        this.type = type;
        titleTv.setText(JSQUtil.getMealName(type));
        //加载第一页数据
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("load_first_page"));
    }

    private CookBookAddMealFragment cookBookAddMealFragment;

    @Override
    public MealType fetchMealType() {
        // Returns the most recent selection, not the launch value.
        return type;
    }

    @Override
    public LocalDate fetchDate() {
        return  date;
    }
}
