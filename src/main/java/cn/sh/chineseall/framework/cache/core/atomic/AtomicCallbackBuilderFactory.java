package cn.sh.chineseall.framework.cache.core.atomic;

import cn.sh.chineseall.framework.cache.core.atomic.construct.AtomicCallbackBuilder;
import cn.sh.chineseall.framework.cache.core.atomic.construct.DefaultAtomicCallbackBuilderFactory;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;

/**
* <p>
* the interface specifies factory of AtomicCallBackBuilder
* </p>
* @see AtomicCallbackBuilder
*/
public interface AtomicCallbackBuilderFactory {
  /**
   * <p>
   * return default implementation of the factory
   * </p>
   */
  static AtomicCallbackBuilderFactory getInstance( ) {
    // Returns the shared singleton. Each newBuilder call on it still creates a fresh lock manager,
    // so no builder state is kept between calls.
    return DefaultAtomicCallbackBuilderFactory.getInstance();
  }

  /**
   * <p>
   * return the new instance of the AtomicCallbackBuilder based the cache specified
   * </p>
   * @param cache cache to be used
   * @see AtomicCallbackBuilder
   */
  <E> AtomicCallbackBuilder<E> newBuilder( AlphaCache cache );
}
