/*
 * Callback for cache misses: failSafeOnCacheMiss calls onCacheMiss and discards any Exception it
 * throws.
 */
package cn.sh.chineseall.framework.cache.core.spi;

@SuppressWarnings("unused")
public interface CacheMissListener {

	default void failSafeOnCacheMiss(String key) {
		try {
			onCacheMiss(key);
		} catch (Exception ignored) {
		}
	}

	void onCacheMiss(String key);

}
