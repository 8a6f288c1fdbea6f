/*
 * Anything tied to a cache location. The default methods read the system and name from
 * getCacheSystemLocation, so a null return there makes both throw NullPointerException.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

@SuppressWarnings("unused")
public interface CacheSystemLocationProvider {

	CacheSystemLocation getCacheSystemLocation();

	default CacheSystem getCacheSystem() {
		return getCacheSystemLocation().getSystem();
	}

	default String getName() {
		return getCacheSystemLocation().getName();
	}

}
