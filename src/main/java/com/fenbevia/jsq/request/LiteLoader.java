/*
 * Replays raw text, such as cached data, through the loader's parse-and-dispatch path.
 * handleResult starts an AsyncTask that builds a Result with code 200 and the given cache type in
 * the background. The task then dispatches that result on the main thread; a FailSessionException
 * raised during dispatch is printed and dropped.
 */
package com.fenbevia.jsq.request;

import android.os.AsyncTask;

import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.exception.FailSessionException;

public abstract class LiteLoader<T> extends BaseJsonLoader<T> {


	public void handleResult(String rawString, CacheType cacheType) {
		OfflineDataHandler handler = new OfflineDataHandler(rawString, cacheType);
		handler.execute();//不能在线程中调用，系统限制
	}

	private class OfflineDataHandler extends AsyncTask<Void, Void, com.fenbevia.jsq.bean.Result<T>> {

		private String data;
		private CacheType cacheType;

		OfflineDataHandler(String data, CacheType cacheType) {
			this.data = data;
			this.cacheType = cacheType;
		}

		@Override
		protected com.fenbevia.jsq.bean.Result<T> doInBackground(Void... params) {
			return buildResult(data, 200, cacheType);
		}

		@Override
		protected void onPostExecute(com.fenbevia.jsq.bean.Result<T> result) {
			super.onPostExecute(result);
			try {
				dispatchResult(result);
			} catch (FailSessionException e) {
				e.printStackTrace();
			}
		}
	}
}
