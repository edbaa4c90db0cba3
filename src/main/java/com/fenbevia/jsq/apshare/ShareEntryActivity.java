/*
 * Empty subclass of Umeng's ShareCallbackActivity, inheriting its share-callback handling
 * unchanged.
 */
package com.fenbevia.jsq.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
    //在所有分享平台规定好回调到此,才能正常回调
}
