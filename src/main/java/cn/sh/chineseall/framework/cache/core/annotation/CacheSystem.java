package cn.sh.chineseall.framework.cache.core.annotation;

import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheBuilder;
import cn.sh.chineseall.framework.cache.core.spi.CacheExpirationCalculator;

/**
* <p>
* enum indicates the cache system it supports
* </p>
*/
public enum CacheSystem {
  /**
   * No OPeration cache
   */
  NOP,

  /**
   * JVM memory cache
   */
  JVM,

  /**
   * Memory MemCached
   */
  MMC,

  /**
   * RDS
   */
  RDS;

  /**
   * <p>
   * return related CacheBuilder instance for this CacheSystem
   * </p>
   */
  public CacheBuilder getCacheBuilder( ) {
    // The builder is looked up per enum constant through the Loader.
    return CacheBuilder.Loader.getCacheBuilder(this);
  }

  /**
   * <p>
   * return config class of cache client for this CacheSystem
   * </p>
   */
  public Class<?> getCacheClientConfigClass( ) {
    return CacheBuilder.Loader.getCacheClientConfigClass(this);
  }

  /**
   * <p>
   * return the specified cache based on the CacheSystem
   * </p>
   */
  public AlphaCache getCache(String cacheName ) {
    // A system may have no builder registered. Callers then get null instead of an exception, so
    // they must check the result before using it.
    CacheBuilder cacheBuilder = this.getCacheBuilder();
    if( cacheBuilder == null ) {
      return null;
    }
    return cacheBuilder.getCache(cacheName);
  }

  /**
   * <p>
   * return the expiration calculator based on CacheSystem
   * </p>
   */
  public CacheExpirationCalculator getCacheExpirationCalculator( ) {
    // The expiration calculator is resolved per system, like the builder.
    return CacheExpirationCalculator.Loader.getCacheExpirationCalculator(this);
  }
}
