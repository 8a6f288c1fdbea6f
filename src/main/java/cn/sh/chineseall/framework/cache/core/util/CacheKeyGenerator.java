package cn.sh.chineseall.framework.cache.core.util;

import cn.sh.chineseall.framework.cache.core.annotation.CachePrefix;
import cn.sh.chineseall.framework.core.util.StringUtils;

import java.util.StringJoiner;

public class CacheKeyGenerator {
    /**
     * The prefix, a colon and the parts joined by colons: "x:" for no values, "x:1" for the value
     * 1, "x:id=1:name=a" with the keys id and name. Given keys match the values one to one.
     */
    public static String generateCacheKey(String prefix, String[] keys, Object[] values) {
        StringJoiner parts = new StringJoiner(":");
        for (int i = 0; i < values.length; i++) {
            String part = CacheKeyConverter.objectToCacheKey(values[i]);
            parts.add(keys == null ? part : keys[i] + "=" + part);
        }
        return prefix + ":" + parts;
    }

    /**
     * The prefix is the type's CachePrefix, else its name, followed by its cache revision if any,
     * so a new revision leaves the old entries unread.
     */
    public static String generateCacheKey(Class<?> type, String[] keys, Object[] values) {
        CachePrefix cachePrefix = AnnotationUtils.getAnnotation(type, CachePrefix.class);
        String prefix = cachePrefix == null ? type.getName() : cachePrefix.prefix();
        String revision = CacheRevisionUtils.getCacheRevision(type);
        if (StringUtils.isNotBlank(revision)) {
            prefix = prefix + ":" + revision;
        }
        return generateCacheKey(prefix, keys, values);
    }

    public static String generateCacheKey(Class<?> type, String key, Object value) {
        return generateCacheKey(type, key == null ? null : new String[] { key }, new Object[] { value });
    }
}
