/*
 * Sends the user's profile and nutrition advice as a JSON PUT body to the v2 /user/basic-info
 * endpoint, then stores the recommended calories that come back. buildBody reads profile fields
 * from the nested bean and calorie and macro advice from its reference. parseJson wraps the reply
 * in a RecommendCaloric. onOutput, registered in the constructor, saves that calorie figure
 * locally and marks basic info as done.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.RecommendCaloric;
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
@Deprecated
@RequireLogin
public class BasicInfoReq extends Put<RecommendCaloric> implements BaseJsonLoader.OnOutputListener<RecommendCaloric> {


    /**
     * Request id handed to the Put constructor; the v5 request for the same path uses 2012.
     */
    public static final int ID = 17;

    private BasicInfoBean bean;

    public BasicInfoReq(BasicInfoBean bean, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super RecommendCaloric> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.bean = bean;
        // Registers this request as its own output listener, which is how onOutput receives the
        // Result it saves from.
        addOutputListener(this);
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject Object = new JSONObject();
        // Each value is read through bean.getInfoBean().getBasicBean() or bean.getReference(), so
        // those objects must be non-null when the body is built or a NullPointerException is
        // thrown.
        Object.put("birthday", bean.getInfoBean().getBasicBean().getBirthday());
        Object.put("currentWeight", bean.getInfoBean().getBasicBean().getCurrentWeight());
        Object.put("expectWeight", bean.getExpectWeight());
        Object.put("gender", bean.getInfoBean().getBasicBean().getGender());
        Object.put("height", bean.getInfoBean().getBasicBean().getHeight());
        Object.put("caloriesAdvice", bean.getCalorie());
        Object.put("proteinAdvice", bean.getReference().getProteinAdvice());
        Object.put("fatAdvice", bean.getReference().getFatAdvice());
        Object.put("carbAdvice", bean.getReference().getCarbAdvice());



        return Object.toString();
    }

    @Override
    public void onOutput(final String url, final com.fenbevia.jsq.bean.Result<RecommendCaloric> result, final CacheType type) {
        // Local state changes only when getEvenCode is 200 and the body is non-null; any other
        // case returns without touching settings.
        if (result.getEvenCode() != 200) {
            return;
        }
        RecommendCaloric tmpValue = result.getBody();
        if (tmpValue == null) {
            return;
        }
        AppManager appManager = AppManager.getInstance();
        // The calorie value goes both to the per-uid UserInfoCfg and to the app's user info agent,
        // then a fresh UserInfoCfg for the same uid sets basic info status to true.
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
        return "v2";
    }
    @Override
    protected String getApiPath() {
        return "/user/basic-info";
    }


}
