/*
 * The monthly statistics screen. It shows the selected year and month in a text view, and stores
 * that value as a YearMonth tag on the view. Tapping the label opens DateFragment preset to that
 * month. Choosing a month updates the label and starts a MonthGridDataReq. When the request
 * succeeds, a MonthAnalyzeAdapter fills the scrollable panel, and the result is also kept as a
 * panel tag so row taps can open the daily meal summary for that row's date. onViewCreated starts
 * the cycle for the current month.
 */
package com.fenbevia.jsq.concrete.main.vip.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.MonthAnalyzeAdapter;
import com.fenbevia.jsq.concrete.base.bean.MonthData;
import com.fenbevia.jsq.concrete.base.bean.MonthGridData;
import com.fenbevia.jsq.concrete.base.bean.MonthInfoDetail;
import com.fenbevia.jsq.concrete.base.request.MonthDataReq;
import com.fenbevia.jsq.concrete.base.request.MonthGridDataReq;
import com.fenbevia.jsq.concrete.main.vip.summary.detail.DailyMealSummaryActivity;
import com.fenbevia.jsq.fragment.LoadingFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

import ninja.poepoe.library.ScrollablePanelView;

import org.threeten.bp.YearMonth;

/**
 * 月统计界面
 */

public class MonthlyAnalyzeFragment extends LoadingFragment implements OnParseObserver2<Object>,View.OnClickListener,DateFragment.OnSelectDateListener
        ,MonthAnalyzeAdapter.OnClickGridRowListener{

    private ScrollablePanelView panelView;
    private TextView yearMonthTV;

    /**
     * The request gets this fragment as its observer, so the result arrives in onParseSuccess.
     */
    private void fetchMonthData(int year,int month){
        MonthGridDataReq req = new MonthGridDataReq(year,month,this);
        req.startRequest();
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.month_analyze_layout,container,false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.common_year_month){
            YearMonth defYearMonth;
            // The label's tag holds the last selected month. If it is not a YearMonth, the picker
            // starts at the current month.
            Object defYearMonthObj = yearMonthTV.getTag(R.id.common_time);
            if(defYearMonthObj instanceof YearMonth){
                defYearMonth = (YearMonth) defYearMonthObj;
            }else {
                defYearMonth = YearMonth.now();
            }
            DateFragment dateFragment = DateFragment.newDateInstance(defYearMonth.getYear(),defYearMonth.getMonthValue());
            // The target fragment lets DateFragment.onAttach resolve this fragment as its
            // listener. The explicit setter after show also sets it directly.
            dateFragment.setTargetFragment(this,0);
            dateFragment.show(getFragmentManager(),null);
            dateFragment.setOnSelectDateListener(this);
        }
    }

    @Override
    public void onClickRow(int rowNum) {
        @SuppressWarnings("unchecked")
        MonthData monthData = (MonthGridData) panelView.getTag(R.id.common_data);
        // Row 0 has no content entry, so content index = row - 1; row 3 reads index 2. Rows past
        // the list end, or rows whose entry has no date, are ignored.
        if(monthData != null && rowNum > 0){
            int tagPostion = rowNum - 1;
            if(tagPostion >= monthData.getContentList().size()){
                return;
            }
            MonthInfoDetail monthInfoDetail = monthData.getContentList().get(tagPostion);
            if(monthInfoDetail.getDate() == null){
                return;
            }
            startActivity(DailyMealSummaryActivity.getMealListIntent(getContext(),monthInfoDetail.getDate()));
        }
    }

    @Override
    public void onParseSuccess(Object data, int tag, MultiLoader<?> loader) {
        // Results can arrive after the fragment has left its activity; they are dropped then.
        if(getActivity() == null || !isAdded()){
            return;
        }
        if(tag == MonthDataReq.ID){
            MonthGridData monthGridData = (MonthGridData) data;
            MonthAnalyzeAdapter monthAnalyzeAdapter = new MonthAnalyzeAdapter(monthGridData.getGridDataList());
            monthAnalyzeAdapter.setOnClickGridRowListener(this);
            // The raw result is kept on the panel so onClickRow can map row numbers back to
            // content entries.
            panelView.setTag(R.id.common_data,data);
            panelView.setAdapter(monthAnalyzeAdapter);
        }
    }

    @Override
    public void onSelectDate(int year, int month) {
        // The tag is written before fetching, so a later tap on the label reopens the picker at
        // this month.
        yearMonthTV.setTag(R.id.common_time,YearMonth.of(year,month));
        // The month is padded to two digits, so month 3 shows as "03月".
        yearMonthTV.setText(String.format(Locale.CHINA,"%04d年%02d月",year,month));
        fetchMonthData(year,month);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        yearMonthTV = (TextView) view.findViewById(R.id.common_year_month);
        yearMonthTV.setOnClickListener(this);

        panelView = (ScrollablePanelView) view.findViewById(R.id.scrollable_panel);

        YearMonth now = YearMonth.now();
        // Routing through onSelectDate sets the label and tag and loads data in one place, the
        // same path a picker choice takes.
        onSelectDate(now.getYear(),now.getMonthValue());
    }
}
