/*
 * Collects the settings for one DefaultAtomicCallback through chained setters on a mutable builder
 * bound to a fixed cache. build copies the current values into a new callback, so later setter
 * calls do not change callbacks already built, although the keys array is passed along as given.
 */
package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.core.util.StringUtils;

import java.util.Objects;

/**
* <p>
* The class is built with build pattern, which will return callback with instance of DefaultAtomicCallback,
* which is the default implementation of the AtomicCallback.
* </p>
*/
public final class DefaultAtomicCallbackBuilder<T> implements AtomicCallbackBuilder<T> {
  private final AlphaCache cache;

  DefaultAtomicCallbackBuilder( AlphaCache cache ) {
    this.cache = Objects.requireNonNull(cache);

  }

  /**
   * Prefix, keys and callback start null and must be set before build, since the callback
   * constructor rejects null for each of them. The lock expiry defaults to the fixed policy with
   * LOCK_TIMEOUT_IN_SECONDS.
   */
  private String keyPrefix = null;
  private Object[] keys = null;
  private CachedObjectExpirationPolicy expirationPolicy = CachedObjectExpirationPolicy.fixed;
  private int expirationInSeconds = AtomicLock.LOCK_TIMEOUT_IN_SECONDS;
  private AtomicCallback<T> callback = null;

  @Override
  public AtomicCallbackBuilder<T> keyPrefix( String keyPrefix ) {
    this.keyPrefix = StringUtils.trim(keyPrefix);
    return this;
  }

  @Override
  public AtomicCallbackBuilder<T> keys( Object...keys ) {
    this.keys = keys;
    return this;
  }

  @Override
  public AtomicCallbackBuilder<T> expirationPolicy( CachedObjectExpirationPolicy expirationPolicy ) {
    this.expirationPolicy = expirationPolicy;
    return this;
  }

  @Override
  public AtomicCallbackBuilder<T> expirationInSeconds( int expirationInSeconds ) {
    this.expirationInSeconds = expirationInSeconds;
    return this;
  }

  @Override
  public AtomicCallbackBuilder<T> callback( AtomicCallback<T> callback ) {
    this.callback = callback;
    return this;
  }

  @Override
  public AtomicCallback<T> build( ) {
    return new DefaultAtomicCallback<T>(cache, keyPrefix, keys, expirationPolicy, expirationInSeconds, callback);
  }
}
