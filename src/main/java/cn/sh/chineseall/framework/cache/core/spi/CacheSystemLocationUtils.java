/*
 * Resolves a CacheSystemLocation to its AlphaCache through the builder for the location's system.
 * extractCache returns null when no builder is installed or the named cache does not exist.
 * extractNonNullCache logs and throws NullPointerException in both cases.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheSystemLocationUtils {

	private static final Logger logger = LoggerFactory.getLogger(CacheSystemLocationUtils.class);

	/**
	 * Throws NullPointerException for a null location or a null system; a null returned by
	 * getCache is passed through to the caller.
	 */
	public static AlphaCache extractCache(CacheSystemLocation location) {
		Objects.requireNonNull(location);
		Objects.requireNonNull(location.getSystem());
		CacheBuilder cacheBuilder = location.getSystem().getCacheBuilder();
		if (cacheBuilder == null)
			return null;
		return cacheBuilder.getCache(location.getName());
	}

	public static AlphaCache extractNonNullCache(CacheSystemLocation location) {
		Objects.requireNonNull(location);
		Objects.requireNonNull(location.getSystem());
		CacheBuilder cacheBuilder = location.getSystem().getCacheBuilder();
		if (cacheBuilder == null) {
			String errMsg = String.format("Cache system [%s] not installed", location.getSystem());
			logger.error(errMsg);
			throw new NullPointerException(errMsg);
		}
		// The builder is looked up by name only, so two locations with the same system and name
		// resolve to whatever that builder returns for the name.
		AlphaCache cache = cacheBuilder.getCache(location.getName());
		if (cache == null) {
			String errMsg = String.format("Cache [%s] not found", location);
			logger.error(errMsg);
			throw new NullPointerException(errMsg);
		}
		return cache;
	}

}
