/*
 * Base class for typed cache structures. A subclass declares its document type as the single
 * generic argument and gets a cache resolved from its metadata, plus key generation scoped to that
 * type. The constructor parses metadata for the concrete class, resolves the cache through
 * CacheSystemLocationUtils, and reads the document class from the generic superclass. All three
 * are fixed before any other method runs.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfo;
import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfoParser;
import cn.sh.chineseall.framework.cache.core.util.CacheKeyGenerator;
import cn.sh.chineseall.framework.core.util.ClassUtils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public class CacheDistributionStructure<T extends Serializable> implements Serializable {

    private final CacheBeanMetaInfo cacheBeanMetaInfo;

    private final AlphaCache defaultCache;

    private final Class<T> documentClass;

    /**
     * When no metadata is found the cache stays null; getCache then returns null and deleteCache
     * throws NullPointerException.
     */
    protected CacheDistributionStructure() {
        this.cacheBeanMetaInfo = CacheBeanMetaInfoParser.parse(this.getClass());
        if (this.cacheBeanMetaInfo == null) {
            this.defaultCache = null;
        } else {
            CacheSystemLocation location = this.cacheBeanMetaInfo.getCacheLocation();
            // Throws NullPointerException if the metadata names a system with no builder or a
            // cache that does not exist, so construction fails early.
            this.defaultCache = CacheSystemLocationUtils.extractNonNullCache(location);
        }
        this.documentClass = getDocumentClass();
    }

    public AlphaCache getCache() {
        return this.defaultCache;
    }

    public String generateCacheKey(String[] keys, Object[] values) {
        return CacheKeyGenerator.generateCacheKey(documentClass, keys, values);
    }

    public String generateCacheKey(String key, Object value) {
        return CacheKeyGenerator.generateCacheKey(documentClass, key, value);
    }

    public void deleteCache(Collection<String> keys) {
        getCache().delete(keys);
    }

    /**
     * Works from the direct generic superclass after any CGLIB proxy class is filtered out. For
     * example, class UserCache extends CacheDistributionStructure<User> yields User. If that
     * superclass is not parameterized, the cast throws ClassCastException. A parameterized
     * superclass with other than one argument throws UnsupportedOperationException.
     */
    private Class<T> getDocumentClass() {
        Class<?> theClass = ClassUtils.filterCglibProxyClass(getClass());
        Type genericSuperClass = theClass.getGenericSuperclass();
        ParameterizedType type = (ParameterizedType) genericSuperClass; // 带有泛型的父类
        Type[] typeArgs = type.getActualTypeArguments(); // 获取泛型类型数组
        if (typeArgs.length == 1) {
            return (Class<T>) typeArgs[0];
        } else {
            String message = String.format("Incorrect generic type declaration: %s", theClass.getName());
            throw new UnsupportedOperationException(message);
        }
    }


}
