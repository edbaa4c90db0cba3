/*
 * Passes the launching intent's data URI to the subclass's handleUri before the base onCreate
 * runs. A launch without a URI skips the handler.
 */
package com.fenbevia.jsq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Description : url Scheme私有协议
 */
public abstract class UrlSchemeActivity extends ShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            handleUri(uri);
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract void handleUri(Uri uri);
}
