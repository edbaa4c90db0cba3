/*
 * PageCacheWrapper whose cache request runs only on the first pre-load of an instance; the flag is
 * set before delegating, so every later pre-load returns immediately.
 */
package com.fenbevia.jsq.request;

public class InitPageCacheWrapper<T, P extends PageLoader<T>> extends PageCacheWrapper<T, P> {

	private boolean loaded;

	public InitPageCacheWrapper(P loader) {
		super(loader);
	}

	@Override
	public void onPreLoadObserver() {
		if (loaded) {
			return;
		}
		loaded = true;

		super.onPreLoadObserver();
	}
}
