package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.config.CacheClientConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the caches of one system by name, each made on first use from its client config.
 */
public abstract class AbstractCacheBuilder implements CacheBuilder {

	private final Map<String, AlphaCache> caches = new ConcurrentHashMap<>();

	protected abstract AlphaCache createCache(CacheClientConfig cacheClientConfig);

	/**
	 * Any name gives a cache, unless a system needs a configured client.
	 */
	@Override
	public AlphaCache getCache(String cacheName) {
		CacheClientConfig cacheClientConfig = new CacheClientConfig();
		cacheClientConfig.setName(cacheName);
		return getCache(cacheClientConfig);
	}

	@Override
	public List<AlphaCache> caches() {
		return new ArrayList<>(caches.values());
	}

	@Override
	public AlphaCache getCache(CacheClientConfig cacheClientConfig) {
		return caches.computeIfAbsent(cacheClientConfig.getName(), name -> createCache(cacheClientConfig));
	}

	@Override
	public Class<?> getCacheClientConfigClass() {
		return CacheClientConfig.class;
	}

}
