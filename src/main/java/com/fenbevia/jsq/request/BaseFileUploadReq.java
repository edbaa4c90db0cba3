/*
 * Form request that uploads one file, sent as the "file" field, under the fixed request ID 7.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.NameValueParams;

import java.io.File;
import java.util.List;
import java.util.Locale;

public abstract class BaseFileUploadReq<T> extends FormRequest<T> {
    public static final int ID = 7;
    private final String filePath;

    public BaseFileUploadReq(String filePath, OnParseObserver2<? super T> parseObserver) {
        this(filePath, null, null, parseObserver);
    }

    public BaseFileUploadReq(String filePath, OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super T> parseObserver) {
        super(ID, failSessionObserver, loadObserver, parseObserver);
        this.filePath = filePath;
    }

    @Override
    protected void fillParams(List<NameValueParams> data) {
        // The File is built from the path without checking that the file exists.
        data.add(new NameValueParams("file", new File(filePath)));
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getEssentialUrlForOverride() {
        // Appends the file path so that each upload has its own essential URL, for example
        // getUrl() followed by "?file=/sdcard/a.jpg".
        return String.format(Locale.CHINA, "%s?file=%s", getUrl(), getFilePath());
    }
}
