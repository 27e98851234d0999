package com.gitlab.dalvilio.cloud.cache;

import com.github.benmanes.caffeine.cache.CacheLoader;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

/**
 * Holds string values, such as the dynamic version, under fixed string keys. The loader yields
 * null, so get returns null for an absent key and caches nothing.
 */
@Component
public class CloudCache {
    private LoadingCache<String, String> loadingCache;

    public CloudCache() {
        loadingCache = Caffeine.newBuilder().expireAfterWrite(365L, TimeUnit.DAYS).initialCapacity(2)
                .maximumSize(10).recordStats().build(new CacheLoader<String, String>() {
                    @Override
                    @Nullable
                    public String load(@NonNull String key) throws Exception {
                        return null;
                    }
                });
    }

    public String get(String key) {
        return loadingCache.get(key);
    }
}
