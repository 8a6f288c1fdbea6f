package cn.sh.chineseall.framework.cache.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* <p>
* the annotation indicates that a particular method is cacheable.
* </p>
*/
@Documented
@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CacheMethod {
  /**
   * <p>
   * return the cache key,
   * default is empty
   * </p>
   * @return cache key
   */
  String key() default "";

  /**
   * whether validate the method name prefix.
   *
   * @return validateMethodNamePrefix
   */
  boolean validateMethodNamePrefix() default true;

  /**
   * <p>
   * return whether the cache method is enabled
   * </p>
   * @return whether enable
   */
  boolean enable() default true;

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
   * return the cache expiration config
   * </p>
   * @return CacheExpiration
   */
  CacheExpiration expiration() default @CacheExpiration(enable = true);

  /**
   * <p>
   * return the cache type config
   * </p>
   * @return cache type
   */
  Class<?> type() default void.class;
}
