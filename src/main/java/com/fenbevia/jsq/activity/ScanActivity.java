/*
 * Scans a QR code from the camera or from a gallery image and returns the decoded text to the
 * caller as the "URL" extra with RESULT_OK. A new ScanFragment is added under the tag "scan" in
 * every onResume and removed in onPause, so the camera fragment exists only while the screen is in
 * the foreground. The album button requests storage permission and opens the gallery. The picked
 * image is decoded to a bitmap, scaled down, turned into an ARGB pixel array and passed to the
 * fragment's decodeFile. That result goes through the same onScanSuccess as a camera scan.
 */
package com.fenbevia.jsq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.Result;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseScanFragment;
import com.fenbevia.jsq.fragment.ScanFragment;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class ScanActivity extends BaseFragmentActivity implements View.OnClickListener, BaseScanFragment.OnScanSuccessListener {
	public static final String TAG_SCAN = "scan";

	@Nullable
	private ScanFragment findScanFragment() {
		return (ScanFragment) getSupportFragmentManager().findFragmentByTag(TAG_SCAN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful gallery pick with request code 101 is handled. A missing uri, an
		// unresolved file or an empty file is dropped without a message.
		if (requestCode != 101 || resultCode != RESULT_OK) return;
		if (data == null) return;
		Uri uri = data.getData();
		if (uri == null) return;
		File file = new File(AppUtil.getImagePath(this, uri));
		if (!file.exists() || file.length() < 1) return;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// 完整解码图片
		bitmapOptions.inJustDecodeBounds = false;
		Bitmap bit = BitmapFactory.decodeFile(file.getPath(), bitmapOptions);
		if (null == bit) {
			return;
		}
		// Decoding works on a smaller copy. The pixel array holds width × height ints, for example
		// 600 × 400 gives 240000 entries.
		Bitmap smallBit = Graphic.getSmallerBitmap(bit);
		if (smallBit != null) {
			int width = smallBit.getWidth(), height = smallBit.getHeight();
			int[] pixels = new int[width * height];
			smallBit.getPixels(pixels, 0, width, 0, 0, width, height);
			BaseScanFragment scanFragment = findScanFragment();
			// Without an attached scan fragment, the image is not decoded.
			if (scanFragment != null) onScanSuccess(scanFragment.decodeFile(width, height, pixels));
			// Both bitmaps are recycled right after decoding, which frees their pixel memory at
			// once.
			smallBit.recycle();
		}
		bit.recycle();
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.album_id: {
					selectLocalFile();
					break;
				}
			}
		} catch (PermissionMissingException | RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.scan_container_layout);
		findViewById(R.id.album_id).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ScanFragment fragment = findScanFragment();
		if (fragment != null) {
			// Removing the fragment here, and adding a new one in onResume, means no scanner
			// fragment remains while the activity is paused.
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.container_id, new ScanFragment(), TAG_SCAN);
		transaction.commit();
	}

	@Override
	public void onScanSuccess(Result result) {
		// A null result or null text counts as empty, which keeps the screen open with a toast
		// instead of returning.
		String scanResult = (result == null || result.getText() == null) ? "" : result.getText();
		LogUtil.d("the qr_code is : " + scanResult);
		if (TextUtils.isEmpty(scanResult)) {
			showShortToast("扫码结果为空值");
			return;
		}
		showShortToast(scanResult);
		// The caller reads the decoded text from the "URL" extra.
		setResult(Activity.RESULT_OK, new Intent().putExtra("URL", scanResult));
		finish();
	}

	/**
	 * Annotated with the same code 101 it requests with, so PermissionHandlerActivity calls it
	 * again after storage permission is granted. The picked image then comes back to
	 * onActivityResult as request 101.
	 */
	@PermissionAnnotation(requestCode = 101)
	public void selectLocalFile() throws PermissionMissingException {
		checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 101);
	}
}
