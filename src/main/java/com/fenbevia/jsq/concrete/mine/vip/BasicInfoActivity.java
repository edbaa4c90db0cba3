/*
 * Collects gender, birthday, height and current weight, then forwards them to the target-picking
 * step. initView prefills each row from the user's stored preferences and seeds the picker state
 * fields; the pickers and the gender dialog then update both the visible text and those fields.
 * setContinue only enables the next button once all four rows show text. The "next" click builds a
 * BasicBean from the birthday text, the weight fields, heightSelected and gender. The "login"
 * extra decides whether the title area is shown and is passed on to the next screen.
 */
package com.fenbevia.jsq.concrete.mine.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DoublePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.entrance.ready.PickTargetActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.YearMonth;

/**
 * Description : 更改基本信息
 */
@InitTitle(getTitle = R.string.tips241)
@PageCodeProvider(getPageCode = "change_basic_Information")
public class BasicInfoActivity extends LoadingActivity implements View.OnClickListener, SetMaleFragment.OnBtnClickListener{

    public static final int START_YEAR = 1900;
    /**
     * Computed once when the class loads from the current year, so the latest selectable birth
     * year is always last year.
     */
    public static final int END_YEAR = YearMonth.now().getYear() - 1;//得到当前的年份减1
    public static final int DEFAULT_YEAR = 1990;
    public static final int DEFAULT_WEIGHT = 50;
    /**
     * The weight picker lists whole kilograms from this value up to, but not including,
     * WEIGHT_UPPER, i.e. 31 to 119.
     */
    public static final int WEIGHT_LOWER = 31;
    public static final int WEIGHT_UPPER = 120;
    /**
     * The height picker lists from this value up to, but not including, HEIGHT_UPPER, i.e. 50 to
     * 219 cm.
     */
    public static final int HEIGHT_LOWER = 50;
    public static final int HEIGHT_UPPER = 220;
    public static final int DEFAULT_HEIGHT = 160;

    private TextView weightTv;
    private TextView heightTv;
    private TextView birthTv;
    private TextView maleTv;
    private TextView nextTV;

    /**
     * Holds "M" or "F" as set by setMale; stays null when nothing is stored and the user has not
     * chosen yet.
     */
    private String gender;
    /**
     * Set from the stored height in initView, falling back to DEFAULT_HEIGHT, and replaced by the
     * height picker; this value, not the row text, is what goes into BasicBean.
     */
    private int heightSelected = -1;
    /**
     * Together with secondWeightSelected this is the weight used for BasicBean, kept as picker
     * strings; for a stored 62.35 the pair becomes "62" and "4".
     */
    private String firstWeightSelected = "";//浮点数整数部分
    private String secondWeightSelected = "";//浮点数小数部分

    private SetMaleFragment setMaleFragment;

    private String getWeight() {
        // Joins the two parts with a dot, e.g. "62" and "4" give "62.4", which is shown in the
        // weight row and parsed into a BigDecimal on "next".
        return String.format(Locale.CHINA, "%s.%s", firstWeightSelected, secondWeightSelected);
    }

    /**
     * 设置控件是否可以继续点击和选中颜色改变
     */
    private void setContinue() {
        // Checks the displayed text of all four rows; a hint alone does not count. The method only
        // ever enables, so the button stays enabled once reached.
        if (!TextUtils.isEmpty(weightTv.getText().toString().trim()) && !TextUtils.isEmpty(heightTv.getText().toString().trim())
                && !TextUtils.isEmpty(birthTv.getText().toString().trim()) && !TextUtils.isEmpty(maleTv.getText().toString().trim())) {
            nextTV.setEnabled(true);
            nextTV.setBackgroundResource(R.drawable.bg_corner_blue16);

            nextTV.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }


    /**
     * Each row layout has a left label and a right value view; the whole row becomes the click
     * target, and the returned right view is where the chosen value is written.
     */
    private TextView initAndGetRightMenu(int resId, int title) {
        final View view = findViewById(resId);
        view.setOnClickListener(this);
        final TextView left = view.findViewById(R.id.common_left);
        left.setText(title);
        return view.findViewById(R.id.common_right);
    }

    /**
     * 设置性别
     */
    private void setMale(boolean isMale) {
        this.gender = isMale ? "M" : "F";
        maleTv.setText(isMale ? getResources().getString(R.string.tips174) : getResources().getString(R.string.tips175));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.basic_info_layout);

        nextTV = findViewById(R.id.next);
        nextTV.setOnClickListener(this);

        maleTv = initAndGetRightMenu(R.id.male, R.string.common_sex);
        birthTv = initAndGetRightMenu(R.id.birthday, R.string.main_tab_hint2);
        heightTv = initAndGetRightMenu(R.id.height, R.string.main_tab_hint3);
        weightTv = initAndGetRightMenu(R.id.weight, R.string.main_tab_hint4);

        //设置基本信息
        final UserInfoCfg userInfoCfg = new UserInfoCfg(this, getAppManager().getUid());

        int selectedGender;
        // Any non-empty stored gender other than "F" is treated as male; an empty value leaves the
        // row blank so only the hint shows.
        if (TextUtils.isEmpty(gender = userInfoCfg.getGender())) {
            selectedGender = -1;
        } else {
            selectedGender = gender.equals("F") ? 0 : 1;
        }

        switch (selectedGender) {
            case 0:
                setMale(false);
                break;
            case 1:
                setMale(true);
                break;
        }

        maleTv.setHint(getResources().getString(R.string.tips344));

        // In edit mode the step indicator icon and the plan-related labels are removed from the
        // layout.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("edit"))){
            TextView tvBasic = findViewById(R.id.tv_basic);
            tvBasic.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            findViewById(R.id.tv_plan).setVisibility(View.GONE);
            findViewById(R.id.tv_obtain_plan).setVisibility(View.GONE);
        }

