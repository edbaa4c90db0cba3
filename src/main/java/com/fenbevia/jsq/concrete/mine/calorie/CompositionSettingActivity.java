/*
 * Second step of the calorie flow. It takes a positive calorie value and a list of suggested
 * levels, shows each HIGH, MIDDLE and LOW suggestion as protein, fat and carbohydrate percentages,
 * and lets the user type their own three percentages. Every edit in the three fields reaches
 * afterTextChanged, which re-parses all three through getCompositionPercent and decides again
 * whether the next button is enabled. Pressing next returns the calorie and the parsed
 * CompositionPercent to the caller with RESULT_OK. The edit texts and nextTv are bound in
 * initView, which must run before any watcher or click callback touches them.
 */
package com.fenbevia.jsq.concrete.mine.calorie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.TargetSubItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(getTitle = R.string.mine_tab_hint69)
public class CompositionSettingActivity extends LoadingActivity implements TextWatcher, View.OnClickListener{
    private EditText proteinEditText;
    private EditText fatEditText;
    private EditText carbEditText;
    private TextView nextTv;
    /**
     * Comes from the "caloric" extra. initView closes the screen unless it is positive, and it is
     * echoed back in the result.
     */
    private int calorie;

    private final String DIGIT_ONLY_PATTERN = "\\d+";

    /**
     * All three fields are read on every call rather than cached, so the result matches the
     * current text. A field that is empty, or not all digits after trimming, counts as 0; for
     * example "25", "x" and "" give 25, 0 and 0.
     */
    private CompositionPercent getCompositionPercent() {
        final String protein = proteinEditText.getText() == null ? "" : proteinEditText.getText().toString().trim();
        final String fat = fatEditText.getText() == null ? "" : fatEditText.getText().toString().trim();
        final String carb = carbEditText.getText() == null ? "" : carbEditText.getText().toString().trim();
        int proteinPercent = 0, fatPercent = 0, carbPercent = 0;
        if (protein.matches(DIGIT_ONLY_PATTERN)){
            proteinPercent = Integer.parseInt(protein);
        }
        if (fat.matches("\\d+")){
            fatPercent = Integer.parseInt(fat);
        }
        if (carb.matches("\\d+")){
            carbPercent = Integer.parseInt(carb);
        }
        return new CompositionPercent(proteinPercent, fatPercent, carbPercent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A change in any one field can flip the button, so all three are re-read here.
        updateNextBtn(getCompositionPercent());
    }

    private void updateNextBtn(CompositionPercent percent) {
        // The button is enabled only when every part is non-zero and getTotal() is exactly 100.
        // For example, 30/20/50 with a total of 100 enables it, while 0/50/50 stays disabled
        // because protein is 0. A disabled view gets no touch clicks, which keeps onClick from
        // returning a split that fails these checks.
        nextTv.setEnabled(percent.getCarbohydratesPercent() != 0
                && percent.getFatPercent() != 0
                && percent.getProteinPercent() != 0
                && percent.getTotal() == 100);
        // The background follows the enabled state read back from the view, so this must come
        // after setEnabled.
        nextTv.setBackgroundResource(nextTv.isEnabled() ? R.drawable.bg_rectangle_black_corner : R.drawable.bg_rectangle_gray_corner2);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        calorie = getIntent().getIntExtra("caloric", 0);
        // A missing extra defaults to 0 and counts as non-positive. The screen then closes before
        // the layout is inflated, and since no result was set, the caller gets RESULT_CANCELED.
        if (calorie <= 0){
            finish();
            return;
        }
        setContentView(R.layout.composition_setting_layout);
        nextTv = (TextView) findViewById(R.id.next);
        nextTv.setOnClickListener(this);
        ((TextView)findViewById(R.id.common_calories)).setText(String.valueOf(calorie));
        // Each tab is a row with the same child ids, so the name and edit text are looked up
        // inside each tab view, not on the activity.
        View tab0 = findViewById(R.id.tab_id0);
        View tab1 = findViewById(R.id.tab_id1);
        View tab2 = findViewById(R.id.tab_id2);
        ((TextView)tab0.findViewById(R.id.name)).setText(R.string.text_protein);
        ((TextView)tab0.findViewById(R.id.name)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.rectangle_19_copy2, 0 , 0 ,0);
        ((TextView)tab1.findViewById(R.id.name)).setText(R.string.text_fat);
        ((TextView)tab1.findViewById(R.id.name)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.rectangle_19_copy_3, 0 , 0 ,0);
        ((TextView)tab2.findViewById(R.id.name)).setText(R.string.text_carbohydrates);
        ((TextView)tab2.findViewById(R.id.name)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.rectangle_19_copy_4, 0 , 0 ,0);
        proteinEditText = (EditText) tab0.findViewById(R.id.common_edit_text_view);
        // The same watcher is attached to all three fields. afterTextChanged does not check which
        // field changed.
        proteinEditText.addTextChangedListener(this);
        fatEditText = (EditText) tab1.findViewById(R.id.common_edit_text_view);
        fatEditText.addTextChangedListener(this);
        carbEditText = (EditText) tab2.findViewById(R.id.common_edit_text_view);
        carbEditText.addTextChangedListener(this);
        List<TargetSubItem> levelList = (List<TargetSubItem>)getIntent().getSerializableExtra("bundle");
        // A missing extra is treated as an empty list, so no suggestion rows are filled.
        levelList = levelList == null ? new ArrayList<>() : levelList;
        for (TargetSubItem item: levelList){
            final String levelName = item.getLevelNameEn();
            // HIGH fills common_layout_id2, MIDDLE fills common_layout_id0 and LOW fills
            // common_layout_id1. Other names are skipped, and a repeated name overwrites the row
            // filled for the earlier one.
            switch (levelName){
                case "HIGH":
                    initSuggestItemView(findViewById(R.id.common_layout_id2), item);
                    break;
                case "MIDDLE":
                    initSuggestItemView(findViewById(R.id.common_layout_id0), item);
                    break;
                case "LOW":
                    initSuggestItemView(findViewById(R.id.common_layout_id1), item);
                    break;
                default:
                    break;
            }
        }
        // This runs once with empty fields, so the button starts disabled with the gray
        // background.
        updateNextBtn(getCompositionPercent());
    }

    /**
     * Shows the level name, or an empty text if it is null, and its three suggested percentages in
     * protein, fat, carbohydrate order. Locale.CHINA fixes how the %d values are formatted.
     */
    private void initSuggestItemView(View view, TargetSubItem item) {
        ((TextView)view.findViewById(R.id.name)).setText(item.getLevelName() == null ? "" : item.getLevelName());
        ((TextView)view.findViewById(R.id.common_content_id)).setText(String.format(Locale.CHINA, "蛋白质%d%%，脂肪%d%%，碳水%d%%", item.getProteinAdvicePct(), item.getFatAdvicePct(),item.getCarbAdvicePct()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next:
                trackPageOperation("nutrition_scale", "click_next");
                final Intent intent = new Intent();
                intent.putExtra("caloric", calorie);
                // The split is parsed again at click time, not taken from the last watcher call,
                // so the result matches the fields as they stand.
                final CompositionPercent compositionPercent = getCompositionPercent();
                intent.putExtra("percent", compositionPercent);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    public static Intent makeIntent(Context context, int caloric, List<TargetSubItem> levelList) {
        Intent intent = new Intent(context, CompositionSettingActivity.class);
        intent.putExtra("caloric", caloric);
        intent.putExtra("bundle", levelList == null ? new ArrayList<>(0): new ArrayList<>(levelList));
        return intent;
    }
}
