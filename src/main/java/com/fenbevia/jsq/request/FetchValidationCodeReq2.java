/*
 * Verification-code request that adds a "ch" parameter set to "1" to the parent's query
 * parameters.
 */
package com.fenbevia.jsq.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.bean.NameValueParams;

import java.util.List;

public class FetchValidationCodeReq2 extends FetchValidationCodeReq {

	public FetchValidationCodeReq2(String phone, OnFailSessionObserver2 failListener, OnLoadObserver2 loadListener, OnParseObserver2<? super Void> parseListener) {
		super(phone, failListener, loadListener, parseListener);
	}

	@Override
	protected @NonNull
	List<NameValueParams> getUrlParams() {
		// The parent adds "mobile" first, so the query carries mobile followed by ch.
		List<NameValueParams> paramsList = super.getUrlParams();
		paramsList.add(new NameValueParams("ch", String.valueOf(1)));
		return paramsList;
	}
}
