/*
 * Turns a bit mask of share channels into the list of Umeng SHARE_MEDIA values, always in the
 * fixed order WeChat friends, WeChat moments, Weibo, QQ, QZone.
 */
package com.fenbevia.jsq.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享渠道：shareType 按位组合，1 微博、2 QQ、4 QQ空间、8 微信朋友圈、16 微信好友
 */
public final class UmengUtil {

    public static final int SINA = 1;
    public static final int QQ = 2;
    public static final int QZONE = 4;
    public static final int WEIXIN_CIRCLE = 8;
    public static final int WEIXIN = 16;

    private UmengUtil() {
    }

    public static List<SHARE_MEDIA> getShareMedias(int shareType) {
        // The order follows the checks below, not the bit values. For example, shareType 19
        // (16|2|1) yields WEIXIN, SINA, QQ. Bits outside the five flags are ignored, and 0 gives
        // an empty list.
        List<SHARE_MEDIA> list = new ArrayList<>(5);
        if ((shareType & WEIXIN) != 0) {
            list.add(SHARE_MEDIA.WEIXIN);
        }
        if ((shareType & WEIXIN_CIRCLE) != 0) {
            list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if ((shareType & SINA) != 0) {
            list.add(SHARE_MEDIA.SINA);
        }
        if ((shareType & QQ) != 0) {
            list.add(SHARE_MEDIA.QQ);
        }
        if ((shareType & QZONE) != 0) {
            list.add(SHARE_MEDIA.QZONE);
        }
        return list;
    }
}
