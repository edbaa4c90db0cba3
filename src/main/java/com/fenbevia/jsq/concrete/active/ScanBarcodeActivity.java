/*
 * Scanner screen for activation codes that hides the manual-entry button and returns the scanned
 * code to its caller instead of acting on it.
 */
package com.fenbevia.jsq.concrete.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.behaviour.PageCode;
import com.fenbevia.jsq.concrete.base.activity.AbsScanBarcodeActivity;

@PageCodeProvider(getPageCode = PageCode.PAGE_SCAN_CODE_TO_ACTIVATE)
public class ScanBarcodeActivity extends AbsScanBarcodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.common_manual).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void activateCode(String activeCode) {
        // ActivationCodeActivity reads the "result" extra under request code CODE_SCAN.
        setResult(RESULT_OK, new Intent().putExtra("result", activeCode));
        finish();
    }
}
