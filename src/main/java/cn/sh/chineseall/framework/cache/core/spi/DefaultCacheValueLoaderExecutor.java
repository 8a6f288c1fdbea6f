/*
 * Implements batch read-through in two stages. The fluent setters fill the fields; execute then
 * maps each key to a cache key, reads all of them in one gets call, hands every miss to the
 * external loader in one call and writes the loaded values back. Each setter replaces the previous
 * value, and execute reads whatever the fields hold when it runs.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DefaultCacheValueLoaderExecutor<K, V> implements CacheValueLoaderExecutor<K, V> {

	private final AlphaCache cache;

	private Collection<K> keys = Collections.emptyList();

	/**
	 * By default a key's cache key is its text, so 5 becomes "5".
	 */
	private KeyGenerator<K> keyGenerator = String::valueOf;

	/**
	 * Must be set whenever any key can miss, because execute calls it without a null check.
	 */
	private ExternalLoader<K, V> externalLoader;

	private int expirationInSeconds;

	private CacheHitListener cacheHitListener;

	private CacheMissListener cacheMissListener;

	private boolean useValueWrapper;

	private boolean useEagerInsert;

	private boolean writeCache = true;

	public DefaultCacheValueLoaderExecutor(AlphaCache cache) {
		this.cache = Objects.requireNonNull(cache);
	}

	@Override
	public CacheValueLoaderExecutor<K, V> keys(Collection<K> keys) {
		this.keys = keys;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> keyGenerator(KeyGenerator<K> keyGenerator) {
		this.keyGenerator = keyGenerator;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> externalLoader(ExternalLoader<K, V> externalLoader) {
		this.externalLoader = externalLoader;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> expiration(int expirationInSeconds) {
		this.expirationInSeconds = expirationInSeconds;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> cacheHitListener(CacheHitListener cacheHitListener) {
		this.cacheHitListener = cacheHitListener;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> cacheMissListener(CacheMissListener cacheMissListener) {
		this.cacheMissListener = cacheMissListener;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> useValueWrapper(boolean useValueWrapper) {
		this.useValueWrapper = useValueWrapper;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> useEagerInsert(boolean useEagerInsert) {
		this.useEagerInsert = useEagerInsert;
		return this;
	}

	@Override
	public CacheValueLoaderExecutor<K, V> writeCache(boolean writeCache) {
		this.writeCache = writeCache;
		return this;
	}

	@Override
	public Map<K, V> execute() {
		// Null and repeated keys are dropped; first-seen order is kept.
		Map<K, String> cacheKeys = new LinkedHashMap<>();
		keys.stream().filter(Objects::nonNull).distinct().forEach(k -> cacheKeys.put(k, keyGenerator.generate(k)));

		// One batched read covers all distinct cache keys; a key absent from the answer is a miss.
		Map<String, CacheObject<Object>> cached = cache.gets(cacheKeys.values());
		Map<K, Object> values = new LinkedHashMap<>();
		List<K> misses = new ArrayList<>();
		cacheKeys.forEach((k, cacheKey) -> {
			CacheObject<Object> cacheObject = cached.get(cacheKey);
			if (cacheObject != null) {
				if (cacheHitListener != null)
					cacheHitListener.failSafeOnCacheHit(cacheKey);
				values.put(k, cacheObject.extractValue());
			} else {
				if (cacheMissListener != null)
					cacheMissListener.failSafeOnCacheMiss(cacheKey);
				misses.add(k);
			}
		});

		if (!misses.isEmpty()) {
			Map<K, V> loaded = externalLoader.loadFromExternal(misses);
			for (K k : misses) {
				// A null map from the loader counts as no value for every miss.
				V value = loaded == null ? null : loaded.get(k);
				values.put(k, value);
				// With a wrapper even a null value is stored, so the key hits next time; without
				// one, null is never written and the key keeps missing.
				Object stored = useValueWrapper ? new ValueWrapper.SerializableValueWrapper(value) : value;
				if (!writeCache || stored == null)
					continue;
				if (useEagerInsert)
					cache.set(cacheKeys.get(k), expirationInSeconds, stored);
				else
					cache.safeAdd(cacheKeys.get(k), expirationInSeconds, stored);
			}
		}

		Map<K, V> result = new LinkedHashMap<>();
		// The result follows first-seen key order, so keys [3, 1, 3] with 1 cached and 3 loaded
		// give 3 then 1; any key whose value is null, cached or loaded, is left out.
		cacheKeys.keySet().forEach(k -> {
			Object value = values.get(k);
			if (value != null)
				result.put(k, (V) value);
		});
		return result;
	}

}
