package cn.sh.chineseall.framework.cache.core.annotation;

/**
* <p>
* The enum is used to specify the expiration policy of cached objects.
* </p>
*/
public enum CachedObjectExpirationPolicy {
  /**
   * <p>
   * the cache item will be expired on the beginning of next month
   * </p>
   */
  this_month,

  /**
   * <p>
   * the cache item will be expired on the beginning of next week
   * </p>
   */
  this_week,

  /**
   * <p>
   * the cache item will be expired on the beginning of next day
   * </p>
   */
  today,

  /**
   * <p>
   * the cache item will be elapsing base on pre-configured ttl.
   * </p>
   */
  fixed
}
