/*
 * Uploads an image as the multipart field "file": the bitmap is loaded from the path, compressed,
 * and named by the path's MD5 digest plus ".jpg".
 */
package com.fenbevia.jsq.request;

import android.graphics.Bitmap;

import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadImgReq extends FileUploadReq {

    public UploadImgReq(String path, OnFailSessionObserver2 sessionObserver, OnParseObserver2<? super FileTask> observer, OnLoadObserver2 loadObserver) {
        super(path, sessionObserver, loadObserver, observer);
    }


    @Override
    protected void fillParams(List<NameValueParams> list) {

        Bitmap bitmap = Graphic.getImageBitmap(getFilePath().replaceAll("file://", ""));
        if (bitmap == null) {
            throw new RuntimeException("没有bitmap数据，可能因为内存不足导致");
        }
        list.add(new NameValueParams("file", new ByteArrayBody(Graphic.compressImage2(bitmap), MD5.getDigest2Up(getFilePath()).concat(".jpg"))));
    }
}
