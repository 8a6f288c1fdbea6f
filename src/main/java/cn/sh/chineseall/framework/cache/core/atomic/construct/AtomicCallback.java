package cn.sh.chineseall.framework.cache.core.atomic.construct;

/**
 * Serves both as the user's task and as the lock-guarded wrapper built around it.
 */
public interface AtomicCallback<T> {
  /**
   * <p>
   * executes the callback and returns its result
   * </p>
   */
  T execute( );
}
