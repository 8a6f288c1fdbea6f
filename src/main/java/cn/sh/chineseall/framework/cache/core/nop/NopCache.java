/*
 * Backs CacheSystem.NOP with an AlphaCache that keeps nothing, so code written against AlphaCache
 * runs unchanged with caching turned off. keys is always empty, flush has no effect and
 * getNativeCache has no client to return. A read-through executor over this cache misses every
 * key, so it loads all of them from its external loader on each call.
 */
package cn.sh.chineseall.framework.cache.core.nop;

import cn.sh.chineseall.framework.cache.core.spi.AbstractCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheObject;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;

import java.util.Collections;
import java.util.List;

/**
 * Stores nothing: every read misses and every write answers FALSE.
 */
public class NopCache extends AbstractCache {

	NopCache(CacheSystemLocation cacheSystemLocation) {
		super(cacheSystemLocation);
	}

	@Override
	public Object getNativeCache() {
		return null;
	}

	@Override
	public <T> CacheObject<T> get(String key) {
		return null;
	}

	@Override
	public Boolean delete(String key) {
		return Boolean.FALSE;
	}

	@Override
	public List<String> keys(String pattern) {
		return Collections.emptyList();
	}

	@Override
	public <T> Boolean add(String key, int expirationInSeconds, T value) {
		return Boolean.FALSE;
	}

	@Override
	public <T> Boolean set(String key, int expirationInSeconds, T value) {
		return Boolean.FALSE;
	}

	@Override
	public <T> Boolean replace(String key, int expirationInSeconds, T value) {
		return Boolean.FALSE;
	}

	@Override
	public void flush() {
	}

}
