/*
 * Screen with two buttons: one opens BuyDishIntroActivity, the other opens the barcode scanner.
 * initView inflates the layout and registers this activity as the click listener for both buttons.
 * onClick records a tracking event and then starts the matching screen.
 */
package com.fenbevia.jsq.concrete.mine.nonvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.a.PageConfig;
import com.fenbevia.jsq.a.PageName;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.concrete.base.activity.ScanBarcodeActivity;
import com.fenbevia.jsq.concrete.mine.BuyDishIntroActivity;

@PageName(value = "activate_to_vip")
@PageConfig(enabled = false)
public class ActivateActivity extends BaseToolbarActivity implements View.OnClickListener {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activate_layout);

        // Both buttons share this listener, so onClick tells them apart by view id.
        findViewById(R.id.common_buy).setOnClickListener(this);
        findViewById(R.id.common_activate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.common_buy:
                trackOperation("get_activate_vip_card_buy");
                intent = new Intent(this, BuyDishIntroActivity.class);
                startActivity(intent);
                break;
            case R.id.common_activate:
                trackOperation("auto_activate_vip_success");
                intent = new Intent(this, ScanBarcodeActivity.class);
                // The returned intent replaces the scanner intent, so startActivity launches
                // whatever CheckCamPermissionActivity.newPermissionIntent built rather than
                // ScanBarcodeActivity directly.
                intent = CheckCamPermissionActivity.newPermissionIntent(this, intent);
                startActivity(intent);
                break;
            // Clicks from any other view start nothing and record no event.
            default:
                break;
        }
    }

}
