/*
 * Supplies in-memory JvmCache instances for CacheSystem.JVM; the base builder makes one per name
 * on first request and reuses it, so any name works without a cache-conf.json entry.
 */
package cn.sh.chineseall.framework.cache.core.jvm;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.config.CacheClientConfig;
import cn.sh.chineseall.framework.cache.core.spi.AbstractCacheBuilder;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;

public class JvmCacheBuilder extends AbstractCacheBuilder {

	@Override
	public CacheSystem getCacheSystem() {
		return CacheSystem.JVM;
	}

	@Override
	protected AlphaCache createCache(CacheClientConfig cacheClientConfig) {
		return new JvmCache(new CacheSystemLocation(CacheSystem.JVM, cacheClientConfig.getName()));
	}

}
