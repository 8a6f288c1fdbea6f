package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Collection;
import java.util.Map;

/**
 * Batch read-through on one cache: the keys found in the cache are hits, the others are loaded in
 * one call from the external loader and written back.
 */
public interface CacheValueLoaderExecutor<K, V> {

	CacheValueLoaderExecutor<K, V> keys(Collection<K> keys);

	CacheValueLoaderExecutor<K, V> keyGenerator(KeyGenerator<K> keyGenerator);

	CacheValueLoaderExecutor<K, V> externalLoader(ExternalLoader<K, V> externalLoader);

	CacheValueLoaderExecutor<K, V> expiration(int expirationInSeconds);

	CacheValueLoaderExecutor<K, V> cacheHitListener(CacheHitListener cacheHitListener);

	CacheValueLoaderExecutor<K, V> cacheMissListener(CacheMissListener cacheMissListener);

	/**
	 * Stores each loaded value in a ValueWrapper, so a key without a value is cached too.
	 */
	CacheValueLoaderExecutor<K, V> useValueWrapper(boolean useValueWrapper);

	/**
	 * Writes loaded values with set instead of safeAdd.
	 */
	CacheValueLoaderExecutor<K, V> useEagerInsert(boolean useEagerInsert);

	/**
	 * Whether loaded values are written back at all.
	 */
	CacheValueLoaderExecutor<K, V> writeCache(boolean writeCache);

	/**
	 * Maps each key to its value, leaving out keys that have none.
	 */
	Map<K, V> execute();

}
