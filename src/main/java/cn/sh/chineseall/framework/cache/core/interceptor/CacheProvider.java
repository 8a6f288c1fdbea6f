/*
 * Supplies an AlphaCache instance to callers that need cache access.
 */
package cn.sh.chineseall.framework.cache.core.interceptor;

import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

public interface CacheProvider {
    AlphaCache getCache();
}
