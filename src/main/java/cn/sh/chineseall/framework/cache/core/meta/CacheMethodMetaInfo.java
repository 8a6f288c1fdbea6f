/*
 * Carries the settings parsed from a method-level CacheMethod annotation, together with the
 * positions and counts of its CacheParameter-annotated parameters. CacheMethodMetaInfoParser
 * creates it and sets the annotation values. The parser appends parameter entries through the list
 * getter, stores the counts after validation and finishes with fixCacheType. As in
 * CacheBeanMetaInfo, the defaults are the fixed policy and the default expiration value, and they
 * stay when the expiration annotation is disabled.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;

import java.util.LinkedList;
import java.util.List;

public final class CacheMethodMetaInfo {
    private CacheSystemLocation cacheLocation;
    private Class<?> cacheType;
    private CachedObjectExpirationPolicy expirationPolicy = CachedObjectExpirationPolicy.fixed;
    private int expirationValue = CacheExpiration.DEFAULT_EXPIRATION;
    /**
     * The parser replaces this with the annotation's key.
     */
    private String fixedCacheKey = "";
    private boolean validateMethodNamePrefix = true;
    /**
     * The parser never sets this, so parsed infos keep true unless a caller changes it.
     */
    private boolean writeCache = true;
    /**
     * The list is mutable, and the parser appends to it in place in parameter order.
     */
    private List<CacheParameterMetaInfo> parameterMetaInfoList = new LinkedList<>();
    /**
     * Number of parameters that carry CacheParameter; after parsing it equals the list size.
     */
    private int annotationCount = 0;
    /**
     * Zero or one after a successful parse, since the parser throws when more than one parameter
     * is multiple.
     */
    private int multipleCount = 0;
    /**
     * Position of the multiple parameter among all method parameters, or -1 when there is none.
     * For (String a, Set ids) with ids marked multiple, it is 1.
     */
    private int multipleIndex = -1;
    /**
     * Total number of method parameters, annotated or not, so it can exceed annotationCount.
     */
    private int parameterCount = 0;

    /**
     * Public counterpart of the bean variant: it turns Void.class into void.class and returns this
     * for chaining.
     */
    public CacheMethodMetaInfo fixCacheType() {
        if (cacheType == Void.class) {
            cacheType = void.class;
        }
        return this;
    }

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

    public String getFixedCacheKey() {
        return fixedCacheKey;
    }

    public void setFixedCacheKey(String fixedCacheKey) {
        this.fixedCacheKey = fixedCacheKey;
    }

    public boolean isValidateMethodNamePrefix() {
        return validateMethodNamePrefix;
    }

    public void setValidateMethodNamePrefix(boolean validateMethodNamePrefix) {
        this.validateMethodNamePrefix = validateMethodNamePrefix;
    }

    public boolean isWriteCache() {
        return writeCache;
    }

    public void setWriteCache(boolean writeCache) {
        this.writeCache = writeCache;
    }

    public List<CacheParameterMetaInfo> getParameterMetaInfoList() {
        return parameterMetaInfoList;
    }

    public void setParameterMetaInfoList(List<CacheParameterMetaInfo> parameterMetaInfoList) {
        this.parameterMetaInfoList = parameterMetaInfoList;
    }

    public int getAnnotationCount() {
        return annotationCount;
    }

    public void setAnnotationCount(int annotationCount) {
        this.annotationCount = annotationCount;
    }

    public int getMultipleCount() {
        return multipleCount;
    }

    public void setMultipleCount(int multipleCount) {
        this.multipleCount = multipleCount;
    }

    public int getMultipleIndex() {
        return multipleIndex;
    }

    public void setMultipleIndex(int multipleIndex) {
        this.multipleIndex = multipleIndex;
    }

    public int getParameterCount() {
        return parameterCount;
    }

    public void setParameterCount(int parameterCount) {
        this.parameterCount = parameterCount;
    }
}
