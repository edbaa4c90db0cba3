/*
 * Shows the foods logged for one meal on one day. The date and meal type come from the launching
 * intent, and a list is built whose header shows a meal icon, suggestion text and total calories.
 * The adapter's list request fills the list, and a delete request removes an entry. Results of
 * both requests come back to onParseSuccess and are told apart by request id. A local broadcast on
 * TAG_REFRESH_MEAL reloads the list and passes the date on to other screens; the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.MealFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.MealFood;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.DelMealFoodReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodListReq;
import com.fenbevia.jsq.concrete.jsq.detail.MealDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.jsq.pack.MealPackFoodActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * Description: 饮食详情
 */

@InitTitle
public class MealDetailActivity extends LoadingActivity implements View.OnClickListener
        , OnParseObserver2<Object>, BaseRecycleAdapter.OnRecycleItemClickListener<MealFood>
        , MealFoodAdapter.OnDeleteMealFoodListener {

    private LocalDate date;
    private MealType type;
    private TextView headCaloriesTv;
    private MealFoodAdapter adapter;
    /**
     * Action that other screens send to make this screen reload its food list.
     */
    public static final String TAG_REFRESH_MEAL = "update_meal";
    /**
     * Reloads the list, then sends the request's date on three other actions so that daily, date
     * and weekly views can update too.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while finishing, and when initView left early so that no adapter exists.
            if (!isFinishing() && adapter != null) {
                adapter.startRefresh();
                LocalDate date = adapter.getRequest().getDate();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_daily_meal")
                        .putExtra("date", date));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("date_change")
                        .putExtra("date", date));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_weekly_data")
                        .putExtra("date", date));
            }
        }
    };


    /**
     * Same as the four-argument form with an empty suggestion.
     */
    public static Intent newDetailIntent(Context context, @NonNull LocalDate date, @NonNull MealType type) {
        return newDetailIntent(context, date, type, "");
    }

    /**
     * All three extras are read back in initView; date and type are read with getSerializableExtra
     * and cast.
     */
    public static Intent newDetailIntent(Context context, @NonNull LocalDate date, @NonNull MealType type, @Nullable String suggest) {
        Intent intent = new Intent(context, MealDetailActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", type);
        intent.putExtra("suggest", suggest);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        date = (LocalDate) getIntent().getSerializableExtra("date");
        type = (MealType) getIntent().getSerializableExtra("type");
        // Without both extras the screen closes before any view is built, so adapter stays null.
        if (date == null || type == null) {
            finish();
            return;
        }
        setContentView(R.layout.meal_detail_layout);
        findViewById(R.id.common_add).setOnClickListener(this);
        // The header is inflated without a parent and handed to the adapter, which shows it above
        // the rows; its calorie text is set only once the list request succeeds.
        View head = getLayoutInflater().inflate(R.layout.meal_detail_header, null);
        headCaloriesTv = head.findViewById(R.id.common_calories);
        TextView suggestTv = head.findViewById(R.id.common_suggest);
        String suggest = getIntent().getStringExtra("suggest");
        // A missing suggestion shows as empty text.
        suggestTv.setText(suggest == null ? "" : suggest);
        ImageView image = head.findViewById(R.id.common_image_view);
        // A type outside the four listed keeps the layout's default image.
        switch (type) {
            default:
                break;
            case BREAKFAST:
                image.setImageResource(R.drawable.ico_breakfast_white);
                break;
            case LUNCH:
                image.setImageResource(R.drawable.ico_lunch_white);
                break;
            case DINNER:
                image.setImageResource(R.drawable.ico_dinner_white);
                break;
            case SNACK:
                image.setImageResource(R.drawable.ico_snacks_white);
                break;
        }

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The request carries date, type and this activity as observer, so its result reaches
        // onParseSuccess under MealFoodListReq.ID.
        adapter = new MealFoodAdapter(this, new MealFoodListReq(date, type, this), head);
        adapter.setOnRecycleItemClickListener(this);
        adapter.setOnDeleteMealFoodListener(this);
        recyclerView.setAdapter(adapter);
        adapter.startRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_add) {
            startActivity(PrePickListActivity.newPickIntent(this, date, type));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the life of the activity and paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_REFRESH_MEAL));
        // For month 3 and day 7 the title becomes "3月7日 " followed by the meal name.
        setTitleText(String.format(Locale.CHINA, "%1$d月%2$d日 %3$s", date.getMonthValue(), date.getDayOfMonth(), JSQUtil.getMealName(type)));
    }

    @Override
    public void onDeleteMealFood(final MealFood food) {
        // One listener serves both buttons and chooses its action by the button id.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    default:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // This activity is passed as observer, so success comes back under
                        // DelMealFoodReq.ID.
                        new DelMealFoodReq(food.getUuid(), MealDetailActivity.this, MealDetailActivity.this, MealDetailActivity.this).startRequest();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        new AlertDialog.Builder(this)
                .setMessage("是否确认删除此记录")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", listener)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no broadcast reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onParseSuccess(Object res, int what, MultiLoader<?> req) {
        // Results that arrive after the screen starts finishing are dropped, and no view is
        // touched.
        if (isFinishing()) {
            return;
        }
        switch (what) {
            case DelMealFoodReq.ID:
                // Reloads after a delete; the new list request's success then refreshes the header
                // calories.
                adapter.startRefresh();
                break;
            case MealFoodListReq.ID:
                MealFoodListReq foodListReq = (MealFoodListReq) req;
                // One decimal place: a total of 352.46 shows as "352.5千卡".
                headCaloriesTv.setText(String.format(Locale.CHINA, "%.1f千卡", foodListReq.getTotalCalories()));
                break;
        }
    }

    @Override
    public void onRecycleItemClick(MealFood data) {
        // from stays empty if the type matches none of the four cases.
        String from = "";
        switch (type){
            case BREAKFAST:
                from = "breakfast_detail";
                break;
            case LUNCH:
                from = "lunch_detail";
                break;
            case DINNER:
                from = "dinner_detail";
                break;
            case SNACK:
                from = "add_meal_detail";
                break;
        }

        // Records which meal's detail page opened the food detail.
        trackPageOperation(from, "goto_added_food_detail_vip");
        // Package entries open the package screen by uuid alone. Other entries are wrapped in a
        // DetectItem with an empty third field, and the intent gets the FROM extra only on this
        // path.
        switch (data.getMealPlanType()) {
            case PACKAGE://套餐
                startActivity(MealPackFoodActivity.newDetailIntent(this, data.getUuid()));
                break;
            default:
                DetectItem item = new DetectItem(data.getFoodName(), data.getUuid(), "");
                // Quantitative entries open MealFoodDetailActivity; all others open the dish
                // detail screen.
                Intent intent = data.isQuantitative() ? MealFoodDetailActivity.newDetailIntent(this, item) : MealDishFoodDetailActivity.newDetailIntent(this, item);
                intent.putExtra("FROM",from);
                startActivity(intent);
                break;
        }
    }
}
