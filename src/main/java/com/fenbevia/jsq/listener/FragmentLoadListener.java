package com.fenbevia.jsq.listener;

/**
 * Marks the host (activity or target fragment) that a BaseLoadStateFragment reports its loading
 * to.
 */
public interface FragmentLoadListener {
}
