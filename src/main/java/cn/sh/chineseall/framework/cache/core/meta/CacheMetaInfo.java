/*
 * Merges a class's CacheBeanMetaInfo with a method's CacheMethodMetaInfo into the view callers use
 * for one cached call. The method info is required and the bean info is optional. Whenever the
 * bean info is present, its location, type, expiration and flags take precedence. The name-prefix
 * check and the write flag always come from the method info.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.cache.core.support.ExpirationCalculator;

import java.util.Objects;

public class CacheMetaInfo {
    private CacheBeanMetaInfo beanMetaInfo;

    private CacheMethodMetaInfo methodMetaInfo;

    public CacheMetaInfo(CacheMethodMetaInfo methodMetaInfo) {
        this(null, methodMetaInfo);
    }

    public CacheMetaInfo(CacheBeanMetaInfo beanMetaInfo, CacheMethodMetaInfo methodMetaInfo) {
        this.beanMetaInfo = beanMetaInfo;
        this.methodMetaInfo = Objects.requireNonNull(methodMetaInfo);
    }

    /**
     * With a bean info present, the method's location is ignored even when the bean's location is
     * null.
     */
    public CacheSystemLocation getCacheLocation() {
        if (beanMetaInfo != null) {
            return beanMetaInfo.getCacheLocation();
        }
        return methodMetaInfo.getCacheLocation();
    }

    public Class<?> getCacheType() {
        Class<?> type = null;
        if (beanMetaInfo != null) {
            type = beanMetaInfo.getCacheType();
        }

        // Falls back to the method's type only when the bean has none. The Void check below
        // repeats fixCacheType, so infos built without that call still report void.class.
        if (type == null) {
            type = methodMetaInfo.getCacheType();
        }

        if (type == Void.class) {
            type = void.class;
        }

        return type;
    }

    public int calculateExpiration() {
        Class<?> type = getCacheType();
        CacheExpiration annotation = type.getAnnotation(CacheExpiration.class);
        if (annotation != null && annotation.enable()) {  // sub bean cache
            return ExpirationCalculator.expirationInSeconds(annotation);
        } else {  // main bean cache
            CachedObjectExpirationPolicy policy = this.methodMetaInfo.getExpirationPolicy();
            int value = this.methodMetaInfo.getExpirationValue();

            // A present bean info replaces the method's policy and value outright, including the
            // defaults the bean keeps when its own expiration annotation was disabled.
            if (beanMetaInfo != null) {
                policy = this.beanMetaInfo.getExpirationPolicy();
                value = this.beanMetaInfo.getExpirationValue();
            }

            return ExpirationCalculator.expirationInSeconds(policy, value);
        }
    }

    /**
     * Without a bean info both flags are false, since the method info has no such settings.
     */
    public boolean useValueWrapper() {
        return beanMetaInfo != null && beanMetaInfo.isUseValueWrapper();
    }

    public boolean useEagerInsert() {
        return beanMetaInfo != null && beanMetaInfo.isUseEagerInsert();
    }

    public boolean validateMethodNamePrefix() {
        return methodMetaInfo.isValidateMethodNamePrefix();
    }

    public boolean writeCache() {
        return methodMetaInfo.isWriteCache();
    }

    public CacheBeanMetaInfo getBeanMetaInfo() {
        return beanMetaInfo;
    }

    public CacheMethodMetaInfo getMethodMetaInfo() {
        return methodMetaInfo;
    }
}
