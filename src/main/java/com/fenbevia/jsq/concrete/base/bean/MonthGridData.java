/*
 * Turns parsed month names and daily detail rows into a table of display cells for a grid. Row 0
 * is a header with a date label cell followed by one "name\n(unit)" cell per name entry. Each
 * following row comes from one MonthInfoDetail: its date text, then one colored value cell per
 * ColorGridItem.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthGridData extends MonthData {
    private List<List<CharSequence>> gridDataList;

    public MonthGridData(JSONObject object) throws JSONException {
        super(object);
        // A null name or content list counts as size zero, which gives a header holding only the
        // date label and no data rows.
        int nameSize = (getNameList() == null ? 0 : getNameList().size()), dataSize = (getContentList() == null ? 0 : getContentList().size());
        SpannableString date;

        MonthInfoDetail detail;
        List<CharSequence> text;


        gridDataList = new ArrayList<>(dataSize + 1);

        text = new ArrayList<>(nameSize + 1);
        date = new SpannableString("日期\n占位");
        // Indexes 2 to 5 cover the newline and the last two characters, so they are drawn
        // transparent. The cell keeps two lines of height like the name/unit cells, while only the
        // first two characters show.
        date.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.add(date);

        for (int i = 0; i < nameSize; i++) {
            text.add(String.format(Locale.CHINA, "%s\n(%s)", getNameList().get(i).getName(), getNameList().get(i).getUnit()));
        }
        gridDataList.add(text);

        for (int i = 0; i < dataSize; i++) {
            detail = getContentList().get(i);
            text = new ArrayList<>(detail.getNutritionList().size() + 1);
            // When the date string could not be parsed the raw text is shown; otherwise month and
            // day are each zero-padded to two digits.
            text.add(detail.getDate() == null ? detail.getDateValue() : String.format(Locale.CHINA, "%02d月%02d日", detail.getDate().getMonthValue(), detail.getDate().getDayOfMonth()));
            for (int c = 0; c < detail.getNutritionList().size(); c++) {
                ColorGridItem item = detail.getNutritionList().get(c);
                date = new SpannableString(String.valueOf(item.getValue()));
                int resId;
                // N maps to green, G to gray and R to red; any other color falls to the common
                // text color.
                switch (item.getGridColor()) {
                    case N:
                        resId = R.color.grid_color_green1;
                        break;
                    case G:
                        resId = R.color.gray_color;
                        break;
                    case R:
                        resId = R.color.grid_color_red;
                        break;
                    default:
                        resId = R.color.common_text_color;
                        break;
                }
                date.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppManager.getInstance(), resId)), 0, date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.add(date);
            }
            // Row length follows the detail's item count and is not matched against the header
            // width.
            gridDataList.add(text);
        }
    }

    public List<List<CharSequence>> getGridDataList() {
        return gridDataList;
    }

}
