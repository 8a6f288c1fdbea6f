/*
 * Implements AtomicLock on one AlphaCache. acquire writes the value "1" under the lock key through
 * the cache's add call and throws CannotAcquireLockException when that call does not report
 * success. release deletes the key. Both methods refuse the NOP cache system and convert the key
 * with CacheKeyConverter in the same way, so a release with the same string reaches the entry its
 * acquire created.
 */
package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.util.CacheKeyConverter;
import cn.sh.chineseall.framework.lang.SafeConverter;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.NonNull;

/***
* 1. atomic lock<br>
* 2. get<br>
* 3. save into cache<br>
* 4. release<br>
*/
@AllArgsConstructor(access = AccessLevel.PACKAGE)
class AtomicLockImpl implements AtomicLock {
  @NonNull
  private final AlphaCache atomicCache;

  private final AtomicLong acquireCount = new AtomicLong(0);
  private final AtomicLong releaseCount = new AtomicLong(0);

  @Override
  public void acquire( String lock, Integer expirationInSeconds ) throws CannotAcquireLockException {
    // The NOP system is rejected with an unchecked UnsupportedOperationException rather than
    // CannotAcquireLockException.
    if( atomicCache.getCacheSystem() == CacheSystem.NOP ) {
      throw new UnsupportedOperationException("atomic lock disabled");
    }

    lock = CacheKeyConverter.objectToCacheKey(Objects.requireNonNull(lock));
    // A null or non-positive timeout falls back to LOCK_TIMEOUT_IN_SECONDS, so 0 and -5 both
    // become 60.
    if( expirationInSeconds == null ) {
      expirationInSeconds = LOCK_TIMEOUT_IN_SECONDS;
    }
    if( expirationInSeconds <= 0 ) {
      expirationInSeconds = LOCK_TIMEOUT_IN_SECONDS;
    }
    // The timeout is passed as the expiration of the lock entry, and only a true result from add
    // counts as owning the lock.
    Boolean acquired = atomicCache.add(lock, expirationInSeconds, "1");
    if( !SafeConverter.toBoolean(acquired) ) {
      throw new CannotAcquireLockException("Failed to acquire atomic lock of '" + lock
              + "', the lock maybe already held by other thread/process.");
    }
    // The counter moves only after a successful add.
    acquireCount.incrementAndGet();
  }

  @Override
  public void release(String lock) {
    if( atomicCache.getCacheSystem() == CacheSystem.NOP ) {
      throw new UnsupportedOperationException("atomic lock disabled");
    }

    lock = CacheKeyConverter.objectToCacheKey(Objects.requireNonNull(lock));
    atomicCache.delete(lock);
    releaseCount.incrementAndGet();
  }

  @Override
  public AlphaCache getAtomicCache() {
    return atomicCache;
  }
}
