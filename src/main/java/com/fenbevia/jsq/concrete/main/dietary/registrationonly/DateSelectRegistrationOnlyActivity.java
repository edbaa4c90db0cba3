/*
 * Date step of the registration plan flow, between food-source selection and the progress screen.
 * It shows a start date (tomorrow by default) and an end date derived from a stored plan length.
 * The start date is kept both as text and as a view tag under R.id.common_data, and onNext reads
 * the tags, not the text. Pickers built by buildDatePicker write back through onDateSelected.
 * isRangeSelectable decides the mode: here it is false, so the end date is computed and not
 * clickable, and onNext goes through buildPlanIntent.
 */
package com.fenbevia.jsq.concrete.main.dietary.registrationonly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.TimePickerView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.widget.DottedProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The title setup comes from the InitTitle annotation handled by LoadingActivity.
 */
@InitTitle
public class DateSelectRegistrationOnlyActivity extends LoadingActivity implements View.OnClickListener, LeavePlanFragment.OnClickLeavePlanListener {

    /**
     * Start and end views; a selected value is stored in the tag R.id.common_data as a yyyy-MM-dd
     * string.
     */
    private TextView tvStartDate;
    private TextView tvEndDate;

    /**
     * Food-source lists from the earlier steps are copied into ArrayList so they can travel as
     * Serializable extras and be forwarded by onNext.
     */
    public static Intent newIntent(Context context, List<OptionItem> carbohydrateSources, List<OptionItem> proteinSources) {
        Intent intent = new Intent(context, DateSelectRegistrationOnlyActivity.class);
        intent.putExtra("CarbohydrateSource", new ArrayList<>(carbohydrateSources));
        intent.putExtra("ProteinSource", new ArrayList<>(proteinSources));
        return intent;
    }

