package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

/***
* 1. atomic lock<br>
* 2. get<br>
* 3. save into cache<br>
* 4. release<br>
*/
public interface AtomicLock {
  /**
   * This ttl is used when none is given, or when null or a non-positive value is passed. A lock
   * that is never released still expires.
   */
  int LOCK_TIMEOUT_IN_SECONDS = 60;

  /**
   * with default LOCK_TIMEOUT_IN_SECONDS = 60, acquire lock
   */
  default void acquire( String lock ) throws CannotAcquireLockException {
    acquire(lock, LOCK_TIMEOUT_IN_SECONDS);
  }

  /**
   * with the given expiration in seconds, acquire lock
   */
  void acquire( String lock, Integer expirationInSeconds ) throws CannotAcquireLockException;

  /***
   * release lock
   */
  void release(String lock);

  /**
   * <p>
   * return instance of cache which is used for lock operation
   * </p>
   */
  AlphaCache getAtomicCache();
}
