/*
 * Per-cache-system hook that turns a requested expiration in seconds into the value a back end
 * expects. Loader maps each installed calculator to its system when Loader is initialized. Systems
 * without a calculator fall back to a pass-through.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.spi.common.InstalledServices;

import java.util.EnumMap;

public interface CacheExpirationCalculator {

	CacheSystem getCacheSystem();

	int calculateExpiration(int seconds);

	abstract class Loader {

		private static final EnumMap<CacheSystem, CacheExpirationCalculator> installed;

		static {
			installed = new EnumMap<>(CacheSystem.class);
			InstalledServices.installedList(CacheExpirationCalculator.class).forEach(e -> {
				// A later calculator for the same system silently replaces an earlier one, unlike
				// the duplicate check in CacheBuilder.
				installed.put(e.getCacheSystem(), e);
			});
		}

		/**
		 * The fallback returns its input unchanged, so 300 stays 300. Its getCacheSystem throws
		 * because it belongs to no system.
		 */
		private static final CacheExpirationCalculator NIL = new CacheExpirationCalculator() {
			@Override
			public CacheSystem getCacheSystem() {
				throw new UnsupportedOperationException();
			}

			@Override
			public int calculateExpiration(int seconds) {
				return seconds;
			}
		};

		/**
		 * A null system also gets the fallback, because EnumMap treats null as an absent key.
		 */
		public static CacheExpirationCalculator getCacheExpirationCalculator(CacheSystem cacheSystem) {
			return installed.getOrDefault(cacheSystem, NIL);
		}

	}

}
