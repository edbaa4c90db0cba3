/*
 * Shows an introduction web page with two native buttons: one opens a purchase web page, the other
 * starts photo capture for a meal. The date and meal type given to newBuyIntent travel as
 * serializable intent extras. The capture button reads them back, so the activity relies on being
 * started through newBuyIntent.
 */
package com.fenbevia.jsq.concrete.jsq.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.util.UrlUtil;

import org.threeten.bp.LocalDate;

public class NewBuyGuideActivity extends BaseWebActivity implements View.OnClickListener {

    public static Intent newBuyIntent(Context context, LocalDate date, MealType mealType) {
        // The web intent already holds the page address; setClass only changes the target
        // activity, so the extras set by getWebIntent are kept.
        Intent intent = BaseWebActivity.getWebIntent(context, UrlUtil.getCanonicalUrl("/flow-intro/flow-intro.html"));
        intent.setClass(context, NewBuyGuideActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                Intent intent = BaseWebActivity.getWebIntent(NewBuyGuideActivity.this, UrlUtil.getCanonicalUrl("/buy-plate/buy-plate.html"));
                startActivity(intent);
                break;
            case R.id.common_right:
                LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
                MealType mealType = (MealType) getIntent().getSerializableExtra("type");
                // The per-user AmountCfg flag is set to true before the capture screen is opened.
                AmountCfg amountCfg = new AmountCfg(this, getAppManager().getUid());
                amountCfg.setHasYateDish(true);
                Intent captureIntent = JSQPicCaptureActivity.getCaptureIntent(this, date, mealType);
                // The capture intent is passed to CheckCamPermissionActivity instead of being
                // started directly.
                startActivity(CheckCamPermissionActivity.newPermissionIntent(this, captureIntent));
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.new_buy_guide_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.common_left).setOnClickListener(this);
        findViewById(R.id.common_right).setOnClickListener(this);
    }

    @JavascriptInterface
    @Override
    public String appHandler(String action) {
        return super.appHandler(action);
    }

}
