/*
 * Supplies NopCache instances for CacheSystem.NOP; the base builder creates one per requested name
 * and reuses it, so any name is accepted without configuration.
 */
package cn.sh.chineseall.framework.cache.core.nop;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.config.CacheClientConfig;
import cn.sh.chineseall.framework.cache.core.spi.AbstractCacheBuilder;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;

public class NopCacheBuilder extends AbstractCacheBuilder {

	@Override
	public CacheSystem getCacheSystem() {
		return CacheSystem.NOP;
	}

	@Override
	protected AlphaCache createCache(CacheClientConfig cacheClientConfig) {
		return new NopCache(new CacheSystemLocation(CacheSystem.NOP, cacheClientConfig.getName()));
	}

}
