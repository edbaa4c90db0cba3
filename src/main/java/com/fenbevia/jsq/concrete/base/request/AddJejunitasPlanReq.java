/*
 * Sends a private plan to /jejunitasPlan, inheriting the request ID, the stored PrivatePlanDTO,
 * PrivatePlan parsing and the v2 API version from AddPrivatePlanReq. Only the body and the path
 * are replaced. The body keeps the plan's BMI, date range, weights and system plan id, but drops
 * the accepted carb and protein source arrays that the parent sends.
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

public class AddJejunitasPlanReq extends AddPrivatePlanReq{

    public AddJejunitasPlanReq(PrivatePlanDTO privatePlanDTO, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PrivatePlan> parseObserver) {
        super(privatePlanDTO, failObserver, loadObserver, parseObserver);
    }


    @NonNull
    @Override
    protected String buildBody() throws JSONException {

        JSONObject reqJson = new JSONObject();
        PrivatePlanDTO planDTO = getPrivatePlanDTO();
        // Every DTO getter read here must return non-null, because doubleValue() and the date
        // getters are called on the result directly, and a null throws NullPointerException while
        // the body is built.
        reqJson.put("bmi", planDTO.getBmi().doubleValue());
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
        return "/jejunitasPlan";
    }
}
