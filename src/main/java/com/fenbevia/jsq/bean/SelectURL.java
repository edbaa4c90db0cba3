/*
 * Combines URL and Select for selectable items addressed by URL.
 */
package com.fenbevia.jsq.bean;

public interface SelectURL extends URL, Select {


}
