/*
 * Sends a GET whose body is a JSON array, each element turned into a T. parseBody obtains the
 * array through parseJsonArray, which subclasses may override to locate it differently. It
 * converts each index through parseItem, which defaults to parseElement on the element as an
 * object. parseJson is not used on this path and returns null.
 */
package com.fenbevia.jsq.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListGet<T> extends Get<List<T>> {

	public ListGet(int id, OnFailSessionObserver2 failListener, OnLoadObserver2 loadListener,
				   OnParseObserver2<? super List<T>> parseListener) {
		super(id, failListener, loadListener, parseListener);
	}

	protected JSONArray parseJsonArray(String in) throws JSONException {
		return new JSONArray(in);
	}


	@Override
	protected List<T> parseBody(String in) throws JSONException {
		JSONArray array = parseJsonArray(in);
		// A null array from an overridden parseJsonArray yields an empty list instead of failing.
		int num = array == null ? 0 : array.length();
		List<T> returnList = new ArrayList<>(num);

		for (int i = 0; i < num; ++i) {
			T data = parseItem(array, i);
			returnList.add(data);
		}

		return returnList;
	}

	protected abstract T parseElement(JSONObject obj) throws JSONException;


	protected T parseItem(JSONArray array, int i) throws JSONException {
		// optJSONObject gives null for elements that are not objects, so parseElement must accept
		// null.
		return parseElement(array.optJSONObject(i));
	}

	@Deprecated
	@Override
	protected List<T> parseJson(JSONObject in) throws JSONException {
		return null;
	}

}
