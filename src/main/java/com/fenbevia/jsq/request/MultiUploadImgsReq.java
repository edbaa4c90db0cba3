/*
 * Image upload request carrying two numbers: the inner one passed to the superclass and read back
 * through getNumber, and an outer one stored here, so callers can read both through getInnerNum
 * and getOuterNum.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.FileTask;

public class MultiUploadImgsReq extends UploadImgsReq {

    private int outerNum;

    public MultiUploadImgsReq(int outerNum, int number, String filePath, String uploadUrl, OnFailSessionObserver2 failObserver, OnParseObserver2<? super FileTask> parseObserver, OnLoadObserver2 loadObserver) {
        super(number, filePath, uploadUrl, failObserver, parseObserver, loadObserver);
        this.outerNum = outerNum;
    }

    public int getInnerNum() {
        return getNumber();
    }

    public int getOuterNum() {
        return outerNum;
    }

    @Override
    public int getNumber() {
        return super.getNumber();
    }
}
