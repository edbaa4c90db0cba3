/*
 * Base activity that shows one modal loading dialog while requests run, hides it when they finish,
 * and toasts request failures. Both listener styles, with and without a request type and loader,
 * funnel into the same showLoadingDialog and dismissLoadingDialog pair. The progressDialog field
 * is the only state they share.
 */
package com.fenbevia.jsq.activity;

import android.app.ProgressDialog;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.request.BaseHttpRequest;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.widget.CustomDialog;

public class LoadingActivity extends BaseToolbarActivity implements OnLoadObserver2, BaseHttpRequest.LoadObserver, OnFailSessionObserver, OnFailSessionObserver2 {
	private ProgressDialog progressDialog;

	private void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Clearing the field makes the next showLoadingDialog build a fresh dialog.
		progressDialog = null;
	}

	private void showLoadingDialog() {
		// No dialog is shown for an activity that is already finishing.
		if (isFinishing()) return;
		if (progressDialog == null) {
			progressDialog = new CustomDialog(this, R.style.custom_dialog);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public boolean isLoading() {
		return progressDialog != null && progressDialog.isShowing();
	}

	@Override
	public void onFailSession(String info, int type) {
		// Failures of type 304 produce no toast; every other type shows its info text.
		if (type == 304) return;
		showShortToast(info);
	}

	@Override
	public void onLoadFinishObserver(int type, MultiLoader<?> loader) {
		onLoadFinishObserver();
	}

	@Override
	public void onPreLoadObserver(int type) {
		onPreLoadObserver();
	}

	@Override
	public void onFailSession(String info, int type, int requestId, MultiLoader<?> loader) {
		if (type == 304) return;
		showShortToast(info);
	}

	@Override
	public void onLoadFinishObserver() {
		dismissLoadingDialog();
	}

	@Override
	public void onPreLoadObserver() {
		showLoadingDialog();
	}
}
