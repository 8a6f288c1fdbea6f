/*
 * Adapts one AlphaCache into an AtomicLockManager. acquireLock and releaseLock delegate to an
 * AtomicLockImpl built lazily on that cache, and callback hands out a DefaultAtomicCallbackBuilder
 * bound to the same cache, so manual locks and callback locks share one store.
 */
package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
* <p>
* default implementation of AtomicLockManager based on cache-implementations
* </p>
*/
class AtomicLockManagerImpl implements AtomicLockManager {
  private final AlphaCache defaultCache;

  /**
   * <p>
   * constructor base on the cache specified
   * </p>
   */
  protected AtomicLockManagerImpl( AlphaCache defaultCache ) {
    // A null cache is rejected here, so every later call works on a non-null cache.
    this.defaultCache = Objects.requireNonNull(defaultCache);
  }

  @Override
  public void acquireLock( String key, Integer timeout ) throws CannotAcquireLockException {
    AtomicLock atomicLock = this.getAtomicLock();
    if( atomicLock == null ) {
      throw new IllegalStateException("AtomicLock is not available");
    }
    atomicLock.acquire(key, timeout);
  }

  @Override
  public void releaseLock( String key ) {
    AtomicLock atomicLock = this.getAtomicLock();
    if( atomicLock == null ) {
      throw new IllegalStateException("AtomicLock is not available");
    }
    atomicLock.release(key);
  }

  @Override
  public <T> AtomicCallbackBuilder<T> callback( ) {
    AtomicLock atomicLock = this.getAtomicLock();
    // The builder takes its cache from the lock, which wraps the same defaultCache passed to the
    // constructor.
    return new DefaultAtomicCallbackBuilder<T>(atomicLock.getAtomicCache());
  }

  private AtomicReference<AtomicLock> reference = null;

  /**
   * Synchronized so that concurrent first calls create only one AtomicLockImpl; after the first
   * call, the same instance is returned for the life of the manager.
   */
  private synchronized AtomicLock getAtomicLock( ) {
    if( reference != null ) {
      return reference.get();
    }

    reference = new AtomicReference<>(null);

    if( defaultCache != null ) {
      AtomicLock atomicLock = new AtomicLockImpl(defaultCache);
      reference.set(atomicLock);
    }

    return reference.get();
  }
}
