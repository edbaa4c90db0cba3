/*
 * POSTs the user's birthday, current and expected weight, gender and height to
 * /user/recommend-nutrition and wraps the JSON reply in a TotalCalorieReference. Unlike the
 * basic-info requests, it sends no advice values, registers no output listener and writes no local
 * settings.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc 获取推荐营养摄入
 */
@RequireLogin
public class CalorieReferenceReq extends Post<TotalCalorieReference> {


    /**
     * Request id passed to the Post constructor.
     */
    public static final int ID = 1884;

    /**
     * Read only in buildBody; its info bean and basic bean must be non-null by then, since every
     * profile field is reached through them.
     */
    private BasicInfoBean bean;

    public CalorieReferenceReq(BasicInfoBean bean, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super TotalCalorieReference> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.bean = bean;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject Object = new JSONObject();
        // Only these five fields are sent; the bean's calorie, reference and other values are left
        // out of this body.
        Object.put("birthday", bean.getInfoBean().getBasicBean().getBirthday());
        Object.put("currentWeight", bean.getInfoBean().getBasicBean().getCurrentWeight());
        Object.put("expectWeight", bean.getExpectWeight());
        Object.put("gender", bean.getInfoBean().getBasicBean().getGender());
        Object.put("height", bean.getInfoBean().getBasicBean().getHeight());


        return Object.toString();
    }

    @Override
    protected TotalCalorieReference parseJson(@NonNull JSONObject res) throws JSONException {
        // The whole response object goes to TotalCalorieReference, which decides which fields it
        // reads.
        return new TotalCalorieReference(res);
    }

    @Override
    protected String getApiPath() {
        return "/user/recommend-nutrition";
    }


}
