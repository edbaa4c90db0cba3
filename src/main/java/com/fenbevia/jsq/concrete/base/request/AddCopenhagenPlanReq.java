/*
 * Creates a plan from the inherited PrivatePlanDTO by POSTing to /copenhagenPlan and parsing the
 * reply into a PrivatePlan. Unlike the common plan request, it does not override the API version,
 * so it keeps the one from the superclass. The body fields and their formatting match the common
 * and GI plan requests.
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

public class AddCopenhagenPlanReq extends AddPrivatePlanReq {

    public AddCopenhagenPlanReq(PrivatePlanDTO privatePlanDTO,
                        OnFailSessionObserver2 vOnFailSessionObserver2,
                        OnLoadObserver2 vOnLoadObserver2,
                        OnParseObserver2<? super PrivatePlan> vOnParseObserver2) {

        super(privatePlanDTO, vOnFailSessionObserver2, vOnLoadObserver2, vOnParseObserver2);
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
        // The bmi and both weights are sent as doubles. The DTO and each value read from it must
        // be non-null, or building the body throws.
        jsonObject.put("bmi", dto.getBmi().doubleValue());
        // The start and end dates are written as zero-padded yyyy-MM-dd strings.
        jsonObject.put("startDate", String.format(Locale.CHINA, "%04d-%02d-%02d", dto.getStartDate().getYear(), dto.getStartDate().getMonthValue(), dto.getStartDate().getDayOfMonth()));
        jsonObject.put("endDate", String.format(Locale.CHINA, "%04d-%02d-%02d", dto.getEndDate().getYear(), dto.getEndDate().getMonthValue(), dto.getEndDate().getDayOfMonth()));
        jsonObject.put("currentWeight", dto.getCurrentWeight().doubleValue());
        jsonObject.put("predictWeight", dto.getPredictWeight().doubleValue());
        jsonObject.put("systemPlanId", dto.getSystemPlanId());
        return jsonObject.toString();
    }

    @Override
    protected String getApiPath() {
        return "/copenhagenPlan";
    }
}
