/*
 * Singleton factory. On each call, newBuilder creates a fresh AtomicLockManager over the given
 * cache and returns that manager's callback builder; a null cache fails with NullPointerException
 * in the manager's constructor.
 */
package cn.sh.chineseall.framework.cache.core.atomic.construct;

import cn.sh.chineseall.framework.cache.core.atomic.AtomicCallbackBuilderFactory;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

public final class DefaultAtomicCallbackBuilderFactory implements AtomicCallbackBuilderFactory {
  private static final DefaultAtomicCallbackBuilderFactory instance = new DefaultAtomicCallbackBuilderFactory();

  @Override
  public <E> AtomicCallbackBuilder<E> newBuilder( AlphaCache cache ) {
    return AtomicLockManager.getInstance(cache).callback();
  }

  public static DefaultAtomicCallbackBuilderFactory getInstance( ) {
    return instance;
  }
}
