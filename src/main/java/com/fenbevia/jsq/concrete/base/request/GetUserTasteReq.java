/*
 * Keeps GetAllTasteReq's request and list handling but points it at the user's own taste path
 * under login. Each FoodType is built from its array position and its element.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.FoodType;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@RequireLogin
public class GetUserTasteReq extends GetAllTasteReq {
	public static final int ID = 103;

	public GetUserTasteReq(OnParseObserver2<? super List<FoodType>> wrapperOutputListener) {
		this(null, null, wrapperOutputListener);
	}

	public GetUserTasteReq(OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener,
			OnParseObserver2<? super List<FoodType>> outputOutputListener) {
		super(loginFailLoader, inputListener, outputOutputListener);
	}

	@Override
	protected String getApiPath() {
		return "/user/taste";
	}

	@Override
	protected FoodType parseItem(JSONArray array, int index) throws JSONException {
		// optJSONObject yields null when the element at index is not a JSON object, so FoodType
		// then receives null. The index itself is passed too, e.g. 2 for the third element.
		return new FoodType(index, array.optJSONObject(index));
	}
}
