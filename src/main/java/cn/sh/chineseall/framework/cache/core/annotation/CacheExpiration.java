package cn.sh.chineseall.framework.cache.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* <p>
* This annotation specify the cache expiration
* </p>
*/
@Documented
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheExpiration {
  // 24 × 60 × 60 = 86400 seconds, one day.
  int DEFAULT_EXPIRATION = 86400;
  // Upper bound for a ttl in seconds: 30 × 86400 = 2592000.
  int MAX_TTL_IN_SECONDS = 2592000;// 30 days

  /**
   * <p>
   * return cache expiration in seconds;
   * default is one day
   * </p>
   */
  int value() default DEFAULT_EXPIRATION;

  /**
   * <p>
   * return expiration policy
   * default is fixed
   * </p>
   */
  CachedObjectExpirationPolicy policy() default CachedObjectExpirationPolicy.fixed;

  /**
   * <p>
   * return true if you want enable the cache
   * default is yes
   * </p>
   */
  boolean enable() default true;
}
