package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.net.Uri;

import com.fenbevia.jsq.activity.UrlSchemeActivity;

public class UrlSchemeRecomitemActivity extends UrlSchemeActivity {

    /**
     * Type "1" opens the video page, while "0" and "2" open the item page. Any other value opens
     * nothing and leaves this activity open. A missing type parameter is treated the same way.
     */
    @Override
    protected void handleUri(Uri uri) {
        String videoId = uri.getQueryParameter("video_id");
        String expId = uri.getQueryParameter("exp_id");
        String type = uri.getQueryParameter("type");
        switch (type == null ? "" : type) {
            case "1":
                Intent intent=new Intent(UrlSchemeRecomitemActivity.this, RecomVideoItemActivity.class);
                intent.putExtra("exp_id",expId);
                intent.putExtra("video_id",videoId);
                startActivity(intent);
                finish();
                break;
            case "0":
            case "2":
                Intent intent1 = new Intent(UrlSchemeRecomitemActivity.this, RecomItemActivity.class);
                intent1.putExtra("exp_id", expId);
                intent1.putExtra("type", type);
                startActivity(intent1);
                finish();
                break;
        }
    }
}
