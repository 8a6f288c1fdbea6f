package cn.sh.chineseall.framework.cache.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* <p>
* marks a parameter of a cache method whose value is part of the cache key
* </p>
*/
@Documented
@Target(value = { ElementType.PARAMETER })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CacheParameter {
  /**
   * <p>
   * return the name of the parameter in the cache key
   * </p>
   */
  String value();

  /**
   * <p>
   * return whether each element of this Collection/List/Set parameter is a key of its own;
   * default is no
   * </p>
   */
  boolean multiple() default false;
}
