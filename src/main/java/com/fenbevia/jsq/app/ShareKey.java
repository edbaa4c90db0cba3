/*
 * Empty marker interface with no constants or methods declared.
 */
package com.fenbevia.jsq.app;

public interface ShareKey {
}
