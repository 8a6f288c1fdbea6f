/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves.
 */
package cn.sh.chineseall.framework.core.util;

import java.util.Map;

public abstract class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
