/*
 * Callback for cache hits: failSafeOnCacheHit calls onCacheHit and discards any Exception it
 * throws, while Errors still propagate.
 */
package cn.sh.chineseall.framework.cache.core.spi;

@SuppressWarnings("unused")
public interface CacheHitListener {

    default void failSafeOnCacheHit(String key) {
        try {
            onCacheHit(key);
        } catch (Exception ignored) {
        }
    }

    void onCacheHit(String key);

}
