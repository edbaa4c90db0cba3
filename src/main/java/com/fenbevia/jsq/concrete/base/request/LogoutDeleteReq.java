/*
 * Calls the logout-delete path with a login-required DELETE, passing null session-failure and load
 * observers. It delivers Void null whatever the reply holds.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Delete;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class LogoutDeleteReq extends Delete<Void> {
	public static final int ID = 404;

	public LogoutDeleteReq(OnParseObserver2<? super Void> wrapperOutputListener) {
		super(ID, null, null, wrapperOutputListener);
	}

	@Override
	protected Void parseJson(JSONObject object) throws JSONException {
		return null;
	}

	@Override
	protected String getApiPath() {
		return "/user/logout-delete";
	}
}
