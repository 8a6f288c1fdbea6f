/*
 * Holds shared no-op and JVM cache instances and picks a cache expiration, falling back to the
 * default when no metadata is given.
 */
package cn.sh.chineseall.framework.cache.core.util;

import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfo;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

public class CacheUtils {
    /**
     * Both caches are obtained once, under the name ALPHA, when the class is initialized.
     */
    public static final AlphaCache NOP_CACHE = CacheSystem.NOP.getCache("ALPHA");
    public static final AlphaCache JVM_CACHE = CacheSystem.JVM.getCache("ALPHA");

    public static int calculateExpiration(CacheBeanMetaInfo cacheBeanMetaInfo) {
        if (cacheBeanMetaInfo == null){
            return CacheExpiration.DEFAULT_EXPIRATION; // 默认缓存的有效期1天
        }else {
            return cacheBeanMetaInfo.calculateExpiration();
        }
    }
}
