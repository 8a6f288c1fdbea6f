package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

/**
* <p>
* This interface is used to define the basic operations used to lock and release lock by
* specifying lock key.
* </p>
* <p>
* As it uses related cache to store lock key, thus if we want to check whether a lock
* key is used by another process/thread, the specified cache must be shared by all
* processes/threads that want to acquire lock.
* We also provides default implementation to implement the locking/releasing logics.
* </p>
*/
public interface AtomicLockManager {
  /**
   * <p>
   * return default implementation based on the specified cache specified
   * </p>
   */
  static AtomicLockManager getInstance( AlphaCache cache ) {
    // Each call builds a new manager. Its locks only exclude other threads or processes that use
    // the same shared cache.
    return new AtomicLockManagerImpl(cache);
  }

  /**
   * <p>
   * locking a lock with key specified by using default lock timeout value
   * </p>
   */
  default void acquireLock( String key ) throws CannotAcquireLockException {
    // Delegates with the 60-second default ttl.
    acquireLock(key, AtomicLock.LOCK_TIMEOUT_IN_SECONDS);
  }

  /***
   * locking a lock with key specified by using the given timeout value
   */
  void acquireLock( String key, Integer timeout ) throws CannotAcquireLockException;

  /**
   * <p>
   * release a lock with key specified
   * </p>
   * @param key The lock key
   */
  void releaseLock( String key );

  /**
   * <p>
   * return the callback builder with default implementation which lock/unlock
   * based on the default cache of the manager;
   * And, the whole callback-operations are under atomic block
   * </p>
   */
  <T> AtomicCallbackBuilder<T> callback( );
}
