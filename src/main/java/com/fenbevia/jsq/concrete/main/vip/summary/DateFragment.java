/*
 * A dialog with two wheel pickers for choosing a year and a month. The years run from the year of
 * the current user's registration up to the current year, and the months run from 1 to 12.
 * newDateInstance stores the starting year and month as arguments, and onViewCreated reads them to
 * preselect both wheels. When the user taps done, the selected year label is parsed back to a
 * number and passed with a 1-based month to the listener. That listener is found in onAttach, or
 * it is set later through setOnSelectDateListener, which replaces whatever onAttach found.
 */
package com.fenbevia.jsq.concrete.main.vip.summary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weigan.loopview.LoopView;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.ZoneId;

public class DateFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Number of month entries; the month wheel holds one label for each value from 1 to MAX_MONTH.
     */
    public static final int MAX_MONTH = 12;

    private LoopView yearLoopView;
    private LoopView monthLoopView;

    /**
     * Year labels, each a number followed by the 年 suffix. onClick strips the suffix to recover
     * the year.
     */
    private List<String> yearList;

    private List<String> monthList;

    private OnSelectDateListener onSelectDateListener;

    /**
     * The values are kept as fragment arguments rather than fields, so they survive re-creation
     * and are read again in onViewCreated. A month of 0 or a missing month selects the first
     * month.
     */
    public static DateFragment newDateInstance(int year,int month){
        DateFragment dateFragment = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year",year);
        bundle.putInt("month",month);
        dateFragment.setArguments(bundle);
        return dateFragment;
    }

    @Override
    protected void setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.no_dim_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is looked up in this order: host activity, then target fragment, then
        // parent fragment. The first one that implements the interface wins, and if none does the
        // field stays as it was.
        if(context instanceof OnSelectDateListener){
            onSelectDateListener = (OnSelectDateListener) context;
        }else if(getTargetFragment() instanceof OnSelectDateListener){
            onSelectDateListener = (OnSelectDateListener)getTargetFragment();
        }else if(getParentFragment() instanceof OnSelectDateListener){
            onSelectDateListener = (OnSelectDateListener)getParentFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_done:
                // With no listener the done button does nothing, and the dialog stays open.
                if (onSelectDateListener != null){
                    // A label such as "R年" is cut before its suffix and parsed as R. The month
                    // index is zero-based, so index 2 is reported as month 3.
                    int indexOf = yearList.get(yearLoopView.getSelectedItem()).indexOf("年");
                    onSelectDateListener.onSelectDate(Integer.parseInt(yearList.get(yearLoopView.getSelectedItem()).substring(0,indexOf)),monthLoopView.getSelectedItem() + 1);
                    dismiss();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_layout, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_done).setOnClickListener(this);
        yearLoopView = (LoopView) view.findViewById(R.id.common_loop_view);
        monthLoopView = (LoopView) view.findViewById(R.id.common_loop_view2);

        int defYearValue = 0;
        if(getArguments() != null){
            defYearValue = getArguments().getInt("year",0);
        }
        int defMonthValue = 0;
        if(getArguments() != null){
            defMonthValue = getArguments().getInt("month",0);
        }

        // Registration time is read as epoch milliseconds and turned into a local date in the
        // device's time zone. Only its year bounds the list.
        UserInfoCfg userInfoCfg = new UserInfoCfg(AppManager.getInstance(),AppManager.getInstance().getUid());
        LocalDate regDate = Instant.ofEpochMilli(userInfoCfg.getRegTime()).atZone(ZoneId.systemDefault()).toLocalDate();

        // With a registration year R and a current year R+2, the count is 3 and the labels are R,
        // R+1 and R+2. Math.abs keeps the count positive even if R is later than the current year.
        int allYearCount = Math.abs(YearMonth.now().getYear() - regDate.getYear()) + 1;

        int minYearValue = regDate.getYear();
        yearList = new ArrayList<>(allYearCount);
        for (int i = 0; i < allYearCount; i++){
            yearList.add(String.valueOf(minYearValue + i).concat("年"));
        }
        yearLoopView.setItems(yearList);
        // The year wheel does not wrap, so scrolling stops at the first and last year. The month
        // wheel keeps the LoopView default.
        yearLoopView.setNotLoop();
        yearLoopView.setItemsVisibleCount(5);
        yearLoopView.setTextSize(20);
        //传入的年份，不在范围内则为当前年
        int yearSelIndex = yearList.size() - 1;
        // The passed year is used only if it falls within [min, min+size-1]. For example, R+1 maps
        // to index 1, while a year outside the range keeps the last index, which is the newest
        // year.
        if(defYearValue >= minYearValue && defYearValue - minYearValue < yearList.size()){
            yearSelIndex = defYearValue - minYearValue;
        }
        if(yearSelIndex < 0){
            yearSelIndex = 0;
        }
        yearLoopView.setInitPosition(yearSelIndex);
        yearLoopView.setCurrentPosition(yearSelIndex);

        monthList = new ArrayList<>(MAX_MONTH);
        for (int i = 1; i <= MAX_MONTH; i++){
            monthList.add(String.valueOf(i).concat("月"));
        }
        monthLoopView.setItems(monthList);
        monthLoopView.setItemsVisibleCount(5);
        monthLoopView.setTextSize(20);
        int monthSelIndex = 0;
        // Months are 1-based on input and zero-based on the wheel, so month 5 becomes index 4.
        if(defMonthValue > 0){
            monthSelIndex = defMonthValue - 1;
        }
        if(monthSelIndex < 0){
            monthSelIndex = 0;
        }
        monthLoopView.setInitPosition(monthSelIndex);
        monthLoopView.setCurrentPosition(monthSelIndex);
    }

    /**
     * Callback receiving the chosen year and a month in the range 1 to 12.
     */
    public interface OnSelectDateListener{
        void onSelectDate(int year,int month);
    }

    public void setOnSelectDateListener(OnSelectDateListener onSelectDateListener){
        this.onSelectDateListener = onSelectDateListener;
    }
}
