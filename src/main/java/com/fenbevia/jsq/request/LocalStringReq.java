/*
 * LocalListRequest that delivers the list it was given, or an empty list when constructed with
 * null. The list is kept as passed, so the caller's later changes to it are visible to fetchData.
 */
package com.fenbevia.jsq.request;

import java.util.ArrayList;
import java.util.List;

public class LocalStringReq extends LocalListRequest<String> {

	private List<String> list;

	public LocalStringReq(List<String> data) {
		list = null == data ? new ArrayList<String>(0) : data;
	}

	@Override
	protected List<String> fetchData() {
		return list;
	}
}
