/*
 * Builds CacheBeanMetaInfo from a class's CacheBean annotation and keeps one result per class in a
 * static buffer shared by all callers. parse rejects null, returns null for interfaces and
 * resolves the class through ClassUtils.filterCglibProxyClass. It computes an entry only when one
 * is absent. doInternalParse copies the annotation fields and returns null when the annotation is
 * missing or disabled.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.core.MapBuffer;
import cn.sh.chineseall.framework.core.StampedLockHashMapBuffer;
import cn.sh.chineseall.framework.core.util.ClassUtils;

import java.util.Objects;

public final class CacheBeanMetaInfoParser {
    private static final MapBuffer<Class<?>, CacheBeanMetaInfo> buffer =
            new StampedLockHashMapBuffer<>();

    public static CacheBeanMetaInfo parse(Class<?> theClass) {
        Objects.requireNonNull(theClass);

        // Interfaces are answered before the buffer is consulted, so they never gain an entry.
        if (theClass.isInterface()) {
            return null;
        }

        Class<?> clazz = ClassUtils.filterCglibProxyClass(theClass);
        return buffer.computeIfAbsent(clazz, CacheBeanMetaInfoParser::doInternalParse);
    }

    private static CacheBeanMetaInfo doInternalParse(Class<?> clazz) {
        CacheBean cacheBean = clazz.getAnnotation(CacheBean.class);
        if (cacheBean != null && cacheBean.enable()) {
            CacheBeanMetaInfo metaInfo = new CacheBeanMetaInfo();
            metaInfo.setCacheLocation(new CacheSystemLocation(
                    cacheBean.cacheSystem(), cacheBean.cacheName()));
            metaInfo.setCacheType(cacheBean.type());
            metaInfo.setUseValueWrapper(cacheBean.useValueWrapper());
            metaInfo.setUseEagerInsert(cacheBean.useEagerInsert());
            setCacheExpiration(metaInfo, cacheBean.expiration());
            return metaInfo.fixCacheType();
        }
        return null;
    }

    /**
     * A disabled expiration annotation leaves the meta info's fixed policy and default value
     * untouched.
     */
    private static void setCacheExpiration(CacheBeanMetaInfo metaInfo, CacheExpiration annotation) {
        if (!annotation.enable()) {
            return;
        }

        metaInfo.setExpirationPolicy(annotation.policy());
        metaInfo.setExpirationValue(annotation.value());
    }
}
