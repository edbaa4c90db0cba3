/*
 * Subclass of Get that changes nothing, so requests still go out through RestfulHttpFetcher.get.
 */
package com.fenbevia.jsq.request;

public abstract class Head<T> extends Get<T> {

	public Head(int id, OnFailSessionObserver2 failListener, OnLoadObserver2 loadListener, OnParseObserver2<? super T> parseListener) {
		super(id, failListener, loadListener, parseListener);
	}

}
