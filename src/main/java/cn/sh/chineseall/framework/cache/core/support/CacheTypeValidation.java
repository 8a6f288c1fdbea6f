/*
 * Rejects a DAO whose cache metadata declares a cache type other than its entity class. Both
 * classes first go through ClassUtils.filterCglibProxyClass, and a mismatch is logged with all
 * three class names before an IllegalStateException is thrown. Any null argument skips the check.
 */
package cn.sh.chineseall.framework.cache.core.support;

import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfo;
import cn.sh.chineseall.framework.core.util.ClassUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CacheTypeValidation {
    private static final Logger logger = LoggerFactory.getLogger(CacheTypeValidation.class);
    public static void validate(CacheBeanMetaInfo cacheBeanMetaInfo, Class<?> daoClass, Class<?> entityClass){
        if (cacheBeanMetaInfo == null || daoClass == null || entityClass == null)
            return;
        daoClass = ClassUtils.filterCglibProxyClass(daoClass);
        entityClass = ClassUtils.filterCglibProxyClass(entityClass);
        Class<?> cacheType = cacheBeanMetaInfo.getCacheType();
        // This is an identity comparison, so a subclass of the entity still counts as a mismatch.
        if (cacheType != entityClass){
            logger.error("抛异常了吧，二了吧，不知道肿么回事了吧？让我来告诉你吧：你在实体DAO[{}]的AlphaCacheSupport注解中声" +
                    "明使用缓存实体是{}，但是这个DAO的实体泛型是{}。搞毛啊你。确定真的要这么做吗？使用@AllowDifferentCacheType试试吧。",
                    daoClass.getName(), cacheType.getName(), entityClass.getName());
            throw new IllegalStateException();
        }
    }
}
