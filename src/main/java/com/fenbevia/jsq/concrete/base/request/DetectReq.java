/*
 * Uploads a detection request through BaseFileUploadReq to the v2 "/detect/img/detect" path and
 * parses the reply object into a DetectResult. Unlike the ID-based requests, the base constructor
 * receives the url argument, and the stored originPath is added to the upload as an extra
 * "originalFile" file parameter. Every shorter constructor chains into the five-argument one; the
 * first passes an empty string as the origin path, and the others pass null for the observers they
 * leave out.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DetectResult;
import com.fenbevia.jsq.request.BaseFileUploadReq;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找食分析: 上传原图, 返回分析结果
 */
@RequireLogin
public class DetectReq extends BaseFileUploadReq<DetectResult> {
    /**
     * Local file path read by fillParams when the upload parameters are built.
     */
    private String originPath;

    public DetectReq(String url, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super DetectResult> parseObserver) {
        this("", url, failObserver, loadObserver, parseObserver);
    }

    public DetectReq(String originPath, String url, OnParseObserver2<? super DetectResult> parseObserver) {
        this(originPath, url, null, null, parseObserver);
    }

    public DetectReq(String originPath, String url, OnFailSessionObserver2 failObserver, OnParseObserver2<? super DetectResult> parseObserver) {
        this(originPath, url, failObserver, null, parseObserver);
    }

    public DetectReq(String originPath, String url, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super DetectResult> parseObserver) {
        super(url, failObserver, loadObserver, parseObserver);
        this.originPath = originPath;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/detect/img/detect";
    }

    @Override
    protected void fillParams(List<NameValueParams> params) {
        // The base class fills its parameters first, so the original file is added after them.
        super.fillParams(params);
        // new File only wraps the path; it does not check that the file exists.
        params.add(new NameValueParams("originalFile", new File(originPath)));
    }

    @Override
    protected DetectResult parseJson(JSONObject jsonObject) throws JSONException {
        return new DetectResult(jsonObject);
    }
}