    @Override
    protected void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Uses the same yyyy-MM-dd pattern that dateStrToLocalDate parses, so picker output can be
     * read back.
     */
    private String getTimes(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    /**
     * Throws a parse exception for any string not in yyyy-MM-dd form, so only tags written by this
     * class should be passed in.
     */
    protected LocalDate dateStrToLocalDate(String strDate) {
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return LocalDate.parse(strDate, pattern);
    }

    protected String formatDate(LocalDate localDate) {
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return localDate.format(pattern);
    }

    // plan length in days comes from the stored "max" value, a week by default
    protected LocalDate computeEndDate(String strStartDate) {
        // The end date is inclusive. With "max" stored as 14, the end is start plus 13 days; with
        // no value stored (0), it is start plus 6, a seven-day plan.
        SharedPreferences sp = getSharedPreferences("system_plan_id", Context.MODE_PRIVATE);
        int days = sp.getInt("max", 0);
        if (days != 0) {
            return dateStrToLocalDate(strStartDate).plusDays(days - 1);
        }
        return dateStrToLocalDate(strStartDate).plusDays(6);
    }

    private void showLeavePlanFragment() {
        LeavePlanFragment fragment = new LeavePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", getResources().getString(R.string.tips257));
        bundle.putString("left", getResources().getString(R.string.common_cancel));
        bundle.putString("right", getResources().getString(R.string.common_confirm2));
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        setContentView(R.layout.date_select_registration_only_layout);
        tvStartDate = findViewById(R.id.tv_start_date_select);
        tvStartDate.setOnClickListener(this);
        tvEndDate = findViewById(R.id.tv_end_date_select);
        // The start defaults to tomorrow. The tag is set along with the text because onNext and
        // the end picker read the tag.
        String startDate = formatDate(LocalDate.now().plusDays(1));
        tvStartDate.setText(startDate);
        tvStartDate.setTag(R.id.common_data, startDate);
        // The end is shown as text only, without a tag; in computed mode onNext derives it again
        // from the start.
        tvEndDate.setText(formatDate(computeEndDate(startDate)));
        // Only the range mode makes the end date clickable.
        if (isRangeSelectable()) {
            tvEndDate.setOnClickListener(this);
        }
        findViewById(R.id.common_next).setOnClickListener(this);
        findViewById(R.id.tv_basic).setSelected(true);
        findViewById(R.id.tv_plan).setSelected(true);
    }

    @Override
    public void onBackPressed() {
        showLeavePlanFragment();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.common_next:
                onNext();
                break;
            case R.id.tv_end_date_select:
                // The end picker needs a start date to anchor its range, so it is refused until a
                // start is tagged.
                String startDate = (String) tvStartDate.getTag(R.id.common_data);
                if (startDate == null) {
                    Toast.makeText(this, "请先选择开始日期", Toast.LENGTH_SHORT).show();
                } else {
                    showEndDatePicker(view);
                }
                break;
            case R.id.tv_start_date_select:
                showStartDatePicker(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickLeavePlan() {
        // Returns to VipMainActivity with CLEAR_TOP, then 500 ms later sends tag_to_record on the
        // main thread through the getAppManager context.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("tag_to_record"));
            }
        }, 500);
        startActivity(new Intent(this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
    }

    /**
     * A start date is required. In computed mode the end is derived from it; in range mode a
     * tagged end date is also required before the progress screen opens. Missing food-source lists
     * become empty lists, not null.
     */
    protected void onNext() {
        String startDate = (String) tvStartDate.getTag(R.id.common_data);
        String endDate = (String) tvEndDate.getTag(R.id.common_data);
        List<OptionItem> carbohydrateSourcesList = (List<OptionItem>) getIntent().getSerializableExtra("CarbohydrateSource");
        List<OptionItem> proteinSourcesList = (List<OptionItem>) getIntent().getSerializableExtra("ProteinSource");
        if (carbohydrateSourcesList == null) {
            carbohydrateSourcesList = new ArrayList<>();
        }
        if (proteinSourcesList == null) {
            proteinSourcesList = new ArrayList<>();
        }
        if (startDate != null) {
            if (!isRangeSelectable()) {
                startActivity(buildPlanIntent(carbohydrateSourcesList, proteinSourcesList, startDate));
            } else {
                if (endDate != null) {
                    startActivity(AddingPlanRegistrationOnlyActivity.newDetailIntent(this,
                            carbohydrateSourcesList,
                            proteinSourcesList,
                            dateStrToLocalDate(startDate),
                            dateStrToLocalDate(endDate)));
                } else {
                    Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calendar months are zero-based, hence the minus one. The time of day stays at the current
     * time because only year, month and day are shown.
     */
    protected TimePickerView buildDatePicker(LocalDate startDate) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth());
        // selectable range ends three days after the given date
        Calendar endTime = Calendar.getInstance();
        // Calendar is lenient by default, so day-of-month plus three rolls into the next month;
        // for example, the 30th of a 31-day month gives the 2nd.
        endTime.set(startDate.getYear(), startDate.getMonthValue() - 1, startDate.getDayOfMonth() + 3);
        //时间选择器
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // The view passed to show reaches onTimeSelect, so the picker writes back into
            // whichever date view opened it.
            @Override
            public void onTimeSelect(Date date, View v) {
                onDateSelected(date, v);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(selectedDate, endTime)
                .setDecorView(null)
                .build();
    }

    /**
     * v must be the TextView the picker was shown for. Its text and tag are both updated, and in
     * computed mode the end text follows the new start at once.
     */
    protected void onDateSelected(Date date, View v) {
        TextView tv = (TextView) v;
        String dates = getTimes(date);
        tv.setText(dates);
        tv.setTag(R.id.common_data, dates);
        if (!isRangeSelectable()) {
            DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            tvEndDate.setText(computeEndDate(dates).format(pattern));
        }
    }

    /**
     * Computed-mode intent: the end date comes from computeEndDate, so the stored plan length
     * decides the range.
     */
    protected Intent buildPlanIntent(List<OptionItem> carbohydrateSourcesList,
                                     List<OptionItem> proteinSourcesList,
                                     String startDate) {
        return AddingPlanRegistrationOnlyActivity.newDetailIntent(this,
                carbohydrateSourcesList,
                proteinSourcesList,
                dateStrToLocalDate(startDate),
                computeEndDate(startDate));
    }

    /**
     * Adds a dotted progress bar 100dp wide with match-parent height (-1), centred in the appbar's
     * first child, which must be a RelativeLayout for the cast to hold.
     */
    protected void addProgressBar(int currentProgress, int max) {
        DottedProgressBar progressBar = new DottedProgressBar(this);
        progressBar.setData(currentProgress, max);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil
                .dip2px(this, 100), -1);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBar.setLayoutParams(params);
        RelativeLayout relativeLayout = (RelativeLayout) ((ViewGroup) findViewById(R.id.appbar))
                .getChildAt(0);
        relativeLayout.addView(progressBar);
    }

    /**
     * The start picker runs from today to three days ahead, so today is selectable even though the
     * default start is tomorrow.
     */
    protected void showStartDatePicker(View v) {
        buildDatePicker(LocalDate.now()).show(v);
    }

    /**
     * The end picker runs from the tagged start date to three days after it.
     */
    protected void showEndDatePicker(View v) {
        buildDatePicker(dateStrToLocalDate((String) tvStartDate.getTag(R.id.common_data))).show(v);
    }

    /**
     * False in this class, so the end date is always computed from the start; a subclass returning
     * true gets an end-date picker and needs a tagged end date to continue.
     */
    protected boolean isRangeSelectable() {
        return false;
    }
}
