package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;

/**
* <p>
* builder of an AtomicCallback whose execution is guarded by a lock key in cache
* </p>
*/

public interface AtomicCallbackBuilder<T> {
  /**
   * <p>
   * return instance of which the cache key is created by the key prefix specified and the keys
   * </p>
   */
  AtomicCallbackBuilder<T> keyPrefix( String keyPrefix );

  /**
   * <p>
   * return instance of which the cache key is created by the key prefix specified and the keys
   * </p>
   */
  AtomicCallbackBuilder<T> keys( Object...keys );

  /**
   * <p>
   * return instance with the expiration policy of the lock key
   * </p>
   */
  AtomicCallbackBuilder<T> expirationPolicy( CachedObjectExpirationPolicy expirationPolicy );

  /**
   * <p>
   * return instance with the ttl(expiration seconds) of the lock key
   * </p>
   */
  AtomicCallbackBuilder<T> expirationInSeconds( int expirationInSeconds );

  /**
   * <p>
   * return instance which the callback which will be executed by the atomic callback
   * </p>
   */
  AtomicCallbackBuilder<T> callback( AtomicCallback<T> callback );

  /**
   * <p>
   * return instance of the atomic callback
   * </p>
   */
  AtomicCallback<T> build( );
}
