/*
 * Resolves an entity class's cache revision string, letting installed inspectors override the
 * class's own annotation.
 */
package cn.sh.chineseall.framework.cache.core.util;

import cn.sh.chineseall.framework.cache.core.annotation.CacheRevision;
import cn.sh.chineseall.framework.cache.core.spi.CacheRevisionInspector;

import java.util.List;
import java.util.Objects;

public class CacheRevisionUtils {
    /**
     * 获取指定的可缓存实体类的缓存版本号。
     * <p>通过依次调用已安装的{@link CacheRevisionInspector}来判断该实体类的缓存版本并获取，
     * 如果所有的{@link CacheRevisionInspector}都返回<code>null</code>,
     * 那么最后通过{@link CacheRevision @CacheRevision}注解的值作为判断结果。
     * <p>
     * @param type 可缓存实体类
     * @return 缓存版本号，无法判断时为<code>null</code>
     *
     * @see CacheRevision @CacheRevision
     */
    public static String getCacheRevision(Class<?> type){
        Objects.requireNonNull(type);

        String revision = null;
        List<CacheRevisionInspector> inspectorList = CacheRevisionInspector.installed();
        for (CacheRevisionInspector inspector: inspectorList){
            // Inspectors are tried in list order and the first non-null answer wins; an inspector
            // that returns null hands the decision to the next one.
            revision = inspector.inspect(type);
            if (revision != null)
                return revision;
        }
        if (type.isAnnotationPresent(CacheRevision.class)) {
            CacheRevision annotation = type.getAnnotation(CacheRevision.class);
            // The value is trimmed, so surrounding whitespace in the annotation value does not
            // yield a different revision. A class without the annotation returns null.
            revision = annotation.value().trim();
        }
        return revision;
    }
}
