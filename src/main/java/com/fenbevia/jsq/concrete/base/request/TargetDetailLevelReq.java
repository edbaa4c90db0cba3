/*
 * Posts the user's basic profile and plan choices to the v4 recommend-nutrition endpoint and
 * parses the reply into a TargetLevelDetail. The body is built from the held BasicInfoBean only
 * when buildBody runs, so changes made to that bean before then are sent. The three-observer
 * constructor delegates with a null load observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.TargetLevelDetail;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class TargetDetailLevelReq extends Post<TargetLevelDetail> {
    public static final int ID = 43;

    /**
     * Dereferenced in buildBody through getInfoBean().getBasicBean(), so this bean and both nested
     * beans must be non-null by the time the body is built.
     */
    private BasicInfoBean infoBean;

    public TargetDetailLevelReq(BasicInfoBean bean, OnFailSessionObserver2 failSessionObserver2, OnParseObserver2<? super TargetLevelDetail> parseObserver2) {
        this(bean, failSessionObserver2, null, parseObserver2);
    }

    @Override
    @NonNull
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();

        object.put("birthday", infoBean.getInfoBean().getBasicBean().getBirthday());
        object.put("currentWeight", infoBean.getInfoBean().getBasicBean().getCurrentWeight());
        object.put("gender", infoBean.getInfoBean().getBasicBean().getGender());
        object.put("height", infoBean.getInfoBean().getBasicBean().getHeight());
        // planType comes from the nested info bean's target, not from a field of BasicInfoBean
        // itself.
        object.put("planType", infoBean.getInfoBean().getTarget());
        object.put("expectWeight", infoBean.getExpectWeight());
        // Unlike TargetDetailReq, this body also carries sport level, nutrition scheme and weekly
        // target.
        object.put("sportLevel", infoBean.getSportLevel());
        object.put("nutritionScheme", infoBean.getNutritionScheme());
        object.put("weekTarget", infoBean.getWeeklyTarget());

        return object.toString();
    }

    public TargetDetailLevelReq(BasicInfoBean infoBean, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 loadObserver, OnParseObserver2<? super TargetLevelDetail> parseObserver) {
        // Observers go to the base class in the order session-failure, load, parse.
        super(ID, onFailSessionObserver2, loadObserver, parseObserver);
        this.infoBean = infoBean;
    }

    @Override
    protected TargetLevelDetail parseJson(JSONObject json) throws JSONException {
        return new TargetLevelDetail(json);
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }

    @Override
    protected String getApiPath() {
        return "/user/recommend-nutrition";
    }
}
