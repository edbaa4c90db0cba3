/*
 * Shows a suggested daily calorie for the user described by a BasicInfoBean and lets them pick a
 * LOW, MIDDLE or HIGH level, each with its own protein, fat and carbohydrate split.
 * CalorieReferenceReq is sent from onResume until a TotalCalorieReference has arrived.
 * onParseSuccess stores it as a tag on calorieTv and simulates a click on the middle level, so
 * MIDDLE is the default choice. The chosen level name is kept as a second tag on calorieTv. The
 * record button copies the total advice and the chosen level's reference into the bean and saves
 * it with BasicInfoReq, after which VipMainActivity starts as a new task.
 */
package com.fenbevia.jsq.concrete.mine.calorie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.CompositionAdapter;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CalorieReference;
import com.fenbevia.jsq.concrete.base.bean.Composition;
import com.fenbevia.jsq.concrete.base.request.BasicInfoReq;
import com.fenbevia.jsq.concrete.base.request.CalorieReferenceReq;
import com.fenbevia.jsq.concrete.base.request.TotalCalorieReference;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.evaluate_hint_2)
@Deprecated
public class PickCalorieLevelActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {
    /**
     * Besides showing the number, calorieTv holds this screen's state in two tags: common_data for
     * the loaded TotalCalorieReference and common_level for the selected level name.
     */
    private TextView calorieTv;
    private TextView unitTv;

    private TextView lowLevelTv;
    private TextView midLevelTv;
    private TextView highLevelTv;

    private BasicInfoBean basicInfoBean;

    private CompositionAdapter adapter;

    public static Intent newLevelIntent(Context context, BasicInfoBean basicInfoBean) {
        Intent intent = new Intent(context, PickCalorieLevelActivity.class);
        intent.putExtra("basic_info", basicInfoBean);
        return intent;
    }

    /**
     * id is the view id of the tapped level. That view gets the highlight color and dark oval, and
     * the other two get the gray color and normal oval, so exactly one level looks selected.
     */
    private void updateOvalTextView(int id) {
        lowLevelTv.setTextColor(ContextCompat.getColor(this, id == lowLevelTv.getId() ? R.color.common_text_color : R.color.gray_color));
        midLevelTv.setTextColor(ContextCompat.getColor(this, id == midLevelTv.getId() ? R.color.common_text_color : R.color.gray_color));
        highLevelTv.setTextColor(ContextCompat.getColor(this, id == highLevelTv.getId() ? R.color.common_text_color : R.color.gray_color));
        lowLevelTv.setBackgroundResource(id == lowLevelTv.getId() ? R.drawable.oval_shape_yellow_dark : R.drawable.oval_shape_yellow_normal);
        midLevelTv.setBackgroundResource(id == midLevelTv.getId() ? R.drawable.oval_shape_yellow_dark : R.drawable.oval_shape_yellow_normal);
        highLevelTv.setBackgroundResource(id == highLevelTv.getId() ? R.drawable.oval_shape_yellow_dark : R.drawable.oval_shape_yellow_normal);
    }

