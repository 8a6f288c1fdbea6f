/*
 * Holds the settings for a Redis cache client on top of the shared client config. Lombok generates
 * getters, setters and an equals/hashCode that also covers the parent's fields. The defaults give
 * a single-server setup, a pool of at most 8 connections with up to 2 idle, Java encoding and a
 * 16K compression threshold.
 */
package cn.sh.chineseall.framework.cache.core.redis;

import cn.sh.chineseall.framework.cache.core.config.CacheClientConfig;
import cn.sh.chineseall.framework.cache.core.spi.core.CompressionThreshold;
import cn.sh.chineseall.framework.cache.core.spi.core.Encoder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
public class RedisClientConfig extends CacheClientConfig {
	private String addresses;
	private RedisServer server = RedisServer.SINGLE;
	private Integer maxTotal = 8;
	private Integer maxIdle = 2;
	private Integer minIdle = 0;
	private Long maxWaitMillis = -1L;
	private Boolean testOnCreate = false;
	private Boolean testOnBorrow = false;
	private Boolean testOnReturn = false;
	private Boolean testWhileIdle = false;
	private Encoder encoder = Encoder.java;
	private CompressionThreshold compressionThreshold = CompressionThreshold._16K;
	private Integer maxConcurrentCommands = 64;
	private Boolean flushable = false;
}
