/*
 * Loads the plan categories as a list by requesting v2 of /planCommon/plan-classify, with
 * parseElement building a PlanChoice from each JSON element that ListGet hands it. PlanChoiceReqV6
 * uses the same ID 84 and the same path, but asks for v6 and parses a single object instead of a
 * list.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PlanChoice;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划分类
 */
@RequireLogin
public class PlanChoiceReq extends ListGet<PlanChoice> {

    public static final int ID = 84;

    public PlanChoiceReq(OnParseObserver2<? super List<PlanChoice>> parseObserver) {
        // Both the session-failure observer and the load observer are left null here.
        this(null, null, parseObserver);
    }

    public PlanChoiceReq(OnFailSessionObserver2 failSessionObserver,
                         OnLoadObserver2 onLoadObserver,
                         OnParseObserver2<? super List<PlanChoice>> parseObserver) {
        super(ID, failSessionObserver, onLoadObserver, parseObserver);
    }

    @Override
    protected PlanChoice parseElement(JSONObject e) throws JSONException {
        return new PlanChoice(e);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/planCommon/plan-classify";
    }
}
