/* Stand-in for the company platform's cache factory: one in-memory cache a name. */
package com.dornemex.cbos.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {
    private static final Map<String, Cache> CACHES = new ConcurrentHashMap<String, Cache>();

    public static Cache getCache(String name) {
        return CACHES.computeIfAbsent(name, n -> new Cache());
    }
}
