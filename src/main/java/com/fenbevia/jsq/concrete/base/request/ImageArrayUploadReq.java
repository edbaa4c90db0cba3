/*
 * A form request for several image files. It holds the file paths and a sizes string given at
 * construction, and the caller chooses its result type T.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.FormRequest;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片的Req
 */
public class ImageArrayUploadReq<T> extends FormRequest<T> {
    public static final int ID = 46;
    /**
     * This is the caller's list reference, not a copy, so later changes to that list are seen
     * here. A null list makes fillParams throw NullPointerException at size().
     */
    private final List<String> filePaths;

    private String sizes;

    /**
     * Forwards with null session-failure and load observers.
     */
    public ImageArrayUploadReq(List<String> filePaths, String sizes, OnParseObserver2<? super T> wrapperOutputListener) {
        this(filePaths, sizes, null, null, wrapperOutputListener);
    }

    public ImageArrayUploadReq(List<String> filePaths, String sizes, OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super T> wrapperOutputListener) {
        super(ID, loginFailLoader, inputListener, wrapperOutputListener);
        this.filePaths = filePaths;
        // sizes is stored exactly as passed; nothing in this class splits or checks it.
        this.sizes = sizes;

    }

    @Override
    protected void fillParams(List<NameValueParams> params) {
        List<File> files = new ArrayList<>();
        // Creates one File per path in list order, so two paths give two File objects.
        // Constructing a File does not touch the disk.
        for (int i = 0; i < this.filePaths.size(); i++) {
            files.add(new File(filePaths.get(i)));
        }
    }

    @Override
    protected T parseJson(JSONObject object) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return null;
    }
}
