/*
 * Posts a private plan to /ketogenicPlan, reusing AddPrivatePlanReq for the request ID, DTO
 * storage, PrivatePlan parsing and the v2 API version. The overridden body sends BMI, start and
 * end dates, current and predicted weight and the system plan id, without the accept_c and
 * accept_protein arrays the parent adds.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlan;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlanDTO;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddKTPlanReq extends AddPrivatePlanReq{

    public AddKTPlanReq(PrivatePlanDTO privatePlanDTO, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PrivatePlan> parseObserver) {
        super(privatePlanDTO, failObserver, loadObserver, parseObserver);
    }


    @NonNull
    @Override
    protected String buildBody() throws JSONException {

        JSONObject reqJson = new JSONObject();
        // The DTO is read through getPrivatePlanDTO because the parent keeps it in a private
        // field.
        PrivatePlanDTO planDTO = getPrivatePlanDTO();
        reqJson.put("bmi", planDTO.getBmi().doubleValue());
        // Dates are written as zero-padded year-month-day, so month 3 and day 7 become "03" and
        // "07". Fixing the locale keeps the digits independent of the device's default locale.
        reqJson.put("startDate", String.format(Locale.CHINA, "%04d-%02d-%02d", planDTO.getStartDate().getYear(),
                planDTO.getStartDate().getMonthValue(), planDTO.getStartDate().getDayOfMonth()));


        reqJson.put("endDate", String.format(Locale.CHINA, "%04d-%02d-%02d", planDTO.getEndDate().getYear(),
                planDTO.getEndDate().getMonthValue(), planDTO.getEndDate().getDayOfMonth()));

        reqJson.put("currentWeight", planDTO.getCurrentWeight().doubleValue());
        reqJson.put("predictWeight", planDTO.getPredictWeight().doubleValue());
        reqJson.put("systemPlanId", planDTO.getSystemPlanId());

        return reqJson.toString();
    }

    @Override
    protected PrivatePlan parseJson(JSONObject respJson) throws JSONException {
        return new PrivatePlan(respJson);
    }

    @Override
    protected String getApiPath() {
        return "/ketogenicPlan";
    }
}
