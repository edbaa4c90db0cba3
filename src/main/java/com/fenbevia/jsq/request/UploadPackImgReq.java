/*
 * Image upload that also carries AddPackParams for callers to read back through getPackParams. The
 * params are only stored here and are not added to the upload.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.AddPackParams;

/**
 * function 套餐照片记录
 */

public class UploadPackImgReq extends UploadImgReq {

    private AddPackParams packParams;

    public UploadPackImgReq(AddPackParams packParams, String path, OnFailSessionObserver2 sessionObserver, OnParseObserver2<? super FileTask> observer, OnLoadObserver2 loadObserver) {
        super(path, sessionObserver, observer, loadObserver);
        this.packParams = packParams;
    }

    public AddPackParams getPackParams() {
        return packParams;
    }
}
