/*
 * Contract for a named string value, such as a request parameter.
 */
package com.fenbevia.jsq.bean;

public interface NameValuePair {
	String getName();

	String getValue();
}
