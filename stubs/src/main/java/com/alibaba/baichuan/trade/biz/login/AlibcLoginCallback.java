// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which can't be had here.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
