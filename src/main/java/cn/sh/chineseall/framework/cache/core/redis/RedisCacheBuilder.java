/*
 * Supplies RedisCache instances for CacheSystem.RDS. Unlike the base builder, it creates a cache
 * only for a name that has an RDS entry from CacheClientConfigManager. getCacheClientConfigClass
 * names RedisClientConfig as that entry's class, and createCache casts to it. AbstractCacheBuilder
 * keeps each built cache and reuses it per name.
 */
package cn.sh.chineseall.framework.cache.core.redis;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.config.CacheClientConfig;
import cn.sh.chineseall.framework.cache.core.config.CacheClientConfigManager;
import cn.sh.chineseall.framework.cache.core.spi.AbstractCacheBuilder;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

public class RedisCacheBuilder extends AbstractCacheBuilder {

	@Override
	public CacheSystem getCacheSystem() {
		return CacheSystem.RDS;
	}

	/**
	 * Only a name with an RDS entry in cache-conf.json gives a cache; another gives null.
	 */
	@Override
	public AlphaCache getCache(String cacheName) {
		CacheClientConfig config = CacheClientConfigManager.getCacheClientConfig(CacheSystem.RDS, cacheName);
		return config == null ? null : getCache(config);
	}

	@Override
	protected AlphaCache createCache(CacheClientConfig cacheClientConfig) {
		return new RedisCache((RedisClientConfig) cacheClientConfig);
	}

	@Override
	public Class<?> getCacheClientConfigClass() {
		return RedisClientConfig.class;
	}

}