    /**
     * Only the triangle under the selected level is shown. INVISIBLE, unlike GONE, keeps each
     * triangle's space, so the layout does not shift.
     */
    private void updateTriangleView(int id) {
        findViewById(R.id.triangle_left).setVisibility(id == lowLevelTv.getId() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.triangle_middle).setVisibility(id == midLevelTv.getId() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.triangle_right).setVisibility(id == highLevelTv.getId() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        basicInfoBean = (BasicInfoBean) getIntent().getSerializableExtra("basic_info");
        // Without the bean there is nothing to request or save, so the screen closes before the
        // layout is set.
        if (basicInfoBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.pick_calorie_level_layout);
        findViewById(R.id.common_customize).setOnClickListener(this);
        findViewById(R.id.common_record).setOnClickListener(this);
        calorieTv = (TextView) findViewById(R.id.common_calories);
        unitTv = (TextView) findViewById(R.id.common_unit);
        lowLevelTv = (TextView) findViewById(R.id.common_left);
        midLevelTv = (TextView) findViewById(R.id.common_middle);
        highLevelTv = (TextView) findViewById(R.id.common_right);
        lowLevelTv.setOnClickListener(this);
        midLevelTv.setOnClickListener(this);
        highLevelTv.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter = new CompositionAdapter());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        // Read once at the top. It stays null until the reference request succeeds; before that,
        // record returns early and a level tap only updates the selection.
        TotalCalorieReference reference = (TotalCalorieReference) calorieTv.getTag(R.id.common_data);
        switch (view.getId()) {
            case R.id.common_record: {
                trackPageOperation("recommend_calorie", "click_start");
                if (reference == null) {
                    return;
                }
                // No level is stored until a level view has been clicked, either by the user or by
                // the click onParseSuccess performs.
                String level = (String) calorieTv.getTag(R.id.common_level);
                if (level == null) {
                    return;
                }
                // The total calorie advice is written to the bean before the level lookup, so it
                // is already set even if the lookup below finds nothing and the save is skipped.
                basicInfoBean.setCalorie(reference.getCaloriesAdvice());
                // The map is looked up with the level names "LOW", "MIDDLE" and "HIGH" stored
                // below. A name with no entry gives null, and nothing is saved.
                CalorieReference calorieReference = reference.getArrayMap().get(level);
                if (calorieReference == null) {
                    return;
                }
                basicInfoBean.setReference(calorieReference);
                new BasicInfoReq(basicInfoBean, this, this, this).startRequest();
                break;
            }
            case R.id.common_customize:
                trackPageOperation("recommend_calorie", "click_custom");
                break;
            case R.id.common_left:
            case R.id.common_middle:
            case R.id.common_right: {
                updateOvalTextView(view.getId());
                updateTriangleView(view.getId());
                // Any id other than the low and middle views maps to HIGH. This holds because only
                // the three level ids reach this case.
                String levelName = view.getId() == lowLevelTv.getId() ? "LOW" :
                        view.getId() == midLevelTv.getId() ? "MIDDLE" : "HIGH";
                // The level is stored before the reference check, so a tap made before the data
                // arrives still records the choice. The default click from onParseSuccess later
                // replaces it with MIDDLE.
                calorieTv.setTag(R.id.common_level, levelName);
                if (reference == null) {
                    return;
                }
                CalorieReference calorieReference = reference.getArrayMap().get(calorieTv.getTag(R.id.common_level));
                if (calorieReference == null) {
                    return;
                }
                // One row each for protein, fat and carbohydrate, in that order, taken from the
                // selected level. The adapter's content is replaced as a whole.
                List<Composition> list = new ArrayList<>(3);
                list.add(new Composition("蛋白质", calorieReference.getProteinAdvicePct(), calorieReference.getProteinAdvice()));
                list.add(new Composition("脂肪", calorieReference.getFatAdvicePct(), calorieReference.getFatAdvice()));
                list.add(new Composition("碳水化合物", calorieReference.getCarbAdvicePct(), calorieReference.getCarbAdvice()));
                adapter.replace(list);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object object, int requestID, MultiLoader<?> loader) {
        switch (requestID) {
            // basic info saved
            case BasicInfoReq.ID:
                final Intent intent = new Intent(this, VipMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            // total calorie reference loaded
            case CalorieReferenceReq.ID:
                TotalCalorieReference reference = (TotalCalorieReference) object;
                // The tag must be set before performClick, so the click handler sees a non-null
                // reference and fills the list.
                calorieTv.setTag(R.id.common_data, reference);
                calorieTv.setText(String.valueOf(reference.getCaloriesAdvice()));
                unitTv.setText(reference.getUnit() == null ? "" : reference.getUnit());
                // performClick runs onClick right away with the middle view, which selects MIDDLE,
                // stores its level tag and fills the composition rows.
                midLevelTv.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after initView on first start, so the first request is sent here.
        // Later resumes send it again only while no reference is stored in the tag.
        if (calorieTv.getTag(R.id.common_data) == null) {
            new CalorieReferenceReq(basicInfoBean, this, this, this).startRequest();
        }
    }
}
