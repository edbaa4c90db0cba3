/*
 * Binds ListGet's element type to ExpandableBean items over T and adds no behaviour of its own, so
 * subclasses still supply parseElement.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.bean.ExpandableBean;

import java.util.List;

public abstract class ExpandListLoader<T,E extends ExpandableBean<T>> extends ListGet<E> {

	public ExpandListLoader(int resId, OnFailSessionObserver2 failSessionListener, OnLoadObserver2 loadListener,
							OnParseObserver2<? super List<E>> parseListener) {
		super(resId, failSessionListener, loadListener, parseListener);
	}
}
