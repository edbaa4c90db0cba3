/*
 * Shows a dialog with an image loaded from the "path" argument and a caption from the "name"
 * argument. A download tap renders the container view to a bitmap and saves it as a JPEG in the
 * share cache folder. It then tells the gallery about the new file and closes the dialog. A
 * loading dialog covers the work and is dismissed on success or on a runtime failure.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseQueueDialogFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.ShareUtil;
import com.fenbevia.jsq.widget.CustomDialog;

import java.util.Locale;

public class DownloadExpImageFragment extends BaseQueueDialogFragment implements View.OnClickListener{

	private View container;
	private TextView tvLogo;
	private String savePath;
	private String fileName;
	/**
	 * This is the request code passed to the storage-write permission check before the gallery is
	 * notified.
	 */
	private static final int SAVE_REQUEST_CODE = 0x441;
	private ProgressDialog progressDialog;

	private void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		// Clearing the reference means the next showLoadingDialog builds a fresh CustomDialog
		// instead of reusing a dismissed one.
		progressDialog = null;
	}

	public static DownloadExpImageFragment newInstance(String path, String logoName) {
		DownloadExpImageFragment fragment = new DownloadExpImageFragment();
		Bundle args = new Bundle(2);
		args.putString("path", path);
		args.putString("name", logoName);
		fragment.setArguments(args);
		return fragment;
	}

	private void onNext(Bitmap bitmap) {
		// The name comes from a digest of System.nanoTime(), so each save writes a new file rather
		// than overwriting the last one.
		String fileName = "share_" + MD5.getDigest2Up(String.valueOf(System.nanoTime())) + ".jpg";
		String fileSavePath = AppUtil.getSdShareCachePath() + fileName;
		Graphic.compressAndSave(bitmap, fileSavePath);
		showToastMessage(String.format(Locale.CHINA, "分享截图已保存在%s", fileSavePath));

		// The bitmap is recycled only if it exists and is not already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// savePath and fileName must be assigned before updateAlbum, which does nothing while
		// either is empty.
		try {
			savePath = fileSavePath;
			this.fileName = fileName;
			updateAlbum();
		} catch (PermissionMissingException e) {
			e.printStackTrace();
		}
		// getActivity() must be non-null here. Both dismissals are posted to the UI thread
		// together.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
				dismiss();
			}
		});
	}

	private void showLoadingDialog() {
		if (getActivity() == null || !isAdded()) return;

		if (progressDialog == null) {
			progressDialog = new CustomDialog(getActivity(), R.style.custom_dialog);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.common_linear_layout_id:
				dismiss();
				break;
			case R.id.tv_download:
				// Posting to tvLogo runs the capture on the UI thread after pending layout, so the
				// loaded image and caption are drawn into the bitmap.
				tvLogo.post(new Runnable() {
					@Override
					public void run() {
						try {
							showToastMessage("正在生成截图");
							showLoadingDialog();
							onNext(createSharePic(container));
						} catch (RuntimeException e) {
							e.printStackTrace();
							dismissLoadingDialog();
							showToastMessage(e.getMessage());
						}
					}
				});
				break;
			default:
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.download_exp_fragment_layout, null);
		root.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
		root.findViewById(R.id.tv_download).setOnClickListener(this);
		this.container = root.findViewById(R.id.container_id);
		ResizableImageView imageView = (ResizableImageView) root.findViewById(R.id.image);
		tvLogo = (TextView) root.findViewById(R.id.tv_logo);
		String name = getArguments().getString("name", "");
		tvLogo.setText(name);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inJustDecodeBounds = false; // true: just bound not alloc memory
		String url = getArguments().getString("path", "");
		ImageUtil.getInstance().loadImage(url, R.color.color_D3DEE3, imageView);
		return root;
	}

	protected Bitmap createSharePic(View v) {
		return ShareUtil.createSharePic(v);
	}

	public void updateAlbum() throws PermissionMissingException {
		if(!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(fileName)) {
			// If either call throws PermissionMissingException, the steps after it are skipped.
			// onNext catches the exception and still dismisses.
			checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			AppUtil.notifyGalleryUpdateFile(savePath, fileName);
		}
	}
}
