package cn.sh.chineseall.framework.cache.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* <p>
* This annotation is used to provide revision identifier for cache key
* </p>
*/
@Documented
@Target({ ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CacheRevision {
  /**
   * <p>
   * return revision of the cache key
   * </p>
   */
  String value() default "";
}
