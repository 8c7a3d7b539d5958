/* Stand-in for the company platform's cache: an in-memory map. */
package com.dornemex.cbos.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cache {
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public Object get(String key) {
        return values.get(key);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void delete(String key) {
        values.remove(key);
    }
}
