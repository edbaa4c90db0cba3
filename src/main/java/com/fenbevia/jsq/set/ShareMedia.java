/*
 * Share targets as bit flags 1, 2, 4, 8 and 16; ALL is -1, which has every bit set.
 */
package com.fenbevia.jsq.set;

public interface ShareMedia {
    int ALL     = -1;
    int WEIBO   = 1;
    int QZONE   = 2;
    int QQ      = QZONE << 1;
    int TIMELINE= QQ << 1;
    int WEIXIN  = TIMELINE << 1;
}
