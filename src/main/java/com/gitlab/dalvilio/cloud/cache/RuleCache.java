/*
 * Holds rule entities in a small in-memory Caffeine cache keyed by string. Calling put with null
 * and calling clear both remove a key, and get returns null for any key never stored.
 */
package com.gitlab.dalvilio.cloud.cache;

import com.github.benmanes.caffeine.cache.CacheLoader;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;

import java.util.concurrent.TimeUnit;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

@Component
public class RuleCache {
    private LoadingCache<String, RuleEntity> loadingCache;

    public RuleCache() {
        // Entries expire 365 days after their last write, and at most 10 are kept. Because the
        // loader returns null, get on an absent key returns null without storing anything.
        loadingCache = Caffeine.newBuilder().expireAfterWrite(365L, TimeUnit.DAYS).initialCapacity(2)
                .maximumSize(10).recordStats().build(new CacheLoader<String, RuleEntity>() {
                    @Override
                    @Nullable
                    public RuleEntity load(@NonNull String key) throws Exception {
                        return null;
                    }
                });
    }

    public RuleEntity get(String key) {
        return loadingCache.get(key);
    }

    /**
     * Caffeine rejects null values, so a null entity removes the key instead.
     */
    public void put(String key, RuleEntity ruleEntity) {
        if (ruleEntity == null) {
            loadingCache.invalidate(key);
        } else {
            loadingCache.put(key, ruleEntity);
        }
    }

    /**
     * Has the same effect as put(key, null).
     */
    public void clear(String key) {
        loadingCache.invalidate(key);
    }
}
