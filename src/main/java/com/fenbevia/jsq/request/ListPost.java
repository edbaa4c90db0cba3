/*
 * POST counterpart of ListGet: the body must be a top-level JSON array, and each element is
 * converted by parseElement into the returned list.
 */
package com.fenbevia.jsq.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListPost<T> extends Post<List<T>> {

	public ListPost(int id, OnFailSessionObserver2 failSessionListener, OnLoadObserver2 loadListener,
					OnParseObserver2<? super List<T>> parseListener) {
		super(id, failSessionListener, loadListener, parseListener);
	}

	@Override
	protected List<T> parseBody(String in) throws JSONException {
		// A body that is not an array throws JSONException here.
		JSONArray array = new JSONArray(in);
		List<T> lst = new ArrayList<>(array.length());

		for (int i = 0; i < array.length(); ++i) {
			// Elements that are not objects arrive as null, so parseElement must handle null.
			T data = parseElement(array.optJSONObject(i));
			lst.add(data);
		}

		return lst;
	}

	protected abstract T parseElement(JSONObject json) throws JSONException;

	@Deprecated
	@Override
	protected List<T> parseJson(JSONObject in) throws JSONException {
		return null;
	}
}
