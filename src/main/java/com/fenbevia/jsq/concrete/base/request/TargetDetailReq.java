/*
 * Deprecated request that posts the user's birthday, weight, gender, height, plan type and
 * expected weight to recommend-nutrition under API version v2. The reply is parsed into a
 * TargetDetail. The body is assembled from the held BasicInfoBean at build time, not at
 * construction.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.TargetDetail;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@RequireLogin
public class TargetDetailReq extends Post<TargetDetail> {
    public static final int ID = 2011;

    /**
     * buildBody reaches through getInfoBean().getBasicBean(), so this bean and both nested beans
     * must be non-null when the body is built.
     */
    private BasicInfoBean infoBean;

    public TargetDetailReq(BasicInfoBean bean, OnFailSessionObserver2 failSessionObserver2, OnParseObserver2<? super TargetDetail> parseObserver2) {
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
        object.put("planType", infoBean.getInfoBean().getTarget());
        // expectWeight is read from BasicInfoBean directly, while the five fields above come from
        // its nested beans.
        object.put("expectWeight", infoBean.getExpectWeight());

        return object.toString();
    }

    public TargetDetailReq(BasicInfoBean infoBean, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 loadObserver, OnParseObserver2<? super TargetDetail> parseObserver) {
        super(ID, onFailSessionObserver2, loadObserver, parseObserver);
        this.infoBean = infoBean;
    }

    @Override
    protected TargetDetail parseJson(JSONObject json) throws JSONException {
        return new TargetDetail(json);
    }

    @Override
    protected String getApiVersion() {
        // The path is the same one TargetDetailLevelReq uses, so this version string is what
        // separates the two endpoints.
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/user/recommend-nutrition";
    }
}
