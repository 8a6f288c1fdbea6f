/*
 * Service contract for a cache back end, one per CacheSystem, which hands out AlphaCache instances
 * by name or by client configuration. The nested Loader discovers every installed builder once,
 * when it is initialized. It indexes both the builder and its client-configuration class by
 * system, so later lookups are plain map reads.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.config.CacheClientConfig;
import cn.sh.chineseall.framework.spi.common.InstalledServices;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface CacheBuilder {

	CacheSystem getCacheSystem();

	AlphaCache getCache(String cacheName);

	List<AlphaCache> caches();

	AlphaCache getCache(CacheClientConfig cacheClientConfig);

	Class<?> getCacheClientConfigClass();

	abstract class Loader {

		private static final EnumMap<CacheSystem, CacheBuilder> installed = new EnumMap<>(CacheSystem.class);

		private static final Map<CacheSystem, Class<?>> installedCacheClientConfigClass = new ConcurrentHashMap<>();

		static {
			InstalledServices.installedList(CacheBuilder.class).forEach(e -> {
				CacheSystem system = e.getCacheSystem();
				// A second builder for the same system throws IllegalStateException during static
				// initialization, which leaves Loader unusable for the rest of the JVM's life.
				if (installed.put(system, e) != null) {
					String errMsg = "Duplicated builder of cache system [%s] installed";
					errMsg = String.format(errMsg, system);
					throw new IllegalStateException(errMsg);
				}
				Class<?> cacheClientConfigClass = e.getCacheClientConfigClass();
				// ConcurrentHashMap rejects null values, so a builder that reports a null config
				// class fails here with NullPointerException.
				if (installedCacheClientConfigClass.put(system, cacheClientConfigClass) != null) {
					String errMsg = "Duplicated builder of cache system [%s] installed";
					errMsg = String.format(errMsg, system);
					throw new IllegalStateException(errMsg);
				}
			});
		}

		/**
		 * Returns null for a null system or for a system with no installed builder.
		 */
		public static CacheBuilder getCacheBuilder(CacheSystem system) {
			return system == null ? null : installed.get(system);
		}

		public static Class<?> getCacheClientConfigClass(CacheSystem system) {
			return system == null ? null : installedCacheClientConfigClass.get(system);
		}

	}

}
