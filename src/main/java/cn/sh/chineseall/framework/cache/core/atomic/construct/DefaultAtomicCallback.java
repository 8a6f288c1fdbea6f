/*
 * Runs a callback while holding a lock entry in the cache. execute derives the lock key from the
 * prefix and keys, adds it with an expiry computed from the policy and seconds, runs the callback,
 * and deletes the key afterwards even if the callback throws.
 */
package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.support.ExpirationCalculator;
import cn.sh.chineseall.framework.cache.core.util.CacheKeyGenerator;
import cn.sh.chineseall.framework.core.util.StringUtils;

import java.util.Objects;

/**
* <p>
* default implementation of AtomicCallBack interface
* </p>
*/
public final class DefaultAtomicCallback<T> implements AtomicCallback<T> {
  private final AlphaCache cache;
  private final String keyPrefix;
  private final Object[] keys;
  private final CachedObjectExpirationPolicy expirationPolicy;
  private final int expirationInSeconds;
  private final AtomicCallback<T> callback;

  /**
   * <p>
   * constructor of context related to atomic callback
   * </p>
   */
  DefaultAtomicCallback( AlphaCache cache, String keyPrefix, Object[] keys, CachedObjectExpirationPolicy expirationPolicy, 
          int expirationInSeconds, AtomicCallback<T> callback )
  {
    // Cache, prefix, keys and callback are required, so a builder missing any of them fails at
    // build time; the policy is not checked.
    this.cache = Objects.requireNonNull(cache);
    this.keyPrefix = Objects.requireNonNull(keyPrefix);
    this.keys = Objects.requireNonNull(keys);
    this.expirationPolicy = expirationPolicy;
    this.expirationInSeconds = expirationInSeconds;
    this.callback = Objects.requireNonNull(callback);
  }

  @Override
  public T execute( ) {
    String lock = CacheKeyGenerator.generateCacheKey(keyPrefix, null, keys);
    // The suffix keeps a single colon before lock: a generated key order:42 becomes order:42:lock,
    // while order: becomes order:lock.
    if( StringUtils.endsWith(lock, ":") ) {
      lock += "lock";
    } else {
      lock += ":lock";
    }

    int expiry = ExpirationCalculator.expirationInSeconds(expirationPolicy, expirationInSeconds);
    Boolean ret = cache.add(lock, expiry, "1");
    // Boolean.TRUE.equals also treats a null result as failure.
    if( !Boolean.TRUE.equals(ret) ) {
      throw new CannotAcquireLockException("Failed to acquire atomic lock of '" + lock
              + "', the lock maybe already held by other thread/process.");
    }

    // The add sits outside the try, so a failed acquire never deletes a lock that another holder
    // owns.
    try {
      return this.callback.execute();
    } finally {
      cache.delete(lock);
    }
  }

}
