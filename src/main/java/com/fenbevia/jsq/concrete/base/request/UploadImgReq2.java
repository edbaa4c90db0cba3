/*
 * Uploads an image file through FileUploadReq to base/file/oss under API version v2. fillParams
 * decodes the file into a bitmap and compresses it with Graphic.compressImage2. It then adds the
 * bytes as a multipart part named file, whose filename is MD5.getDigest2Up of the path with .jpg
 * appended.
 */
package com.fenbevia.jsq.concrete.base.request;

import android.graphics.Bitmap;

import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.request.FileUploadReq;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadImgReq2 extends FileUploadReq {
    public UploadImgReq2(String filePath, OnFailSessionObserver2 onFailSessionObserver2, OnParseObserver2<? super FileTask> onParseObserver2, OnLoadObserver2 onLoadObserver2) {
        super(filePath, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
    }

    @Override
    protected void fillParams(List<NameValueParams> params) {
        final Bitmap bitmap = Graphic.getImageBitmap(getFilePath().replaceAll("file://", ""));
        if (bitmap == null) {
            // A null bitmap aborts parameter filling with a runtime exception whose message blames
            // low memory.
            throw new RuntimeException("没有bitmap数据，可能因为内存不足导致");
        }

        byte[] data = Graphic.compressImage2(bitmap);

        // The name is derived from the unstripped path, so the same path string always yields the
        // same filename.
        params.add(new NameValueParams("file", new ByteArrayBody(data, MD5.getDigest2Up(getFilePath()).concat(".jpg"))));
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/base/file/oss";
    }
}
