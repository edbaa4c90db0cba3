/*
 * Sends a POST whose form fields are supplied by subclasses in fillParams. buildFormParams starts
 * a new list on every call, so executeRequest and getEssentialUrlForOverride each run fillParams
 * separately. The essential URL combines the URL with the same fields, so posts to one URL with
 * different fields get different essential URLs.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.util.http.HttpFetcher;
import com.fenbevia.jsq.util.http.RestfulHttpFetcher;

import java.util.ArrayList;
import java.util.List;

public abstract class FormRequest<T> extends MultiLoader<T> {

	public FormRequest(int resId, OnFailSessionObserver2 failSessionListener, OnLoadObserver2 loadListener, OnParseObserver2<? super T> parseListener) {
		super(resId, failSessionListener, loadListener, parseListener);
	}

	@Override
	protected HttpResponse executeRequest() {
		return RestfulHttpFetcher.post(getUrl(), getHeaderParams(), buildFormParams());
	}

	@Override
	public String getEssentialUrlForOverride() {
		return HttpFetcher.constructUrl(getUrl(), buildFormParams());
	}

	protected List<NameValueParams> buildFormParams() {
		List<NameValueParams> paramsList = new ArrayList<>();
		fillParams(paramsList);
		return paramsList;
	}

	protected abstract void fillParams(List<NameValueParams> outParams);
}
