/*
 * Shows the parent's plan preview for a shared plan, with start and end dates from the intent, and
 * saves the plan with a shared-plan request.
 */
package com.fenbevia.jsq.concrete.main.dietary.common;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlanDTO;
import com.fenbevia.jsq.concrete.base.request.AddCommonPlanReq;
import com.fenbevia.jsq.concrete.main.dietary.PlanPreviewActivityV2;

import org.threeten.bp.LocalDate;

@InitTitle
public class CommonPlanPreviewActivity extends PlanPreviewActivityV2 {

    /**
     * Both dates are stored as serializable extras named "start" and "end".
     */
    public static Intent newIntent(Context from, LocalDate start, LocalDate end) {
        Intent intent = new Intent(from, CommonPlanPreviewActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        return intent;
    }

    @Override
    protected void addPrivatePlan(PrivatePlanDTO dto) {
        // Replaces the parent's private-plan save; the activity is passed for the request's three
        // callback arguments.
        new AddCommonPlanReq(dto, this, this, this).startRequest();
    }
}
