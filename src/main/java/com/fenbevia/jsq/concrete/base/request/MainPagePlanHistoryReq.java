/*
 * Reuses MainPagePlanReq's request and parsing for a past plan by replacing the path with one that
 * ends in the given plan id; login is required.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.MainPagePlan;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

@RequireLogin
public class MainPagePlanHistoryReq extends MainPagePlanReq {
	private String planId;

	public MainPagePlanHistoryReq(String planId, OnParseObserver2<? super MainPagePlan> wrapperOutputListener) {
		super(wrapperOutputListener);
		this.planId = planId;
	}

	@Override
	protected String getApiPath() {
		// planId "7" gives /planCommon/home-page-history/7, and a null planId is formatted as the
		// text null.
		return String.format(Locale.CHINA, "/planCommon/home-page-history/%s", planId);
	}
}
