/*
 * Uploads the file at filePath to /base/file as a login-required request and builds a FileTask
 * from the JSON response through FileTask's JSONObject constructor. The shorter constructor takes
 * only a parse listener.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.FileTask;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class FileUploadReq extends BaseFileUploadReq<FileTask> {

	public FileUploadReq(String filePath, OnParseObserver2<? super FileTask> parseListener) {
		super(filePath, parseListener);
	}

	public FileUploadReq(String filePath, OnFailSessionObserver2 failListener, OnLoadObserver2 loadListener, OnParseObserver2<? super FileTask> parseListener) {
		super(filePath, failListener, loadListener, parseListener);
	}

	@Override
	protected FileTask parseJson(JSONObject in) throws JSONException {
		return new FileTask(in);
	}

	@Override
	protected String getApiPath() {
		return "/base/file";
	}
}
