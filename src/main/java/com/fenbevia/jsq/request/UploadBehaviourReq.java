/*
 * POSTs a behaviour log file to "/log/list" as {"data": [...]}, with one JSON object per line of
 * the file. The body is built by reading the file at filePath, and the reply body is ignored,
 * parsed as null.
 */
package com.fenbevia.jsq.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function 用户行为
 */
@RequireLogin
public class UploadBehaviourReq extends Post<Void> {

    public static final int ID = 978;

    public UploadBehaviourReq(String filePath) {
        this(filePath, null, null, null);
    }

    private String filePath;

    @Override
    protected void prepare() {
        LogUtil.d("log", "start_commit_log");
        super.prepare();
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        // Each line must be a JSON object. A blank or malformed line makes new JSONObject throw
        // JSONException, which fails the whole body.
        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = br.readLine()) != null) {
                array.put(new JSONObject(line));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Read failures are turned into JSONException, so they leave buildBody the same way as
            // parse errors.
            throw new JSONException("log file could not be read, should not committed");
        }
        // An empty file likewise yields an exception instead of posting an empty array.
        if (array.length() == 0) {
            throw new JSONException("empty data is an invalid json post, should not committed");
        }
        object.put("data", array);
        return object.toString();
    }


    public UploadBehaviourReq(String filePath, OnFailSessionObserver2 failSessionObserver2, OnLoadObserver2 loadObserver2, OnParseObserver2<? super Void> parseObserver2) {
        super(ID, failSessionObserver2, loadObserver2, parseObserver2);
        this.filePath = filePath;
    }

    @Override
    protected Void parseJson(JSONObject resp) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/log/list";
    }
}
