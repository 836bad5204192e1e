/*
 * Stand-in for OkGo's cache modes (the OkGo HTTP library is not served).
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    IF_NONE_CACHE_REQUEST
}
