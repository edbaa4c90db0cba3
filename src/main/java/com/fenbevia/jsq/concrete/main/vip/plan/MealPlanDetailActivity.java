/*
 * Shows one stored meal plan, fetched by its id, as a header and a list of meal items. The header
 * holds the name, the description, the calorie total, up to three nutrient entries and a pie
 * chart. initView reads the id, builds the header and the adapter, then calls loadDetail. The
 * parsed result comes back through onParseSuccess into showDetail. The title's right icon opens a
 * menu: delete sends a request, and modify opens the edit screen. After either succeeds, this
 * screen sets RESULT_OK and finishes. loadDetail, hideView, addPlan and showDetail are protected
 * so a subclass can change the data source and the bottom button.
 */
package com.fenbevia.jsq.concrete.main.vip.plan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.MealPlanDetailAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealPlanDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.MealPlanNutri;
import com.fenbevia.jsq.concrete.base.request.DeleteMealPlanReq;
import com.fenbevia.jsq.concrete.base.request.MealPlanDetailReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.TitleFoldWindow;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.widget.PieView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(
        getTitle = R.string.meal_plan_hint5,
        getBackIcon = R.drawable.ico_close_nav,
        getRightIcon = R.drawable.ico_more_black
)
public class MealPlanDetailActivity
        extends LoadingActivity
        implements View.OnClickListener, TitleFoldWindow.OnDeleteListener, TitleFoldWindow.OnModifyListener, OnParseObserver2<Object> {
    /**
     * Request code for the edit screen; onActivityResult matches it to hand the edit result back
     * to this screen's own caller.
     */
    public static final int CODE_MODIFY = 1021;

    private MealPlanDetailAdapter adapter;

    /**
     * Read from the "id" extra and reused for loading, deleting and editing the same plan.
     */
    private String detailId;
    private TextView calorieTv;
    private TextView nameTv;
    private TextView descTv;
    private TextView menu0Tv;
    private TextView menu1Tv;
    private TextView menu2Tv;
    private TextView menu3Tv;
    private PieView pieView;

    /**
     * The label rounds the percent while the slice value truncates it, e.g. name "X" with 23.6
     * gives label "X24%" but slice value 23.
     */
    private PieView.Data getPieViewData(MealPlanNutri data, int color) {
        String name = String.format(Locale.CHINA, "%s%.0f%%", data.getName(), data.getPercent().floatValue());
        return new PieView.Data(name, data.getPercent().intValue(), ContextCompat.getColor(getAppManager(), color));
    }

    /**
     * initView reads the same "id" key, so the two must stay in step.
     */
    public static Intent newDetailIntent(Context context, String detailId) {
        Intent intent = new Intent(context, MealPlanDetailActivity.class);
        intent.putExtra("id", detailId);
        return intent;
    }

    /**
     * By default the add button is removed from layout; a subclass can override this to show and
     * relabel it instead.
     */
    protected void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * This activity is passed as the observers, so the parsed detail returns through
     * onParseSuccess under MealPlanDetailReq.ID.
     */
    protected void loadDetail(String detailId) {
        new MealPlanDetailReq(detailId, this, this, this).startRequest();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        detailId = getIntent().getStringExtra("id");
        // With no id, no layout is set and nothing is loaded, so the view fields and the adapter
        // stay null and showDetail must not be reached.
        if (TextUtils.isEmpty(detailId)) {
            showShortToast("备餐方案id无效");
            return;
        }
        setContentView(R.layout.meal_plan_detail_layout);
        // The listener is attached before hideView, so a subclass that shows the button still gets
        // its clicks routed through onClick to addPlan.
        View addDayMealBtn = findViewById(R.id.common_add);
        addDayMealBtn.setOnClickListener(this);
        hideView(addDayMealBtn);

        //add header
        View headerView = getLayoutInflater().inflate(R.layout.meal_plan_detail_header_layout, null);
        nameTv = headerView.findViewById(R.id.name);
        descTv = headerView.findViewById(R.id.description);
        menu0Tv = headerView.findViewById(R.id.menu_id0);
        menu1Tv = headerView.findViewById(R.id.menu_id1);
        menu2Tv = headerView.findViewById(R.id.menu_id2);
        menu3Tv = headerView.findViewById(R.id.menu_id3);
        pieView = headerView.findViewById(R.id.pie_view);
        calorieTv = headerView.findViewById(R.id.common_calories);

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The header view is handed to the adapter, which decides where it sits in the list.
        recyclerView.setAdapter(adapter = new MealPlanDetailAdapter(headerView));

        // Loading comes last, after every header view and the adapter are assigned, because
        // showDetail writes to all of them.
        loadDetail(detailId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit matters: this screen then forwards the result and closes instead
        // of reloading, leaving the refresh to its caller.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == CODE_MODIFY) {
            setResult(RESULT_OK, data);
            finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_add) { // 添加到我的计划中
            addPlan(detailId);
            return;
        }
    }

    @Override
    protected void onRightIconClick(View rightIcon) {
        // This activity serves as both the delete and the modify listener; the -5dp vertical
        // offset pulls the menu slightly up over the icon.
        new TitleFoldWindow(this, this, this)
                .showAsDropDown(rightIcon, 0, Graphic.dipToPixels(this, -5));
    }

    @Override
    public void onDeleteAction() {
        // One listener serves both buttons: negative only dismisses, and positive sends the delete
        // request, whose success arrives in onParseSuccess.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_NEGATIVE == which) {
                    dialog.dismiss();
                } else if (DialogInterface.BUTTON_POSITIVE == which) {
                    MealPlanDetailActivity activity = MealPlanDetailActivity.this;
                    new DeleteMealPlanReq(detailId, activity, activity, activity).startRequest();
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage("确认删除此备餐方案？")
                .setPositiveButton("是", onClickListener)
                .setNegativeButton("否", onClickListener)
                .show();
    }

    @Override
    public void onModifyAction() {
        startActivityForResult(ModMealPlanActivity.getModIntent(this, detailId), CODE_MODIFY);
    }

    /**
     * Does nothing here because the add button is hidden in this class; MealPlanDetailActivity2
     * overrides it.
     */
    protected void addPlan(String planId) {

    }

    /* request callback */

    @Override
    public void onParseSuccess(Object object, int requestId, MultiLoader<?> loader) {
        // A loaded detail fills the screen, and a successful delete returns RESULT_OK with no data
        // and closes; any other id is ignored.
        switch (requestId) {
            case MealPlanDetailReq.ID:
                showDetail((MealPlanDetail) object);
                break;
            case DeleteMealPlanReq.ID:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    //show data

    protected void showDetail(MealPlanDetail detail) {
        // A null name or description becomes an empty string, but getCalorie is unboxed with no
        // null check.
        nameTv.setText(detail.getName() == null ? "" : detail.getName());
        descTv.setText(detail.getDesc() != null ? detail.getDesc() : "");
        menu0Tv.setText(String.format(Locale.CHINA, "%d千卡\n热量", detail.getCalorie().intValue()));
        // All three nutrient views start invisible and become visible only as entries arrive, so
        // with fewer than three entries the rest keep their space but show nothing.
        menu1Tv.setVisibility(View.INVISIBLE);
        menu2Tv.setVisibility(View.INVISIBLE);
        menu3Tv.setVisibility(View.INVISIBLE);

        List<MealPlanNutri> nutrition = detail.getMealPlanNutriList();
        // A null list counts as empty; entries past the third fall to the default case and appear
        // neither as text nor in the pie.
        int size = nutrition == null ? 0 : nutrition.size();
        List<PieView.Data> data = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MealPlanNutri dataNutrition = nutrition.get(i);
            // The amount is truncated, e.g. num 45.8, unit "g", name "X" gives "45g" on the first
            // line and "X" on the second.
            String text = String.format(Locale.CHINA,
                    "%d%s\n%s", dataNutrition.getNum().intValue(), dataNutrition.getUnit(), dataNutrition.getName());
            switch (i) {
                case 0:
                    menu1Tv.setText(text);
                    menu1Tv.setVisibility(View.VISIBLE);
                    data.add(getPieViewData(dataNutrition, R.color.pie_color1));
                    break;
                case 1:
                    menu2Tv.setText(text);
                    menu2Tv.setVisibility(View.VISIBLE);
                    data.add(getPieViewData(dataNutrition, R.color.pie_color2));
                    break;
                case 2:
                    menu3Tv.setText(text);
                    menu3Tv.setVisibility(View.VISIBLE);
                    data.add(getPieViewData(dataNutrition, R.color.pie_color3));
                    break;
                default:
                    break;
            }
        }

        // The spans cover only the number, and they are exclusive and set before the append, so
        // the appended "\n千卡" keeps the default colour and size.
        SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(detail.getCalorie().intValue()));
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getAppManager(), R.color.common_text_color)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(1.3f), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\n").append("千卡");
        calorieTv.setText(ssb);
        pieView.setData(data);

        // Each returned item replaces the adapter's list for its meal type; meal types missing
        // from the response keep their earlier contents.
        List<MealPlanItem> items = detail.getPlanItemList() == null ?
                new ArrayList<MealPlanItem>(0) : detail.getPlanItemList();
        for (MealPlanItem item : items) {
            adapter.getMealPlanItem(item.getMealType()).getList().clear();
            adapter.getMealPlanItem(item.getMealType()).getList().addAll(item.getList());
        }

        // One full refresh after all groups are replaced.
        adapter.notifyDataSetChanged();
    }
}
