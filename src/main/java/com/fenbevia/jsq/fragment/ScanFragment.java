/*
 * A scan fragment that keeps the base class layout, formats and camera unchanged.
 */
package com.fenbevia.jsq.fragment;

import android.view.LayoutInflater;
import android.view.View;

public class ScanFragment extends BaseScanFragment {
    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return super.inflateLayout(inflater);
    }
}
