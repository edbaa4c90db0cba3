/*
 * Creates a private plan by posting the fields of a PrivatePlanDTO to the v2 /privatePlan endpoint
 * and turning the reply into a PrivatePlan. It is also the base of AddJejunitasPlanReq and
 * AddKTPlanReq, which keep its ID, DTO, parsing and API version but replace the body and path.
 * Those subclasses reach the DTO only through getPrivatePlanDTO.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.OptionItem;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlan;
import com.fenbevia.jsq.concrete.base.bean.PrivatePlanDTO;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class AddPrivatePlanReq extends Post<PrivatePlan>{
    public static final int ID = 2077;

    /**
     * Set once in the constructor and final, so every body this request builds reads the same DTO.
     */
    private final PrivatePlanDTO privatePlanDTO;

    public AddPrivatePlanReq(PrivatePlanDTO privatePlanDTO, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PrivatePlan> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.privatePlanDTO = privatePlanDTO;
    }

    public PrivatePlanDTO getPrivatePlanDTO() {
        return privatePlanDTO;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {

        JSONObject reqJson = new JSONObject();

        // Only each option's accept value is sent, in source-list order, so two carb options give
        // accept_c two values. An empty source list sends an empty array.
        JSONArray carbArray = new JSONArray();
        for (OptionItem item : privatePlanDTO.getCarbSource()){
            carbArray.put(item.getAccept());
        }

        JSONArray proteinArray = new JSONArray();
        for (OptionItem item : privatePlanDTO.getProteinSource())
        {
            proteinArray.put(item.getAccept());
        }

        reqJson.put("accept_c", carbArray);
        reqJson.put("accept_protein", proteinArray);
        // BMI and both weights go through doubleValue() so that the JSON holds plain numbers; any
        // of them being null throws NullPointerException.
        reqJson.put("bmi", privatePlanDTO.getBmi().doubleValue());
        reqJson.put("startDate", String.format(Locale.CHINA, "%04d-%02d-%02d", privatePlanDTO.getStartDate().getYear(),
                privatePlanDTO.getStartDate().getMonthValue(), privatePlanDTO.getStartDate().getDayOfMonth()));


        reqJson.put("endDate", String.format(Locale.CHINA, "%04d-%02d-%02d", privatePlanDTO.getEndDate().getYear(),
                privatePlanDTO.getEndDate().getMonthValue(), privatePlanDTO.getEndDate().getDayOfMonth()));

        reqJson.put("currentWeight", privatePlanDTO.getCurrentWeight().doubleValue());
        reqJson.put("predictWeight", privatePlanDTO.getPredictWeight().doubleValue());
        reqJson.put("systemPlanId", privatePlanDTO.getSystemPlanId());

        return reqJson.toString();
    }

    @Override
    protected PrivatePlan parseJson(JSONObject respJson) throws JSONException {
        return new PrivatePlan(respJson);
    }

    @Override
    protected String getApiVersion() {
        // Subclasses inherit this version unless they override it.
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/privatePlan";
    }
}
