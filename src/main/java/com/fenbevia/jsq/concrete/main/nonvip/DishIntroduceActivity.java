/*
 * Shows a web introduction page with two native buttons below it: one opens another web page, the
 * other starts barcode scanning behind the camera permission screen. Callers open it through
 * getApplyIntent, and onClick handles both buttons once setContentView has registered them.
 */
package com.fenbevia.jsq.concrete.main.nonvip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.activity.ScanBarcodeActivity;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.Locale;

@InitTitle(showBottomLine = false, getBackIcon = R.drawable.ico_quit_1)
@PageCodeProvider(getPageCode = "vip_introduction")
public class DishIntroduceActivity extends BaseWebActivity implements View.OnClickListener {
    /**
     * Builds the intro URL intent with the base class's web helper, then changes only its target
     * class, so this activity and its buttons open instead of the plain web screen.
     */
    public static Intent getApplyIntent(Context context) {
        Intent intent = getWebIntent(context, UrlUtil.getCanonicalUrl(String.format(Locale.CHINA, "/flow-intro/flow-intro.html")));
        intent.setClass(context, DishIntroduceActivity.class);
        return intent;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.common_buy:
                trackOperation("click_buy_cutlery");
                intent = BaseWebActivity.getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl("/plate-intro/plate-intro.html"));
                startActivity(intent);
                break;
            case R.id.common_activate:
                trackOperation("goto_activate_vip_by_upgrade");
                intent = new Intent(this, ScanBarcodeActivity.class);
                // The scan intent goes to the permission activity instead of being started
                // directly, so the camera permission check comes before the scanner.
                intent = CheckCamPermissionActivity.newPermissionIntent(this, intent);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_dish_introduce);
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.common_activate).setOnClickListener(this);
        findViewById(R.id.common_buy).setOnClickListener(this);
    }
}
