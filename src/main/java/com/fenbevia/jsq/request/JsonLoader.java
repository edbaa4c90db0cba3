package com.fenbevia.jsq.request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLoader<T> extends LiteLoader<T> {

	@Override
	protected T parseBody(String in) throws JSONException {
		JSONObject object = new JSONObject(in);
		return parseJson(object);
	}

	/**
	 * Parse the content to entity.
	 *
	 * @param in The response content of server.
	 * @return The entity extract from in param.
	 * @throws JSONException
	 */
	protected abstract T parseJson(JSONObject in) throws JSONException;
}
