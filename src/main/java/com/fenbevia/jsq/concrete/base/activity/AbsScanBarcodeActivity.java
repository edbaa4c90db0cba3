/*
 * Base screen for activating a VIP code, either by scanning a barcode or by typing it into a
 * manual panel; both routes end in the subclass's activateCode. The scan fragment is added on
 * every resume and removed on every pause. The manual fragment is added once and is shown or
 * hidden by toggling its container. Scanning pauses while a request is loading or the manual panel
 * is visible, and the loading flag is set by the pre-load and load-finish callbacks.
 */
package com.fenbevia.jsq.concrete.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.Result;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.fragment.ManualActivateFragment;
import com.fenbevia.jsq.fragment.BaseScanFragment;
import com.fenbevia.jsq.fragment.ScanBarcodeFragment;

@InitTitle(getTitleBgColor = android.R.color.transparent, showBottomLine = false)
public abstract class AbsScanBarcodeActivity extends LoadingActivity implements View.OnClickListener, BaseScanFragment.OnScanSuccessListener, BaseScanFragment.OnScanPauseListener, ManualActivateFragment.OnHideSelfListener, ManualActivateFragment.OnManualActivateListener {

    private static final String MANUAL_TAG = "manual";
    private static final String SCAN_TAG = "scan";

    private View manualLayout;

    /**
     * True between onPreLoadObserver and onLoadFinishObserver; read by isScanPause.
     */
    private boolean loading;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.scan_barcode_layout);
        findViewById(R.id.common_manual).setOnClickListener(this);
        manualLayout = findViewById(R.id.common_manual_layout);
        manualLayout.setVisibility(View.GONE);
        // The tag check stops a second manual fragment from being added when the activity is
        // recreated and the framework has already restored the first.
        if (getSupportFragmentManager().findFragmentByTag(MANUAL_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_manual_layout, new ManualActivateFragment(), MANUAL_TAG).commit();
        }
    }

    @Override
    public boolean isScanPause() {
        // Scanning pauses while a request runs or while the manual panel is shown.
        return loading ||manualLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the manual panel; only a second press leaves the screen.
        if (manualLayout.getVisibility() == View.VISIBLE) {
            manualLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_manual:
            {
                trackPageOperation("scan_code_to_activate", "manual_activate_vip_success");
                manualLayout.setVisibility(View.VISIBLE);
                ManualActivateFragment f = (ManualActivateFragment) getSupportFragmentManager().findFragmentByTag(MANUAL_TAG);
                // The keyboard is shown only when the fragment and its text field both exist.
                if (f != null && f.getEditText() != null) {
                    showSoftInput(f.getEditText());
                }
            }
                break;
        }
    }

    @Override
    public void onHideFragment(ManualActivateFragment fragment) {
        manualLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinishObserver() {
        super.onLoadFinishObserver();
        this.loading = false;
    }

    @Override
    public void onManualActivate(String code) {
        activateCode(code);
    }

    protected abstract void activateCode(String code);

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which adds a new scan fragment each time; removing it here keeps
        // scan fragments from piling up across pause and resume.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SCAN_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void onPreLoadObserver() {
        super.onPreLoadObserver();
        this.loading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.common_scan_layout, new ScanBarcodeFragment(), SCAN_TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void onScanSuccess(Result result) {
        activateCode(result.getText());
    }
}
