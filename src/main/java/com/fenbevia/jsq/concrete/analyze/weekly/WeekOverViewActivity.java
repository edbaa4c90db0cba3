/*
 * Weekly version of the nutrition overview screen: it keeps the parent's layout and adapter,
 * requests the weekly analysis instead, fills the adapter with every weekly entry, and passes
 * other request codes back to the parent.
 */
package com.fenbevia.jsq.concrete.analyze.weekly;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.analyze.daily.NutritionOverViewActivity;
import com.fenbevia.jsq.concrete.base.bean.BaseProgress;
import com.fenbevia.jsq.concrete.base.bean.WeeklyAnalyze;
import com.fenbevia.jsq.concrete.base.bean.WeeklyProgress;
import com.fenbevia.jsq.concrete.base.request.WeekAnalyzeReq;
import com.fenbevia.jsq.request.MultiLoader;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

@InitTitle(getTitle = R.string.analyze_hint8)
public class WeekOverViewActivity extends NutritionOverViewActivity {

    /**
     * Builds the parent's intent, keeping whatever extras it adds, and only changes the target
     * class so this weekly screen opens instead.
     */
    public static Intent newOverViewIntent(Context context, LocalDate localDate){
        Intent intent = NutritionOverViewActivity.newOverViewIntent(context, localDate);
        intent.setClass(context, WeekOverViewActivity.class);
        return intent;
    }

    @Override
    protected void requestData(LocalDate localDate) {
        // Replaces the parent's request with the weekly analysis for the same date; its result is
        // handled in onParseSuccess below.
        new WeekAnalyzeReq(localDate, this, this).startRequest();
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        switch (requestCode) {
            case WeekAnalyzeReq.ID:
                WeeklyAnalyze analyze = (WeeklyAnalyze) result;
                List<BaseProgress> list = new ArrayList<>(analyze.getProgressList().size());

                for (WeeklyProgress p : analyze.getProgressList()) {
                    BaseProgress progress = new BaseProgress(p.getName(), p.getCurrent(), p.getMax(), p.getUnit());
                    list.add(progress);
                }

                // Longest name in chars, given to the adapter before the rows; an empty list gives
                // 0. Unlike the weekly sub-fragment, the list is not trimmed here.
                int maxLen = 0;
                for (BaseProgress progress : list) {
                    if (maxLen < progress.getName().length()) {
                        maxLen = progress.getName().length();
                    }
                }

                adapter.setMaxLength(maxLen);
                adapter.replace(list);
                break;

            default:
                super.onParseSuccess(result, requestCode, loader);
        }
    }
}
