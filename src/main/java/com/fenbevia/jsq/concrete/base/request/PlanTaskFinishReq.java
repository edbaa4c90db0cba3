/*
 * Marks one task of a plan as done by posting to a path that carries the plan id and the task
 * type. Nothing is read back, so parseJson returns null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成计划的某个任务
 */
@RequireLogin
public class PlanTaskFinishReq extends Post<Void> {

    public static final int ID = 456;

    private String planId;
    private int type;

    public PlanTaskFinishReq(String planId, int type,
                             OnParseObserver2<? super Void> parseObserver) {
        super(ID, null, null, parseObserver);
        this.planId = planId;
        this.type = type;
    }

    @Override
    protected String getApiPath() {
        // planId "42" with type 3 gives "/planCommon/task/42/3".
        return String.format(Locale.CHINA,"/planCommon/task/%s/%s", planId, type);
    }

    @Override
    protected Void parseJson(JSONObject jo) throws JSONException {
        return null;
    }
}
