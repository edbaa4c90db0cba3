/*
 * Sends the user's profile, a calorie target with carb, fat and protein percentages, plan type,
 * sport level, nutrition scheme and weekly target as a JSON PUT body to the v5 /user/basic-info
 * endpoint. The response is wrapped in a RecommendCaloric. onOutput, registered in the
 * constructor, saves the returned calories to UserInfoCfg and the user info agent and marks basic
 * info as done. Every body value is read from the TargetParams given at construction.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.RecommendCaloric;
import com.fenbevia.jsq.concrete.base.bean.TargetParams;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.BaseJsonLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 提交基本信息
 */
@RequireLogin
public class BasicInfoReq2 extends Put<RecommendCaloric> implements BaseJsonLoader.OnOutputListener<RecommendCaloric> {


    /**
     * Request id passed to the Put constructor; the v2 request on the same path uses 17.
     */
    public static final int ID = 2012;

    /**
     * Holds everything buildBody sends; it is read only when the body is built, not in the
     * constructor.
     */
    private TargetParams params;

    public BasicInfoReq2(TargetParams params, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super RecommendCaloric> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.params = params;
        // Makes this request its own output listener so onOutput gets each Result.
        addOutputListener(this);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject Object = new JSONObject();
        // Profile fields, expectWeight, nutritionScheme and weekTarget come from the BasicInfoBean
        // inside params, while calorie advice and the three percentages come from params itself.
        // planType and sportLevel are reached through params.getInfoBean() again, the same bean.
        // Any null link in these chains throws a NullPointerException here.
        BasicInfoBean bean = params.getInfoBean();
        Object.put("birthday", bean.getInfoBean().getBasicBean().getBirthday());
        Object.put("currentWeight", bean.getInfoBean().getBasicBean().getCurrentWeight());
        Object.put("expectWeight", bean.getExpectWeight());
        Object.put("gender", bean.getInfoBean().getBasicBean().getGender());
        Object.put("height", bean.getInfoBean().getBasicBean().getHeight());
        Object.put("caloriesAdvice", params.getCaloriesAdvice());
        Object.put("carbAdvicePct", params.getCarbAdvicePct());
        Object.put("fatAdvicePct", params.getFatAdvicePct());
        Object.put("proteinAdvicePct", params.getProteinAdvicePct());
        Object.put("planType", params.getInfoBean().getInfoBean().getTarget());
        Object.put("sportLevel", params.getInfoBean().getSportLevel());
        Object.put("nutritionScheme", bean.getNutritionScheme());

        Object.put("weekTarget", bean.getWeeklyTarget());



        return Object.toString();
    }

    @Override
    public void onOutput(final String url, final com.fenbevia.jsq.bean.Result<RecommendCaloric> result, final CacheType type) {
        // Only a result with getEvenCode 200 and a non-null body is saved; anything else leaves
        // local settings as they were.
        if (result.getEvenCode() != 200) {
            return;
        }
        RecommendCaloric tmpValue = result.getBody();
        if (tmpValue == null) {
            return;
        }
        AppManager appManager = AppManager.getInstance();
        // The same calorie value is written to the per-uid UserInfoCfg and to the user info agent
        // before a second UserInfoCfg for that uid records basic info as done.
        UserInfoCfg cfg =  new UserInfoCfg(appManager, appManager.getUid());
        cfg.setCaloriesAdvice(tmpValue.getCal());
        appManager.getUserInfoAgent().setAdviceCalories(tmpValue.getCal());
        cfg = new UserInfoCfg(appManager, appManager.getUid());
        cfg.setBasicInfoStatus(true);
    }

    @Override
    protected RecommendCaloric parseJson(@NonNull JSONObject res) throws JSONException {
        return new RecommendCaloric(res);
    }
    @Override
    protected String getApiVersion() {
        return "v5";
    }
    @Override
    protected String getApiPath() {
        return "/user/basic-info";
    }


}
