/*
 * Contract for a named cache. Implementors supply single-key get, add, set, replace and delete,
 * plus key listing and flush, and the default methods build bulk and unwrapping operations on top
 * of those. Reads flow from get to gets to loads, and loads strips the CacheObject envelope and
 * any ValueWrapper. Bulk writes fan out to the single-key calls one entry at a time and skip null
 * keys and null values.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("unused")
public interface AlphaCache extends CacheSystemLocationProvider {

	Object getNativeCache();

	/**
	 * Returns null both on a miss and when the stored value is null. The cast is unchecked, so a
	 * wrong T only fails where the caller assigns the result.
	 */
	default <T> T load(String key) {
		CacheObject<Object> cacheObject = get(key);
		return (T) (cacheObject == null ? null : cacheObject.extractValue());
	}

	/**
	 * Keeps the iteration order of the map that gets returns and drops entries without a value. A
	 * null key collection, or a null map from gets, yields an immutable empty map.
	 */
	default <T> Map<String, T> loads(Collection<String> keys) {
		if (keys == null)
			return Collections.emptyMap();
		Map<String, T> result = new LinkedHashMap<>();
		Map<String, CacheObject<Object>> cacheObjects = gets(keys);
		if (cacheObjects == null)
			return Collections.emptyMap();
		for (Map.Entry<String, CacheObject<Object>> entry : cacheObjects.entrySet()) {
			String key = entry.getKey();
			CacheObject<Object> cacheObject = entry.getValue();
			if (cacheObject != null && cacheObject.containsValue())
				result.put(key, (T) cacheObject.extractValue());
		}
		return result;
	}

	<T> CacheObject<T> get(String key);

	/**
	 * Null keys are dropped and duplicates are looked up once. For example, [a, null, a, b] calls
	 * get for a and then b, and any miss is left out of the returned map.
	 */
	default <T> Map<String, CacheObject<T>> gets(Collection<String> keys) {
		if (keys == null)
			return Collections.emptyMap();
		Map<String, CacheObject<T>> result = new LinkedHashMap<>();
		keys.stream().filter(Objects::nonNull).distinct().forEach(key -> {
			CacheObject<T> cacheValue = get(key);
			if (cacheValue != null && cacheValue.containsValue())
				result.put(key, cacheValue);
		});
		return result;
	}

	Boolean delete(String key);

	List<String> keys(String pattern);

	/**
	 * Deletes one key at a time and ignores what delete returns.
	 */
	default void deletes(Collection<String> keys) {
		if (keys != null)
			keys.stream().filter(Objects::nonNull).distinct().forEach(this::delete);
	}

	default void delete(Collection<String> keys) {
		deletes(keys);
	}

	/**
	 * If add returns anything but TRUE, including null, the key is deleted afterwards.
	 */
	default <T> void safeAdd(String key, int expirationInSeconds, T value) {
		Boolean ret = add(key, expirationInSeconds, value);
		if (!Boolean.TRUE.equals(ret)) {
			delete(key);
		}
	}

	/**
	 * Each non-null entry goes through its own safeAdd, so a failed add removes only that entry's
	 * key.
	 */
	default <T> void safeAdds(Map<String, T> keyValues, int expirationInSeconds) {
		if (keyValues == null)
			return;
		keyValues.entrySet().stream().filter(entry -> entry.getKey() != null && entry.getValue() != null)
				.forEach(entry -> safeAdd(entry.getKey(), expirationInSeconds, entry.getValue()));
	}

	<T> Boolean add(String key, int expirationInSeconds, T value);

	/**
	 * The results of add are discarded, so failed entries go unreported; sets and replaces follow
	 * the same pattern.
	 */
	default <T> void adds(Map<String, T> keyValues, int expirationInSeconds) {
		if (keyValues == null || keyValues.isEmpty())
			return;
		keyValues.entrySet().stream().filter(e -> e.getKey() != null).filter(e -> e.getValue() != null)
				.forEach(e -> add(e.getKey(), expirationInSeconds, e.getValue()));
	}

	<T> Boolean set(String key, int expirationInSeconds, T value);

	default <T> void sets(Map<String, T> keyValues, int expirationInSeconds) {
		if (keyValues == null || keyValues.isEmpty())
			return;
		keyValues.entrySet().stream().filter(e -> e.getKey() != null).filter(e -> e.getValue() != null)
				.forEach(e -> set(e.getKey(), expirationInSeconds, e.getValue()));
	}

	<T> Boolean replace(String key, int expirationInSeconds, T value);

	default <T> void replaces(Map<String, T> keyValues, int expirationInSeconds) {
		if (keyValues == null || keyValues.isEmpty())
			return;
		keyValues.entrySet().stream().filter(e -> e.getKey() != null).filter(e -> e.getValue() != null)
				.forEach(e -> replace(e.getKey(), expirationInSeconds, e.getValue()));
	}

	<K, V> CacheValueLoaderExecutor<K, V> createCacheValueLoader();

	void flush();


}
