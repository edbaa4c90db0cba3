/*
 * Plugs calf-circumference requests into the shared body-data record fragment. newFragment carries
 * the date and the current value in the arguments. createSaveRequest builds a request from the
 * value alone, while createUpdateRequest adds the target date. getTitle returns the heading string
 * resource.
 */
package com.fenbevia.jsq.concrete.mine.bodydata;

import android.os.Bundle;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.BaseRecordBodyDataReq;
import com.fenbevia.jsq.concrete.base.request.BaseUpdateBodyDataByDayReq;
import com.fenbevia.jsq.concrete.base.request.RecordBodyDataCalfCircumferenceReq;
import com.fenbevia.jsq.concrete.base.request.UpdateBodyDataCalfCircumferenceByDayReq;
import com.fenbevia.jsq.concrete.mine.bodydata.base.BaseRecordMineBodyDataFragment;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.math.BigDecimal;

import org.threeten.bp.LocalDate;

public class RecordMineBodyDataCalfCircumferenceFragment extends BaseRecordMineBodyDataFragment {

    /**
     * Built the same way as each sibling factory, under the same "date" and "data" keys. Only the
     * concrete class differs, which decides the two request types and the title the screen uses.
     */
    public static BaseRecordMineBodyDataFragment newFragment(LocalDate date, String value) {
        RecordMineBodyDataCalfCircumferenceFragment instance = new RecordMineBodyDataCalfCircumferenceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", date);
        bundle.putString("data", value);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected BaseRecordBodyDataReq createSaveRequest(BigDecimal value, OnParseObserver2<? super Void> observer) {
        return new RecordBodyDataCalfCircumferenceReq(value, observer);
    }

    @Override
    protected BaseUpdateBodyDataByDayReq createUpdateRequest(BigDecimal value, LocalDate date, OnParseObserver2<? super Void> observer) {
        return new UpdateBodyDataCalfCircumferenceByDayReq(value, date, observer);
    }

    @Override
    protected int getTitle() {
        return R.string.tips317;
    }
}
