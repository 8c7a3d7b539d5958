/*
 * Keeps user IDs in a shared cache: set stores each ID under itself, find returns the cached value
 * cast to String, and del removes it.
 */
package com.dornemex.sns.attendance.service.impl;

import com.dornemex.cbos.common.cache.Cache;
import com.dornemex.cbos.common.cache.CacheFactory;

import org.springframework.stereotype.Service;

/**
 * 推送信息缓存
 *
 */
@Service("xscMessageCache")
public class XSCMessageCache {

    public String find(String userId) {
        Cache cache = this.getCache();
        return (String) cache.get(userId);
    }

    public void set(String userId) {
        Cache cache = this.getCache();
        cache.set(userId, userId);
    }

    public void del(String userId) {
        Cache cache = this.getCache();
        cache.delete(userId);
    }

    private Cache getCache() {
        // Every call looks the cache up by this class's name, so all three methods share it.
        return CacheFactory.getCache(XSCMessageCache.class.getName());
    }
}
