/*
 * Leaves a plan with a login-required PUT whose path ends in the plan id. No body is built here,
 * and the reply yields Void null.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class LeavePlanReq extends Put<Void> {
	public static final  int ID =  2034;
	private String planId;

	public LeavePlanReq(String planId, OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super Void> wrapperOutputListener) {
		super(ID, loginFailLoader, inputListener, wrapperOutputListener);
		this.planId = planId;
	}

	@Override
	protected String getApiPath() {
		// With planId "42" the path is /planCommon/exit/42. A null planId is printed by %s as the
		// text null.
		return String.format(Locale.CHINA, "/planCommon/exit/%s", planId);
	}

	@Override
	protected Void parseJson(JSONObject object) throws JSONException {
		return null;
	}
}
