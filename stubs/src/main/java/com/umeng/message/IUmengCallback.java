// Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
