/*
 * First step of a calorie setup flow. It reads a daily calorie number of up to four digits and
 * passes it, with the level list from the launching intent, to CompositionSettingActivity. When
 * that screen returns a successful result, this one hands it back to its own caller. The level
 * list travels under the "bundle" extra and is only forwarded here, never read.
 */
package com.fenbevia.jsq.concrete.mine.calorie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.TargetSubItem;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.mine_tab_hint67)
public class CalorieInputActivity extends LoadingActivity implements View.OnClickListener{

    private EditText editText;

    /**
     * The LengthFilter built in initView enforces this cap. The largest value the field accepts is
     * therefore 9999, so Integer.parseInt in onClick cannot overflow.
     */
    private final static int MAX_LEN = 4;

    public static Intent newInputIntent(Context context, List<TargetSubItem> levelList) {
        Intent intent = new Intent(context, CalorieInputActivity.class);
        // The list is copied into an ArrayList so it can be stored as a Serializable extra. A null
        // list becomes an empty one, so a screen launched through this factory always finds a list
        // under "bundle".
        intent.putExtra("bundle", levelList == null ? new ArrayList<>(0): new ArrayList<>(levelList));
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.calorie_input_layout);
        findViewById(R.id.next).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.common_edit_text_view);
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_LEN)};
        editText.setFilters(filters);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            editText.setLetterSpacing(0.6f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves this screen open so the user can change the number. On
        // RESULT_OK, the child's data intent, holding "caloric" and "percent", is passed on
        // unchanged.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_delete:
                editText.setText("");
                break;
            case R.id.next:
                trackPageOperation("input_calorie", "click_next");
                final String cal = editText.getText() == null ? "" : editText.getText().toString().trim();
                if (TextUtils.isEmpty(cal)){
                    showShortToastById(R.string.mine_tab_hint68);
                    return;
                }
                // Trimmed input such as "12a" or "-5" gets the same toast as empty input. "0"
                // passes this check, but CompositionSettingActivity closes at once for a
                // non-positive value without setting a result, and onActivityResult ignores that.
                if (!TextUtils.isDigitsOnly(cal)){
                    showShortToastById(R.string.mine_tab_hint68);
                    return;
                }
                startActivityForResult(CompositionSettingActivity.makeIntent(this,
                        Integer.parseInt(cal),(List<TargetSubItem>)getIntent().getSerializableExtra("bundle")), 0);
                break;
            default:
                break;
        }
    }
}
