/*
 * The last step (4 of 4) of creating a diet plan. It receives the chosen carbohydrate and protein
 * options as intent extras and collects the plan dates. The start date defaults to tomorrow and
 * can be changed with a year-month-day picker limited to a four-day window. The chosen date string
 * is kept as a tag under common_data on the start TextView, and onNext reads that tag. Here
 * isEndDateEnabled is false, so the end date is always derived through computeEndDate and onNext
 * opens AddingPlanActivityV2. A subclass that returns true gets a clickable end-date picker and is
 * sent to PlanPreviewActivity with both dates.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@InitTitle
public class DateSelectActivity extends LoadingActivity implements View.OnClickListener {
    private TextView tvStartDate;
    private TextView tvEndDate;

    /**
     * Uses the same yyyy-MM-dd pattern as dateStrToLocalDate, so a date picked here parses back
     * into a LocalDate without loss.
     */
    private String getTimes(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    /**
     * The lists are copied into ArrayLists so they can be stored as Serializable extras under the
     * keys that onNext reads back.
     */
    public static Intent newIntent(Context context, List<OptionItem> carbohydrateSource,
                                   List<OptionItem> proteinSources) {

        Intent intent = new Intent(context, DateSelectActivity.class);
        intent.putExtra("CarbohydrateSource", new ArrayList<>(carbohydrateSource));
        intent.putExtra("ProteinSource", new ArrayList<>(proteinSources));
        return intent;
    }

    /**
     * Builds a picker for year, month and day only, starting at min and allowed to move at most
     * three days past it.
     */
    protected TimePickerView buildDatePicker(LocalDate min) {
        Calendar minDate = Calendar.getInstance();
        // Calendar months count from 0 while LocalDate months count from 1, so a month value of 3
        // becomes Calendar month 2. The hour, minute and second stay at the current time.
        minDate.set(min.getYear(), min.getMonthValue() - 1, min.getDayOfMonth());

        Calendar maxDate = Calendar.getInstance();
        // Calendar is lenient by default, so a day past the end of the month rolls over. For
        // example, day 30 of a 30-day month plus 3 becomes the 3rd of the next month.
        maxDate.set(min.getYear(), min.getMonthValue() - 1, min.getDayOfMonth() + 3);

        return new TimePickerView
                .Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                onDateSelected(date, v);
            }
        })

                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(minDate)
                .setRangDate(minDate, maxDate)
                .setDecorView(null)
                .build();

    }

    protected String formatDate(LocalDate startDate) {
        return startDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    protected void showEndDatePicker(View view) {
        // The end picker's range starts at the currently chosen start date, not at today.
        LocalDate today = dateStrToLocalDate((String) tvStartDate.getTag(R.id.common_data));
        // The tapped view is passed to show(), and the picker hands it back to onTimeSelect; that
        // is how onDateSelected knows which TextView to update.
        buildDatePicker(today).show(view);
    }

    protected LocalDate dateStrToLocalDate(String text) {
        return LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    protected void showStartDatePicker(View view) {
        // The range starts today, so today can be picked even though the default start shown is
        // tomorrow.
        LocalDate today = LocalDate.now();
        TimePickerView pvTime = buildDatePicker(today);
        pvTime.show(view);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.date_select_layout);

        tvStartDate = findViewById(R.id.tv_start_date_select);
        tvStartDate.setOnClickListener(this);

        tvEndDate = findViewById(R.id.tv_end_date_select);

        String startDate = formatDate(LocalDate.now().plusDays(1));
        tvStartDate.setText(startDate);
        // The tag is set along with the text so that onNext works even if the picker is never
        // opened.
        tvStartDate.setTag(R.id.common_data, startDate);

        // Only the text is set here. The end date's tag stays null until the end picker is used,
        // which matters only when isEndDateEnabled is true.
        tvEndDate.setText(formatDate(computeEndDate(startDate)));

        // The end-date view receives clicks only when a subclass enables it; otherwise it is
        // display-only.
        if (isEndDateEnabled()) {
            tvEndDate.setOnClickListener(this);
        }
        findViewById(R.id.common_next).setOnClickListener(this);

        setStepProgress(4, 4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date_select:
                showStartDatePicker(v);
                break;
            case R.id.tv_end_date_select:
                if (tvStartDate.getTag(R.id.common_data) == null) {
                    Toast.makeText(this, "请先选择开始日期", Toast.LENGTH_SHORT).show();
                } else {
                    showEndDatePicker(v);
                }
                break;
            case R.id.common_next:
                onNext();
                break;
            default:
                break;
        }
    }

    protected void onNext() {
        String startDate = (String) tvStartDate.getTag(R.id.common_data);
        String endDate = (String) tvEndDate.getTag(R.id.common_data);

        // The lists come from the extras that newIntent writes; a missing extra becomes an empty
        // list instead of null.
        List<OptionItem> carbohydrateSource = (List<OptionItem>) getIntent().getSerializableExtra("CarbohydrateSource");
        List<OptionItem> proteinSources = (List<OptionItem>) getIntent().getSerializableExtra("ProteinSource");

        if (carbohydrateSource == null) {
            carbohydrateSource = new ArrayList<>();
        }
        if (proteinSources == null) {
            proteinSources = new ArrayList<>();
        }

        List<OptionItem> carbohydrate = carbohydrateSource;
        List<OptionItem> protein = proteinSources;

        // With a start date present, the end date is derived when the end picker is disabled;
        // otherwise an end date must have been picked. A missing date shows a toast naming the
        // field that is needed.
        if (startDate != null) {
            if (!isEndDateEnabled()) {
                startActivity(buildDetailIntent(carbohydrate, protein, startDate));
            } else if (endDate != null) {

                LocalDate start = dateStrToLocalDate(startDate);
                LocalDate end = dateStrToLocalDate(endDate);

                Intent intent = PlanPreviewActivity.newPreviewIntent(this, carbohydrate, protein, start, end);
                startActivity(intent);
            } else {
                Toast.makeText(DateSelectActivity.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(DateSelectActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the plan length in days from the system_plan_id preferences, and counts the start day
     * as the first day. For example, max = 14 gives start + 13; a missing or 0 value gives a 7-day
     * span, start + 6.
     */
    protected LocalDate computeEndDate(String startDate) {
        SharedPreferences shared = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        int maxDay = shared.getInt("max", 0);
        if (maxDay != 0) {
            LocalDate startPlanDate = dateStrToLocalDate(startDate);
            return startPlanDate.plusDays(maxDay - 1);
        }
        LocalDate startPlanDate = dateStrToLocalDate(startDate);
        return startPlanDate.plusDays(6);
    }

    /**
     * Returns false in this class, which selects the derived-end path in initView, onNext and
     * onDateSelected.
     */
    protected boolean isEndDateEnabled() {
        return false;
    }

    protected void setStepProgress(int step, int max) {
        ProgressBar stepBar = findViewById(R.id.bar_percent_layout);
        stepBar.setMax(max);
        stepBar.setProgress(step);
    }

    /**
     * Stores the picked date as both the text and the tag of the view that opened the picker. When
     * the end date is derived, its text is recomputed from the new start date.
     */
    protected void onDateSelected(Date date, View view) {
        TextView button = (TextView) view;
        String times = getTimes(date);
        button.setText(times);
        button.setTag(R.id.common_data, times);

        if (!isEndDateEnabled()) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            tvEndDate.setText(computeEndDate(times).format(formatter));
        }
    }

    /**
     * The end date is recomputed from the start string and the stored plan length rather than read
     * from the end view.
     */
    protected Intent buildDetailIntent(List<OptionItem> carbohydrate, List<OptionItem> protein, String startDate) {
        LocalDate start = dateStrToLocalDate(startDate);
        LocalDate end = computeEndDate(startDate);
        return AddingPlanActivityV2.newDetailIntent(this, carbohydrate, protein, start, end);
    }
}
