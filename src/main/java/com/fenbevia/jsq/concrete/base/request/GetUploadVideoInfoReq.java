/*
 * Asks the server, with a login-required GET, for the details needed to upload a video. The file
 * name and title go as query parameters, and the JSON reply becomes an UploadVideoInfo. The short
 * constructor forwards to the full one with null session-failure and load observers; only the full
 * one stores the two strings.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.UploadVideoInfo;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class GetUploadVideoInfoReq extends Get<UploadVideoInfo>{
	public static final int ID = 50;
	private String fileName;
    private String title;
	public GetUploadVideoInfoReq(String fileName, String title, OnParseObserver2<? super UploadVideoInfo> outputOutputListener) {
		this(fileName, title, null, null, outputOutputListener);
	}
	
	@NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // The base parameters come first, then fileName and then title are appended, in that
        // order, to whatever list the superclass returns.
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("fileName", fileName));
        params.add(new NameValueParams("title", title));
        return params;
    }

    public GetUploadVideoInfoReq(String fileName, String title, OnFailSessionObserver2 loginFailLoader,
                                 OnLoadObserver2 inputListener, OnParseObserver2<? super UploadVideoInfo> wrapperOutputListener) {
		// Both fields are assigned after super(...), so they stay null until this constructor
		// finishes.
		super(ID, loginFailLoader, inputListener, wrapperOutputListener);
		this.fileName = fileName;
        this.title = title;
	}

    @Override
    protected UploadVideoInfo parseJson(JSONObject object) throws JSONException {
        return new UploadVideoInfo(object);
    }

	@Override
	protected String getApiPath() {
		return "/aliyunVideo/createUploadVideo";
	}
}
