// Stand-in for the Aliyun player view (com.aliyun.vodplayerview), which can't be had here.
package com.aliyun.vodplayerview.listener;

public interface OnChangeQualityListener {
    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);
}
