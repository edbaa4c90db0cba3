// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had here.
package com.umeng.socialize.bean;

/** The share platforms the app maps its share codes to. */
public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
