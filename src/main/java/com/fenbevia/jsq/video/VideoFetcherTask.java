/*
 * Runs a VideoAsyncTaskAction through AsyncTask. videoPreAction runs before the work,
 * videoDoInBackground runs on a worker thread, and videoPostAction receives the result on the UI
 * thread.
 */
package com.fenbevia.jsq.video;

import android.os.AsyncTask;

public class VideoFetcherTask extends AsyncTask<Void, Void, VideoDataCenter> {
  private VideoAsyncTaskAction<VideoDataCenter> action;

  public VideoFetcherTask(VideoAsyncTaskAction<VideoDataCenter> action) {
    this.action = action;
  }

  @Override
  protected VideoDataCenter doInBackground(Void... params) {

    return action != null ? action.videoDoInBackground() : null;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (action != null) {
      action.videoPreAction();
    }
  }

  @Override
  protected void onPostExecute(VideoDataCenter result) {
    super.onPostExecute(result);
    // A null result, or no action, skips the post step entirely.
    if (action != null && result != null) {
      action.videoPostAction(result);
    }
  }
}
