package com.fenbevia.jsq.bean;

/**
 * Where a result came from: the network (NONE), the memory cache (LRU) or the database cache.
 */
public enum CacheType {
    NONE, LRU, DATABASE
}
