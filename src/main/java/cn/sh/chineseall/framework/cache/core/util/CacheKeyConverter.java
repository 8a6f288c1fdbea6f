package cn.sh.chineseall.framework.cache.core.util;

import java.util.regex.Pattern;

public class CacheKeyConverter {
    private static final Pattern UNSAFE = Pattern.compile("[\\s\\p{Cntrl}]");

    /**
     * The value's text with every whitespace or control character replaced by '_', so the same
     * value always gives the same key.
     */
    public static String objectToCacheKey(Object value) {
        return UNSAFE.matcher(String.valueOf(value)).replaceAll("_");
    }
}