        final String height = userInfoCfg.getHeight();
        heightTv.setHint("点击输入身高");
        heightTv.setText(TextUtils.isEmpty(height) ? "" :
                String.format(Locale.CHINA, "%d cm", (int) Double.parseDouble(height)));
        // The stored height may carry decimals; it is truncated to an int, e.g. "172.8" becomes
        // 172.
        heightSelected = TextUtils.isEmpty(height) ? DEFAULT_HEIGHT : (int) Double.parseDouble(height);


        birthTv.setHint("点击输入生日");
        final String birth = userInfoCfg.getBirthday();
        birthTv.setText(birth);

        final String currentWeight = userInfoCfg.getCurrentWeight();
        weightTv.setHint("点击输入目前体重");
        weightTv.setText(TextUtils.isEmpty(currentWeight) ? "" :
                String.format(Locale.CHINA, "%.1f kg", Float.parseFloat(currentWeight)));
        // BigDecimal is used to round to one decimal half-up before splitting: "62.35" becomes
        // 62.4, intValue gives 62, and moving the point right gives 624, whose last digit 4 is the
        // tenths part.
        try {
            BigDecimal weight = new BigDecimal(currentWeight);
            weight = weight.setScale(1, BigDecimal.ROUND_HALF_UP);

            firstWeightSelected = String.valueOf(weight.intValue());
            secondWeightSelected = String.valueOf(weight.movePointRight(1).intValue() % 10);
        } catch (RuntimeException e) {
            firstWeightSelected = String.valueOf(DEFAULT_WEIGHT);
            secondWeightSelected = String.valueOf(0);
        }

        if (!TextUtils.isEmpty(userInfoCfg.getName())) {
            StringBuilder yySMessage = new StringBuilder();
            yySMessage.append(getResources().getString(R.string.tips238));
            yySMessage.append(userInfoCfg.getName());
            yySMessage.append(getResources().getString(R.string.tips239));
            final TextView whatYysSay = findViewById(R.id.tv_what_yys_say);
            whatYysSay.setText(yySMessage);
        }

