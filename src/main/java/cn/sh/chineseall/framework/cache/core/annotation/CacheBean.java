package cn.sh.chineseall.framework.cache.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime on types. Only type has no default and must always be given; other members fall
 * back to the JVM cache, the cache named "flushable", an enabled expiration, and no wrapping or
 * eager insert.
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CacheBean {
  /**
   * <p>
   * validation and configuration for cache system.
   * default is JVM
   * </p>
   * @return CacheSystem
   */
  CacheSystem cacheSystem() default CacheSystem.JVM;

  /**
   * <p>
   * return the cache name
   * </p>
   * @return cache name
   */
  String cacheName() default "flushable";

  /**
   * <p>
   * return the cache type config
   * </p>
   * @return cache type
   */
  Class<?> type();

  /**
   * <p>
   * return the cache expiration config
   * </p>
   * @return CacheExpiration
   */
  CacheExpiration expiration() default @CacheExpiration(enable = true);

  /**
   * <p>
   * return whether the cache bean is enabled
   * </p>
   * @return whether enable
   */
  boolean enable() default true;

  /**
   * <p>
   * return whether cached values are wrapped
   * </p>
   * @return whether useValueWrapper
   */
  boolean useValueWrapper() default false;

  /**
   * <p>
   * return whether eager insert is used
   * </p>
   * @return whether useEagerInsert
   */
  boolean useEagerInsert() default false;
}
