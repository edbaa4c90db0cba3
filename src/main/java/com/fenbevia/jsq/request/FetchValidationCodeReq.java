/*
 * Issues a GET to /reg/vcode with the phone number as the "mobile" URL parameter, and yields no
 * payload from the response body.
 */
package com.fenbevia.jsq.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.bean.NameValueParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchValidationCodeReq extends Get<Void> {

	/**
	 * Passed to Get as this request's id.
	 */
	public static final int ID = 1;
	private String phone;

	public FetchValidationCodeReq(String phone, OnFailSessionObserver2 failListener, OnLoadObserver2 loadListener,
								  OnParseObserver2<? super Void> parseListener) {
		super(ID, failListener, loadListener, parseListener);
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	@NonNull
	protected List<NameValueParams> getUrlParams() {
		// Get returns a fresh list on every call, so adding here never accumulates duplicate
		// "mobile" entries across calls.
		List<NameValueParams> paramsList = super.getUrlParams();
		paramsList.add(new NameValueParams("mobile", phone));
		return paramsList;
	}


	@Override
	protected Void parseJson(JSONObject in) throws JSONException {
		// Ignores the body and always returns null; callers learn only the outcome, not data.
		return null;
	}

	@Override
	protected String getApiPath() {
		return "/reg/vcode";
	}
}