        // Without the "login" extra the header area is hidden; onCreate uses the same test to set
        // a different title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))){
            findViewById(R.id.ll_title).setVisibility(View.GONE);
        }

        // Called after prefilling so a user whose four values are already stored can continue at
        // once.
        setContinue();

    }

    /**
     * 出生日期选择器
     */
    @SuppressWarnings("MagicNumber")
    private void showDatePicker() {
        try {
            Date date;
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            try {
                // The row text is parsed in the same yyyy-MM-dd form that onDatePicked writes. If
                // it fails, for example on an empty row, today is used, and today's year is past
                // END_YEAR, so the picker opens at DEFAULT_YEAR.
                date = sdf.parse(birthTv.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date.getTime());
            int calendarYear = c.get(Calendar.YEAR);

            DatePicker picker = new DatePicker(this);
            picker.setRange(START_YEAR, END_YEAR);
            // Only the year is carried over; month and day always open at January 1, and a year
            // outside START_YEAR..END_YEAR is replaced by 1990.
            picker.setSelectedItem(calendarYear < START_YEAR || calendarYear > END_YEAR ? DEFAULT_YEAR : calendarYear, 1, 1);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    birthTv.setText(String.format(Locale.CHINA, "%s-%s-%s", year, month, day));
                    setContinue();
                }
            });
            picker.show();
        } catch (RuntimeException e) {
            showShortToast(e.getMessage());
        }
    }

    /**
     * 身高选择器
     */
    private void showHeightPicker() {
        List<Integer> options = new ArrayList<>(HEIGHT_UPPER - HEIGHT_LOWER);//创建一个list集合
        for (int i = HEIGHT_LOWER; i < HEIGHT_UPPER; ++i) {
            options.add(i);
        }
        SinglePicker<Integer> singlePicker = new SinglePicker<>(this, options);
        singlePicker.setLabel("cm");
        String height = new UserInfoCfg(this, getAppManager().getUid()).getHeight();
        // The preselected height is read again from stored preferences rather than from
        // heightSelected, so a height picked earlier in this session is not the one shown when the
        // picker reopens.
        singlePicker.setSelectedItem(TextUtils.isEmpty(height) ? DEFAULT_HEIGHT : (int) Float.parseFloat(height));//设置选中项
        singlePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<Integer>() {
            @Override
            public void onItemPicked(int index, Integer item) {
                heightSelected = item;
                heightTv.setText(String.format(Locale.CHINA, "%d cm", item));
                setContinue();
            }
        });
        singlePicker.show();
    }

    /**
     * 体重选择器
     */
    private void showWeightPicker() {
        List<String> firstOptions = new ArrayList<>();//创建一个list集合
        for (int i = WEIGHT_LOWER; i < WEIGHT_UPPER; ++i) {
            firstOptions.add(String.valueOf(i));
        }
        List<String> secondOptions = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            secondOptions.add(String.valueOf(i));
        }
        DoublePicker picker = new DoublePicker(this, firstOptions, secondOptions);
        picker.setFirstLabel("", " . ");
        picker.setSecondLabel("", "千克");


        // The saved weight strings are looked up in the option lists to get picker indices; a
        // value outside 31–119 gives -1 and falls back below.
        int firstIndex = firstOptions.indexOf(firstWeightSelected);
        int secondIndex = secondOptions.indexOf(secondWeightSelected);
        // The fallbacks are indices, not weights: first-column index DEFAULT_WEIGHT (50) is the
        // entry 81, and second-column index 0 is the digit 0.
        picker.setSelectedIndex(firstIndex < 0 ? DEFAULT_WEIGHT : firstIndex, secondIndex < 0 ? 0 : secondIndex);
        picker.setOnPickListener(new DoublePicker.OnPickListener() {
            @Override
            public void onPicked(int first, int second) {
                // The first column's index is turned back into kilograms by adding WEIGHT_LOWER,
                // e.g. index 31 gives "62".
                firstWeightSelected = String.valueOf(first + WEIGHT_LOWER);
                secondWeightSelected = String.valueOf(second);
                weightTv.setText(getWeight());
                setContinue();
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.male:
                // The gender dialog fragment is created once and reused; its choice comes back
                // through onMaleClick.
                if (setMaleFragment == null) {
                    setMaleFragment = new SetMaleFragment();
                }
                setMaleFragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.birthday:
                trackOperation("birthday_change");
                showDatePicker();
                break;
            case R.id.height:
                trackOperation("height_change");
                showHeightPicker();
                break;
            case R.id.weight:
                trackOperation("current_weight_change");
                showWeightPicker();
                break;
            case R.id.next:
                trackPageOperation("basic_Information", "click_continue");
                // Birthday is taken from the row text, weight from the two picker fields and
                // height from heightSelected, not from the displayed height text.
                final BasicBean basicBean = new BasicBean(birthTv.getText().toString().trim()
                        , new BigDecimal(getWeight()), heightSelected, gender);

                // The "login" marker is forwarded so the target-picking screen can tell it is part
                // of the same flow.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("login"))){
                    startActivity(PickTargetActivity.getIntent(this, basicBean).putExtra("login","login"));
                }else {
                    startActivity(PickTargetActivity.getIntent(this, basicBean));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMaleClick(int id) {
        // Only the button with id btn_id_2 means male; any other id sets female.
        setMale(id == R.id.btn_id_2);
        setContinue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(getIntent().getStringExtra("login"))){
            setTitleText(getResources().getString(R.string.basic_message));
        }
    }
}
