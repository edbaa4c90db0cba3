/*
 * Base for screens that collect images in one or more ImgAddFragment slots and upload them one
 * file at a time. onCreate takes the slot definitions from createTargets, creates an empty
 * ImgFragmentResult per container id, and adds a tagged fragment into each container. startUpload
 * checks the required slots, then next walks the slots in index order. It copies each slot's
 * chosen paths into its result and uploads the first one. Each successful response in
 * onParseSuccess stores the returned url and starts the next file or slot, until onUploadComplete
 * receives all results. Images reach a slot from the camera or the photo picker through onAdd and
 * onActivityResult, routed by currentFragmentId.
 */
package com.fenbevia.jsq.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.bean.ImgFragmentResult;
import com.fenbevia.jsq.bean.ImgFragmentTarget;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.ImgAddFragment;
import com.fenbevia.jsq.fragment.UploadImgFragment;
import com.fenbevia.jsq.image.PhotoFolderActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.MultiUploadImgsReq;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MultiUploadPicActivity extends LoadingActivity implements OnParseObserver2<Object>, ImgAddFragment.OnAddPicListener {
	/**
	 * The upload walk reads targets by position with keyAt, while getCurrentFragment, pickPhoto
	 * and getTarget look them up directly by key.
	 */
	private SparseArray<ImgFragmentTarget> targets;
	/**
	 * Upload state per slot, keyed by container id: the paths queued for upload and the urls
	 * returned so far.
	 */
	private SparseArray<ImgFragmentResult> results;
	/**
	 * Container id of the slot that opened the camera or picker. It is set in onAdd's button
	 * callback and read when the result comes back.
	 */
	private int currentFragmentId;
	/**
	 * Output file of the last camera request, read back in case 100 of onActivityResult.
	 */
	private String camPhotoPath;

	/**
	 * Reports a required slot with no images by throwing a RuntimeException carrying the target's
	 * message, or an empty string when it has none; startUpload shows that message as a toast.
	 * Slots whose fragment is missing or not added are skipped.
	 */
	private void checkUpload() {
		int i = 0;
		String errInfo;
		while (i < targets.size()) {
			ImgFragmentTarget target = targets.get(targets.keyAt(i));
			ImgAddFragment fragment = getFragment(i);
			if (target == null || fragment == null || !fragment.isAdded()) {
				i++;
				continue;
			}
			if (target.isForcedAdd() && fragment.getCount() < 1) {
				errInfo = target.getForceAddInfo();
				throw new RuntimeException(null == errInfo ? "" : errInfo);
			}
			i++;
		}
	}

	/**
	 * Maps a position in targets to its container id, or -1 when out of range. Example: with keys
	 * 10 and 20, index 1 gives target 20's container id.
	 */
	private int getContainerId(int index) {
		if (index < 0 || index >= targets.size()) return -1;
		ImgFragmentTarget target = targets.get(targets.keyAt(index));
		if (target == null) return -1;
		return target.getContainerId();
	}

	private ImgAddFragment getCurrentFragment() {
		ImgFragmentTarget target = targets.get(currentFragmentId);
		if (target == null) return null;
		return (ImgAddFragment) getSupportFragmentManager().findFragmentByTag(target.getTag());
	}

	private ImgAddFragment getFragment(int index) {
		if (index < 0 || index >= targets.size()) return null;
		ImgFragmentTarget target = targets.get(targets.keyAt(index));
		if (target == null) return null;
		return (ImgAddFragment) getSupportFragmentManager().findFragmentByTag(target.getTag());
	}

	/**
	 * Starts the upload of one slot. The result's paths are replaced by the fragment's current
	 * list, so later responses index into this fixed snapshot. An empty slot is skipped by
	 * recursing to the next index, and after the last slot onUploadComplete runs. If the slot's
	 * fragment cannot be found, the method returns without sending anything.
	 */
	private void next(int fragmentIndex) {
		ImgAddFragment fragment = getFragment(fragmentIndex);
		if (fragment == null) return;
		int containerId = getContainerId(fragmentIndex);
		ImgFragmentResult imgFragmentResult = results.get(containerId);
		List<String> dataList = fragment.getDataList();
		imgFragmentResult.getPaths().clear();
		imgFragmentResult.getPaths().addAll(dataList);
		if (dataList != null && dataList.size() > 0) {
			createRequest(fragmentIndex, 0, dataList.get(0), "").startRequest();
		} else if (fragmentIndex < targets.size() - 1) {
			next(fragmentIndex + 1);
		} else {
			onUploadComplete(results);
		}
	}

	/**
	 * Joins a slot's urls with commas, for example [u1, u2] gives "u1,u2". The trailing comma left
	 * by the loop is removed. A missing result or an empty list gives an empty string.
	 */
	public static String unionImgUrlParam(SparseArray<ImgFragmentResult> results, int containerId) {
		ImgFragmentResult result = results.get(containerId);
		StringBuilder sb = new StringBuilder();
		if (result != null && result.getUrls() != null) {
			for (String s : result.getUrls()) {
				sb.append(s);
				sb.append(",");
			}
			if (result.getUrls().size() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		return sb.toString();
	}

	/**
	 * Called after the last slot has been processed, with every slot's urls held in results.
	 */
	protected abstract void onUploadComplete(SparseArray<ImgFragmentResult> results);

	protected void onFragmentChanged(ImgAddFragment fragment) {

	}

	/**
	 * Receives the failure info and type from onFailSession, after the failing slot's urls have
	 * been cleared.
	 */
	protected abstract void onUploadFailed(String err, int errCode);

	/**
	 * Counts the images in the slot with this tag, or 0 when its fragment is missing or not
	 * attached.
	 */
	protected int getFragmentCount(String tag) {
		ImgAddFragment fragment = getFragment(tag);
		return fragment != null && fragment.isAdded() ? fragment.getCount() : 0;
	}

	/**
	 * The check runs before any request, so a missing required image means nothing is uploaded.
	 */
	protected void startUpload() {
		try {
			checkUpload();
			next(0);
		} catch (RuntimeException e) {
			showShortToast(e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		targets = createTargets();
		// Each result is keyed by container id, which matches getContainerId and the lookups in
		// the upload callbacks.
		results = new SparseArray<>(targets.size());
		for (int i = 0; i < targets.size(); i++) {
			ImgFragmentTarget target = targets.get(targets.keyAt(i));
			results.put(target.getContainerId(), new ImgFragmentResult(target, new ArrayList<String>(0), new ArrayList<String>(0)));
			// The tag set here is how getFragment and getCurrentFragment find the fragment later.
			getSupportFragmentManager().beginTransaction().add(target.getContainerId(), createFragment(target), target.getTag()).commit();
		}

	}

	protected abstract SparseArray<ImgFragmentTarget> createTargets();

	protected ImgAddFragment createFragment(ImgFragmentTarget target) {
		return ImgAddFragment.newInstance(target);
	}

	/**
	 * outerNum carries the slot index and number the file index. Both come back through
	 * getOuterNum and getNumber in the response callbacks and decide which file is sent next.
	 */
	protected MultiUploadImgsReq createRequest(int outerNum, int number, String filePath, String finalRequestFlag) {
		return new MultiUploadImgsReq(outerNum, number, filePath, finalRequestFlag, this, this, this);
	}

	protected ImgFragmentResult getResult(int containerId) {
		return results.get(containerId);
	}

	/**
	 * Only the urls are cleared here; the queued paths are replaced at the next call to next.
	 */
	protected void clearUrls(int containerId) {
		results.get(containerId).getUrls().clear();
	}

	@Override
	public void onFailSession(String info, int type, int requestId, MultiLoader<?> loader) {
		super.onFailSession(info, type, requestId, loader);
		// Requests with id 7 are treated as MultiUploadImgsReq uploads. The failing slot loses the
		// urls it had collected, and no further file is sent.
		if (requestId == 7) {
			int containerId = getContainerId(((MultiUploadImgsReq) loader).getOuterNum());
			results.get(containerId).getUrls().clear();
			onUploadFailed(info, type);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. The receiving slot is the one recorded in
		// currentFragmentId when the camera or picker was opened.
		if (resultCode != Activity.RESULT_OK) return;
		ImgAddFragment fragment = getCurrentFragment();
		if (null == fragment) return;
		switch (requestCode) {
			case 101: { // 新选择照片
				ArrayList<String> paths = data.getStringArrayListExtra("image_fetch_tag");
				fragment.replace(paths);
				onFragmentChanged(fragment);
				break;
			}
			case 100: { // 拍摄照片
				File file = new File(camPhotoPath);
				// Only a non-empty file at camPhotoPath is added, but onFragmentChanged runs in
				// either case.
				if (file.exists() && file.length() > 0) {
					fragment.addImage(file.getPath());
				}
				onFragmentChanged(fragment);
				break;
			}
			case 199: { // 查看大图后返回的照片列表
				ArrayList<String> list = data.getStringArrayListExtra("view_image_tag");
				fragment.replace(list);
				onFragmentChanged(fragment);
				break;
			}
		}
	}

	@Override
	public void onAdd(List<String> paths, final ImgFragmentTarget target) {
		UploadImgFragment fragment = new UploadImgFragment();
		fragment.setOnBtnClickListener2(new UploadImgFragment.OnBtnClickListener2() {
			@Override
			public void onclick(int id, List<String> paths) {
				currentFragmentId = target.getContainerId();
				switch (id) {
					case R.id.btn_id_0: {
						takePhoto();
						break;
					}
					case R.id.btn_id_2: {
						pickPhoto(paths);
						break;
					}
				}
			}
		});
		fragment.setPaths(paths);
		fragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void onParseSuccess(Object data, int requestId, MultiLoader<?> loader) {
		if (requestId == 7) {
			FileTask fileTask = (FileTask) data;
			MultiUploadImgsReq imgLoader = (MultiUploadImgsReq) loader;
			int index = imgLoader.getNumber();
			int fragmentIndex = imgLoader.getOuterNum();
			int containerId = getContainerId(fragmentIndex);
			ImgFragmentResult result = results.get(containerId);
			List<String> paths = result.getPaths();
			result.getUrls().add(fileTask.getUrl());
			if (index < paths.size() - 1) {
				index++;
				createRequest(fragmentIndex, index, paths.get(index), "").startRequest();
			} else {
				if (fragmentIndex < targets.size() - 1) {
					fragmentIndex++;
					next(fragmentIndex);
				} else {
					onUploadComplete(results);
				}
			}
		}
	}


	public void pickPhoto(List<String> paths) {
		try {
			ImgFragmentTarget target = targets.get(currentFragmentId);
			// If the storage permission is missing, the system request is issued and the exception
			// skips opening the picker. The picker is limited to the target's max count, or 4 when
			// no target matches.
			checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Intent intent = PhotoFolderActivity.getFolderIntent(this, (ArrayList<String>) paths, target == null ? 4 : target.getMaxCount());
			startActivityForResult(intent, 101);
		} catch (PermissionMissingException ex) {
			ex.printStackTrace();
		}
	}

	@PermissionAnnotation(requestCode = 100)
	public void takePhoto() {
		try {
			checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camPhotoPath = AppUtil.getSdImgCache().concat("up_load_image_").concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, new File(camPhotoPath)));
			startActivityForResult(intent, 100);
		} catch (PermissionMissingException ex) {
			ex.printStackTrace();
		}
	}

	private ImgAddFragment getFragment(String targetTag) {
		return (ImgAddFragment) getSupportFragmentManager().findFragmentByTag(targetTag);
	}

	/**
	 * Looks the target up by key, not by position.
	 */
	protected ImgFragmentTarget getTarget(int i) {
		return targets.get(i);
	}
}
