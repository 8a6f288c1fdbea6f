/*
 * Base for cache implementations that holds one cache system location, checked once when the
 * object is built. Because of that check, getCacheSystemLocation and the inherited getCacheSystem
 * and getName can rely on a non-null system and a non-blank name. Expiration and value-loader
 * support are both derived from that location.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Objects;

@SuppressWarnings("unused")
public abstract class AbstractCache implements AlphaCache {

    private final CacheSystemLocation cacheSystemLocation;

    /**
     * Throws NullPointerException for a null location and IllegalArgumentException when isValid
     * fails, so no instance ever exists with a missing system or a blank name.
     */
    protected AbstractCache(CacheSystemLocation cacheSystemLocation) {
        this.cacheSystemLocation = Objects.requireNonNull(cacheSystemLocation);
        if (!this.cacheSystemLocation.isValid()) {
            String errMsg = "Invalid cache system location: %s";
            errMsg = String.format(errMsg, this.cacheSystemLocation);
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * Passes the requested lifetime to the calculator that belongs to this cache's system and
     * returns that calculator's result unchanged.
     */
    protected final int calculateExpiration(int seconds) {
        CacheExpirationCalculator calculator = getCacheSystem().getCacheExpirationCalculator();
        return calculator.calculateExpiration(seconds);
    }



    @Override
    public final CacheSystemLocation getCacheSystemLocation() {
        return this.cacheSystemLocation;
    }



    /**
     * Each call builds a new executor bound to this cache instance.
     */
    @Override
    public <K, V> CacheValueLoaderExecutor<K, V> createCacheValueLoader() {
        return new DefaultCacheValueLoaderExecutor<>(this);
    }


}
