/*
 * Streams a download into "<savePath>.tmp" and renames it to savePath when the response code is
 * 200. write opens the temp stream lazily, counts bytes and reports the running total to
 * onProgressUpdate, and finish closes the stream. On any non-200 response, deliverResult removes
 * the temp file on a background thread.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import com.fenbevia.jsq.bean.Response;
import com.fenbevia.jsq.exception.RuntimeCodeException;
import com.fenbevia.jsq.task.DeleteFileTask;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public abstract class FileRequest extends BaseDownloadRequest {

	private final String savePath;
	private final String tmpPath;
	private long downloaded;
	private FileOutputStream outputStream;

	public FileRequest(final String savePath) {
		// An empty or null path becomes the SD download directory plus nanoTime and a random int,
		// so unnamed downloads get distinct names.
		this.savePath = TextUtils.isEmpty(savePath) ?
				AppUtil.getSdDownPath()
						.concat(String.valueOf(System.nanoTime()))
						.concat(String.valueOf(new Random().nextInt()))
				: savePath;
		// The temp path is derived from the final save path, so the rename in checkResponseCode
		// stays in the same directory.
		tmpPath = this.savePath.concat(".tmp");
        LogUtil.d(String.format("FileRequest save path : %s", this.savePath));
	}

	@Override
	protected void prepare() {
		// Resets the count so a reused request reports progress from zero.
		downloaded = 0;
		super.prepare();
	}

	@Override
	public void finish() throws IOException {
        if (null != outputStream) {
            // The field is cleared before close, so a second finish does nothing and a later write
            // opens a fresh stream, even if close throws.
            FileOutputStream stream = outputStream;
            outputStream = null;
            stream.close();
        }
	}

	public long getDownloaded() {
		return downloaded;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getTmpPath() {
		return tmpPath;
	}

	@Override
	public void write(byte[] buffer, int offset, int length, long totalSize) throws IOException {
		if (outputStream == null) {
			outputStream = new FileOutputStream(tmpPath);
		}
		outputStream.write(buffer, offset, length);
		// The counter is increased before the callback, so value is the total including this
		// chunk.
		onProgressUpdate(downloaded += length, totalSize);
	}


	@Override
	protected void checkResponseCode(int responseCode) throws RuntimeCodeException {
		// Other codes leave the temp file untouched here; a failed rename raises a
		// RuntimeCodeException instead of reporting success.
		if (responseCode == 200) {
			File tmpFile = new File(tmpPath);
			File saveFile = new File(savePath);

			if (!tmpFile.renameTo(saveFile)) {
				throw new RuntimeCodeException("重命名失败", -409600);
			}
		}
	}

	@Override
	protected void deliverResult(Response<Void> response) {
		super.deliverResult(response);

        // Runs after the base delivery, so listeners are told the result before the temp file is
        // removed.
        if (response.getResponseCode() != 200) {
            new Thread(new DeleteFileTask(tmpPath)).start();
        }
    }


	//progress callback for subclasses
	protected void onProgressUpdate(long value, long total) {
	}


}
