package cn.sh.chineseall.framework.cache.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* <p>
* annotation is applied to class to specify the cache key prefix
* </p>
*/
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CachePrefix {
  /**
   * <p>
   * return cache key prefix
   * </p>
   */
  String prefix();
}
