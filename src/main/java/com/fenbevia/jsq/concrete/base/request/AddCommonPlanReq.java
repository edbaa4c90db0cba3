/*
 * Creates a regular plan by POSTing the details held in the inherited PrivatePlanDTO to
 * /planCommon/addPlan on API version v3, and parses the reply into a PrivatePlan. buildBody reads
 * the DTO through getPrivatePlanDTO and sends the bmi, the start and end dates, the current and
 * predicted weights and the system plan id.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.concrete.base.bean.PrivatePlan;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlanDTO;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加常规套餐
 */
public class AddCommonPlanReq extends AddPrivatePlanReq {
    public AddCommonPlanReq(PrivatePlanDTO privatePlanDTO,
                                  OnFailSessionObserver2 vOnFailSessionObserver2,
                                  OnLoadObserver2 vOnLoadObserver2,
                                  OnParseObserver2<? super PrivatePlan> vOnParseObserver2) {
        super(privatePlanDTO, vOnFailSessionObserver2, vOnLoadObserver2, vOnParseObserver2);
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }

    @Override
    protected PrivatePlan parseJson(JSONObject jsonObject) throws JSONException {
        return new PrivatePlan(jsonObject);
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        PrivatePlanDTO dto = getPrivatePlanDTO();
        // Each numeric getter is converted with doubleValue so that it is written as a JSON
        // number. None of the DTO getters used here may return null, or building the body throws.
        jsonObject.put("bmi", dto.getBmi().doubleValue());
        // Both the start and end dates are written as zero-padded yyyy-MM-dd strings: four digits
        // for the year and two each for the month and day.
        jsonObject.put("startDate", String.format(Locale.CHINA, "%04d-%02d-%02d", dto.getStartDate().getYear(), dto.getStartDate().getMonthValue(), dto.getStartDate().getDayOfMonth()));
        jsonObject.put("endDate", String.format(Locale.CHINA, "%04d-%02d-%02d", dto.getEndDate().getYear(), dto.getEndDate().getMonthValue(), dto.getEndDate().getDayOfMonth()));
        jsonObject.put("currentWeight", dto.getCurrentWeight().doubleValue());
        jsonObject.put("predictWeight", dto.getPredictWeight().doubleValue());
        jsonObject.put("systemPlanId", dto.getSystemPlanId());
        return jsonObject.toString();
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/addPlan";
    }
}
