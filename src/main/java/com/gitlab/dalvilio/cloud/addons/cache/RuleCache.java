/*
 * Holds RuleEntity values by string key in a Caffeine LoadingCache whose loader returns null, so
 * get on an absent key yields null and loads nothing. Entries expire 365 days after being written,
 * at most 10 are kept, and hit and miss stats are recorded.
 */
package com.gitlab.dalvilio.cloud.addons.cache;

import com.github.benmanes.caffeine.cache.CacheLoader;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.gitlab.dalvilio.cloud.rule.entity.RuleEntity;

import java.util.concurrent.TimeUnit;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * 规则缓存
 */
public class RuleCache {

    /**
     * 默认缓存
     */
    private LoadingCache<String, RuleEntity> loadingCache =
        Caffeine.newBuilder().expireAfterWrite(365L, TimeUnit.DAYS).initialCapacity(2).maximumSize(10L).recordStats()
            .build(new CacheLoader<String, RuleEntity>() {

                @Override
                public @Nullable RuleEntity load(@NonNull String key) throws Exception {
                    // Returning null stores nothing for the key, so get returns null.
                    return null;
                }
            });

    public RuleEntity get(String key) {
        return loadingCache.get(key);
    }

    public void put(String key, RuleEntity ruleEntity) {
        loadingCache.put(key, ruleEntity);
    }

    public void clear(String key) {
        // After invalidation, get on this key returns null until it is put again.
        loadingCache.invalidate(key);
    }

}
