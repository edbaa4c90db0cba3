package com.fenbevia.jsq.request;

import android.graphics.Bitmap;

import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadImgReq extends FileUploadReq {

    public UploadImgReq(String path, OnFailSessionObserver2 sessionObserver, OnParseObserver2<? super FileTask> observer, OnLoadObserver2 loadObserver) {
        super(path, sessionObserver, loadObserver, observer);
    }


    @Override
    protected void fillParams(List<NameValueParams> list) {

        WeakReference<Bitmap> reference = new WeakReference<>(Graphic.getImageBitmap(getFilePath().replaceAll("file://", "")));
        if (reference.get() == null) {
            throw new RuntimeException("没有bitmap数据，可能因为内存不足导致");
        }
        list.add(new NameValueParams("file", new ByteArrayBody(Graphic.compressImage2(reference.get()), MD5.getDigest2Up(getFilePath()).concat(".jpg"))));
    }
}
