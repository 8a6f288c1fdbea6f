/*
 * Holds the cache settings read from a class-level CacheBean annotation: where the cache lives,
 * what type it stores, two behaviour flags, and an expiration policy with its value.
 * CacheBeanMetaInfoParser fills it through the setters and then calls fixCacheType. Callers then
 * read the fields or ask calculateExpiration for a number of seconds. The expiration fields start
 * at the fixed policy and the default value, so a bean whose expiration annotation is disabled
 * still yields a usable expiration.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.cache.core.support.ExpirationCalculator;

public final class CacheBeanMetaInfo {
    private CacheSystemLocation cacheLocation;
    private Class<?> cacheType;
    private boolean useValueWrapper;
    private boolean useEagerInsert;

    private CachedObjectExpirationPolicy expirationPolicy = CachedObjectExpirationPolicy.fixed;
    /**
     * One day in seconds. This value stays when the bean's expiration annotation is disabled.
     */
    private int expirationValue = CacheExpiration.DEFAULT_EXPIRATION;

    public CacheSystemLocation getCacheLocation() {
        return cacheLocation;
    }

    public void setCacheLocation(CacheSystemLocation cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public Class<?> getCacheType() {
        return cacheType;
    }

    public void setCacheType(Class<?> cacheType) {
        this.cacheType = cacheType;
    }

    public boolean isUseValueWrapper() {
        return useValueWrapper;
    }

    public void setUseValueWrapper(boolean useValueWrapper) {
        this.useValueWrapper = useValueWrapper;
    }

    public boolean isUseEagerInsert() {
        return useEagerInsert;
    }

    public void setUseEagerInsert(boolean useEagerInsert) {
        this.useEagerInsert = useEagerInsert;
    }

    public CachedObjectExpirationPolicy getExpirationPolicy() {
        return expirationPolicy;
    }

    public void setExpirationPolicy(CachedObjectExpirationPolicy expirationPolicy) {
        this.expirationPolicy = expirationPolicy;
    }

    public int getExpirationValue() {
        return expirationValue;
    }

    public void setExpirationValue(int expirationValue) {
        this.expirationValue = expirationValue;
    }

    /**
     * Maps the wrapper Void.class to the primitive void.class, so later code needs only one
     * comparison to spot a void cache type. It returns this so the parser can call it in its
     * return statement.
     */
    CacheBeanMetaInfo fixCacheType() {
        if (cacheType == Void.class) {
            cacheType = void.class;
        }
        return this;
    }

    /**
     * An enabled expiration annotation on the cache type itself takes priority over this bean's
     * policy and value. The cache type must be non-null here.
     */
    public int calculateExpiration() {
        Class<?> type = getCacheType();
        CacheExpiration annotation = type.getAnnotation(CacheExpiration.class);
        // For example, a cache type of void.class carries no annotations, so getAnnotation returns
        // null and the bean's own policy and value are used.
        if (annotation != null && annotation.enable()) {  // sub bean cache
            return ExpirationCalculator.expirationInSeconds(annotation);
        } else {  // main bean cache
            CachedObjectExpirationPolicy policy = this.getExpirationPolicy();
            int value = this.getExpirationValue();
            return ExpirationCalculator.expirationInSeconds(policy, value);
        }
    }

    /**
     * Alias of isUseValueWrapper, giving this class the same method names that CacheMetaInfo
     * offers.
     */
    public boolean useValueWrapper() {
        return isUseValueWrapper();
    }

    public boolean useEagerInsert() {
        return isUseEagerInsert();
    }
}
