// Stand-in for the Umeng push SDK (com.umeng.message), which can't be had here.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
