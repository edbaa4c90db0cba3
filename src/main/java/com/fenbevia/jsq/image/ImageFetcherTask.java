/*
 * Runs an AsyncTaskAction through AsyncTask's phases: preAction on the main thread, doInBackground
 * on a worker thread, then postAction on the main thread with the resulting ImageDataCenter.
 */
package com.fenbevia.jsq.image;

import android.os.AsyncTask;

public class ImageFetcherTask extends AsyncTask<Void,Void, ImageDataCenter> {

    private AsyncTaskAction<ImageDataCenter> action;

    public ImageFetcherTask(AsyncTaskAction<ImageDataCenter> action) {
        this.action = action;
    }

    @Override
    protected ImageDataCenter doInBackground(Void... params) {
        return action != null ? action.doInBackground() : null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (action != null) {
            action.preAction();
        }
    }

    @Override
    protected void onPostExecute(ImageDataCenter result) {
        super.onPostExecute(result);
        // postAction is skipped when the result is null, which includes the case where no action
        // was given.
        if (action != null && result != null) {
            action.postAction(result);
        }
    }
}
