/*
 * Intercepts calls on a cache bean's proxy and answers methods that carry cache metadata through a
 * CacheValueLoaderExecutor on the configured cache, calling the target by reflection only for keys
 * that miss. For each call it parses the method's metadata and joins it with the bean's into a
 * CacheMetaInfo. From that it builds cache keys out of the type prefix and the CacheParameter
 * values, and sets expiration, wrapping, insert mode and write-back. A method without a multiple
 * parameter maps to one key. A method with one maps each collection element to its own key, and
 * the target is called once with only the missing elements. Target failures cross the loader
 * lambdas wrapped and leave invoke as the original throwable.
 */
package cn.sh.chineseall.framework.cache.core.interceptor;

import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfo;
import cn.sh.chineseall.framework.cache.core.meta.CacheMetaInfo;
import cn.sh.chineseall.framework.cache.core.meta.CacheMethodMetaInfo;
import cn.sh.chineseall.framework.cache.core.meta.CacheMethodMetaInfoParser;
import cn.sh.chineseall.framework.cache.core.meta.CacheParameterMetaInfo;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheValueLoaderExecutor;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocationUtils;
import cn.sh.chineseall.framework.cache.core.util.CacheKeyGenerator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;

/**
 * Serves the CacheMethod methods of a cache bean from its cache, calling the target only for the
 * keys that miss.
 */
public class AlphaCacheInterceptor implements MethodInterceptor, CacheProvider {

    /**
     * The bean behind the proxy; each miss calls this object's method by reflection rather than
     * the proxy, so that call is not intercepted again.
     */
    private final Object target;

    /**
     * Bean-level settings, merged with each method's own metadata on every call.
     */
    private final CacheBeanMetaInfo cacheBeanMetaInfo;

    /**
     * Whether loaded values are written to the cache, together with CacheMetaInfo.writeCache().
     */
    private final boolean writeCache;

    public AlphaCacheInterceptor(Object target, CacheBeanMetaInfo cacheBeanMetaInfo, boolean writeCache) {
        this.target = target;
        this.cacheBeanMetaInfo = cacheBeanMetaInfo;
        this.writeCache = writeCache;
    }

    @Override
    public AlphaCache getCache() {
        return CacheSystemLocationUtils.extractNonNullCache(cacheBeanMetaInfo.getCacheLocation());
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        Method method = invocation.getMethod();
        // Methods without cache metadata, for which parse gives null, run on the target unchanged.
        CacheMethodMetaInfo methodMetaInfo = CacheMethodMetaInfoParser.parse(method);
        if (methodMetaInfo == null) {
            return invocation.proceed();
        }

        CacheMetaInfo metaInfo = new CacheMetaInfo(cacheBeanMetaInfo, methodMetaInfo);
        // Cached methods are reads, named like the cache's own load and loads.
        if (metaInfo.validateMethodNamePrefix() && !method.getName().startsWith("load")) {
            String errMsg = "Cache method name must start with 'load': [%s]";
            throw new IllegalArgumentException(String.format(errMsg, method));
        }

        Object[] args = invocation.getArguments();
        // A negative index means no parameter is marked multiple, so the whole call maps to one
        // cache key.
        int multipleIndex = methodMetaInfo.getMultipleIndex();
        AlphaCache cache = CacheSystemLocationUtils.extractNonNullCache(metaInfo.getCacheLocation());
        try {
            if (multipleIndex < 0) {
                String key = generateCacheKey(metaInfo, method, args);
                // The loader ignores the key list it receives, since only this one key can miss;
                // execute leaves out a null target result, so get then returns null.
                return this.<String>createCacheValueLoader(cache, metaInfo)
                        .keys(Collections.singletonList(key))
                        .externalLoader(keys -> Collections.singletonMap(key, invokeTarget(method, args)))
                        .execute().get(key);
            }
            Class<?> collectionType = method.getParameterTypes()[multipleIndex];
            return this.<Object>createCacheValueLoader(cache, metaInfo)
                    .keys((Collection<Object>) args[multipleIndex])
                    .keyGenerator(element -> {
                        // Each element gets its own copy of the arguments, so the array the loader
                        // later clones stays untouched; for ids [1, 2] named id the keys are
                        // P:id=1 and P:id=2, with P the type prefix.
                        Object[] elementArgs = args.clone();
                        elementArgs[multipleIndex] = element;
                        return generateCacheKey(metaInfo, method, elementArgs);
                    })
                    .externalLoader(elements -> {
                        // A parameter declared exactly as Set receives a LinkedHashSet of the
                        // misses, and every other declared type receives an ArrayList, both in the
                        // order execute found them.
                        Collection<Object> missing = collectionType == Set.class
                                ? new LinkedHashSet<>(elements) : new ArrayList<>(elements);
                        Object[] missingArgs = args.clone();
                        missingArgs[multipleIndex] = missing;
                        // The target must return a Map keyed by the same elements; an element
                        // absent from it counts as having no value.
                        return (Map<Object, Object>) invokeTarget(method, missingArgs);
                    })
                    .execute();
        } catch (InternalInvocationTargetException ex) {
            // Rethrows the target's own throwable, checked ones included, instead of the wrapper.
            throw ex.throwable;
        }
    }

    /**
     * Loaded values are written back only when both this interceptor and the method's metadata
     * allow it.
     */
    private <K> CacheValueLoaderExecutor<K, Object> createCacheValueLoader(AlphaCache cache, CacheMetaInfo metaInfo) {
        return cache.<K, Object>createCacheValueLoader()
                .expiration(metaInfo.calculateExpiration())
                .useValueWrapper(metaInfo.useValueWrapper())
                .useEagerInsert(metaInfo.useEagerInsert())
                .writeCache(writeCache && metaInfo.writeCache());
    }

    /**
     * The CacheMethod key where set, else the CacheParameter names and values, else the method's
     * name, behind the prefix of the cache type.
     */
    private static String generateCacheKey(CacheMetaInfo metaInfo, Method method, Object[] args) {
        Class<?> type = metaInfo.getCacheType();
        CacheMethodMetaInfo methodMetaInfo = metaInfo.getMethodMetaInfo();
        // A fixed key ignores the arguments entirely, so every call of the method shares the
        // single entry P:key.
        if (!methodMetaInfo.getFixedCacheKey().isEmpty()) {
            return CacheKeyGenerator.generateCacheKey(type, null, methodMetaInfo.getFixedCacheKey());
        }
        List<CacheParameterMetaInfo> parameters = methodMetaInfo.getParameterMetaInfoList();
        if (parameters.isEmpty()) {
            // With no CacheParameter the key is P:methodName, which is again shared by all calls.
            return CacheKeyGenerator.generateCacheKey(type, null, method.getName());
        }
        String[] names = new String[parameters.size()];
        Object[] values = new Object[parameters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = parameters.get(i).getName();
            // Names keep the parameter list's order and each value comes from the argument at its
            // recorded index, so id at index 0 with argument 5 gives P:id=5.
            values[i] = args[parameters.get(i).getIndex()];
        }
        return CacheKeyGenerator.generateCacheKey(type, names, values);
    }

    /**
     * A throwable of the target travels out of the loader wrapped, and invoke rethrows it as itself.
     */
    private Object invokeTarget(Method method, Object[] args) {
        try {
            return AopUtils.invokeJoinpointUsingReflection(target, method, args);
        } catch (Throwable ex) {
            throw new InternalInvocationTargetException(ex);
        }
    }
}
