/*
 * Builds CacheMethodMetaInfo from a method's CacheMethod annotation and its CacheParameter
 * parameter annotations, keeping one result per Method in a static shared buffer. parse rejects
 * null and final methods on every call, then computes an entry only when one is absent.
 * doInternalParse copies the annotation values and delegates to setCacheParameters. That method
 * records each annotated parameter and enforces the rules for a multiple parameter, and its
 * IllegalArgumentException surfaces from parse. A missing or disabled CacheMethod yields null.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.annotation.CacheMethod;
import cn.sh.chineseall.framework.cache.core.annotation.CacheParameter;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.core.MapBuffer;
import cn.sh.chineseall.framework.core.StampedLockHashMapBuffer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CacheMethodMetaInfoParser {
    private static final MapBuffer<Method, CacheMethodMetaInfo> buffer =
            new StampedLockHashMapBuffer<>();

    public static CacheMethodMetaInfo parse(Method method) {
        Objects.requireNonNull(method);

        // The final check runs before the buffer lookup, so a final method is rejected on every
        // call.
        if (Modifier.isFinal(method.getModifiers())) {
            String errMsg = "Cache method must not be final: [%s]";
            errMsg = String.format(errMsg, method);
            throw new IllegalArgumentException(errMsg);
        }

        return buffer.computeIfAbsent(method, CacheMethodMetaInfoParser::doInternalParse);
    }

    private static CacheMethodMetaInfo doInternalParse(Method method) {
        CacheMethod cacheMethod = method.getAnnotation(CacheMethod.class);
        if (cacheMethod != null && cacheMethod.enable()) {
            CacheMethodMetaInfo metaInfo = new CacheMethodMetaInfo();
            metaInfo.setCacheLocation(new CacheSystemLocation(
                    cacheMethod.cacheSystem(), cacheMethod.cacheName()));
            metaInfo.setCacheType(cacheMethod.type());
            setCacheExpiration(metaInfo, cacheMethod.expiration());
            metaInfo.setFixedCacheKey(cacheMethod.key());
            metaInfo.setValidateMethodNamePrefix(cacheMethod.validateMethodNamePrefix());
            setCacheParameters(metaInfo, method);
            return metaInfo.fixCacheType();
        }
        return null;
    }

    /**
     * A disabled expiration leaves the fixed policy and default value set by CacheMethodMetaInfo.
     */
    private static void setCacheExpiration(CacheMethodMetaInfo metaInfo, CacheExpiration annotation) {
        if (!annotation.enable()) {
            return;
        }

        metaInfo.setExpirationPolicy(annotation.policy());
        metaInfo.setExpirationValue(annotation.value());
    }

    private static void setCacheParameters(CacheMethodMetaInfo metaInfo, Method method) {
        // get all method parameter annotations
        Annotation[][] methodParamAnnotations = method.getParameterAnnotations();

        // loop all parameter whether it declare cache parameter
        for (int i = 0; i < methodParamAnnotations.length; i++) {
            Annotation[] paramAnnotations = methodParamAnnotations[i];

            CacheParameterMetaInfo pmi = null;
            // Only the first CacheParameter on a parameter is used; the break stops at it.
            for (Annotation annotation : paramAnnotations) {
                if (annotation.annotationType() == CacheParameter.class) {
                    pmi = new CacheParameterMetaInfo();
                    pmi.setName(((CacheParameter) annotation).value());
                    pmi.setMultiple(((CacheParameter) annotation).multiple());
                    break;
                }
            }

            // The index is the position among all parameters, so unannotated parameters still
            // advance it.
            if (pmi != null) {
                pmi.setIndex(i);
                metaInfo.getParameterMetaInfoList().add(pmi);
            }
        }

        /**
         * cache parameter validations
         */
        int annotationCount = 0;
        int multipleCount = 0;
        int multipleIndex = -1;
        // multipleIndex keeps the last multiple parameter's position, which only matters when
        // exactly one exists.
        for (CacheParameterMetaInfo pmi : metaInfo.getParameterMetaInfoList()) {
            annotationCount++;
            if (pmi.isMultiple()) {
                multipleCount++;
                multipleIndex = pmi.getIndex();
            }
        }

        if (multipleCount > 1) {
            throw new IllegalArgumentException(
                    "At most 1 multiple CacheParameter");
        }

        if (multipleCount == 1) {
            // getParameterTypes gives erased classes, so Set<Long> compares as Set.class. The test
            // is by identity, so a parameter declared as ArrayList or HashSet fails.
            Class<?> multipleParameterType = method.getParameterTypes()[multipleIndex];
            if (multipleParameterType != Collection.class
                    && multipleParameterType != Set.class
                    && multipleParameterType != List.class) {
                String errMsg = "The multiple cache parameter type must be Collection/List/Set";
                throw new IllegalArgumentException(errMsg);
            }
        }

        // This is an exact match too, so a method declared to return HashMap is rejected. Example:
        // Map load(@CacheParameter(multiple = true) List ids) passes, with multipleIndex 0.
        if (multipleCount == 1 && method.getReturnType() != Map.class) {
            String errMsg = "The result type of method which has multiple cache parameter must be Map";
            throw new IllegalArgumentException(errMsg);
        }
        // Counts are stored only after every check passes. When a check fails, the list already
        // holds the parameter entries, and the exception propagates out of parse.
        metaInfo.setAnnotationCount(annotationCount);
        metaInfo.setMultipleCount(multipleCount);
        metaInfo.setMultipleIndex(multipleIndex);
        metaInfo.setParameterCount(method.getParameterCount());
    }
}
