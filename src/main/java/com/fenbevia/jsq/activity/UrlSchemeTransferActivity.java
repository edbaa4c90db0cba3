/*
 * Routes a private-scheme link to one app screen chosen by its page_type query parameter. It
 * copies the needed query values into that screen's intent as extras and then finishes itself.
 */
package com.fenbevia.jsq.activity;

import android.content.Intent;
import android.net.Uri;

import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomVideoItemActivity;

/**
 * Description : url Scheme 路由转移界面
 */
public class UrlSchemeTransferActivity extends UrlSchemeActivity {

    @Override
    protected void handleUri(Uri uri) {
        String videoId = uri.getQueryParameter("video_id");
        String expId = uri.getQueryParameter("exp_id");
        String bookId = uri.getQueryParameter("id");
        String type = uri.getQueryParameter("type");
        String pageType = uri.getQueryParameter("page_type");
        Intent intent = null;
        // page_type is first mapped to an index, and a missing or unknown value stays -1, so no
        // screen opens. For example, "page_type=recomitem&exp_id=5&type=2" maps to 2 and opens
        // RecomItemActivity with exp_id "5" and type "2".
        int pageTy = -1;
        switch (pageType == null ? "" : pageType) {
            case "main":
                pageTy = 0;
                break;
            case "recomvideoitem":
                pageTy = 1;
                break;
            case "recomitem":
                pageTy = 2;
                break;
            case "cookbookdetail":
                pageTy = 3;
                break;
        }

        switch (pageTy) {
            case 0:
                intent = new Intent(this, VipMainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing VipMainActivity
                // in the task instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, RecomVideoItemActivity.class);
                // Query parameters missing from the link are put as null extras.
                intent.putExtra("exp_id", expId);
                intent.putExtra("video_id", videoId);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, RecomItemActivity.class);
                intent.putExtra("exp_id", expId);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, CookBookDetailActivity.class);
                intent.putExtra("id", bookId);
                startActivity(intent);
                break;
        }
        // Runs in every case, including when no screen was started, because this screen only
        // forwards.
        finish();
    }
}
