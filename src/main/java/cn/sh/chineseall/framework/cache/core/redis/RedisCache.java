/*
 * Stores cache entries on Redis through a Jedis UnifiedJedis client, either a JedisCluster over
 * all configured nodes or a pooled client on the first node. Values are encoded by the configured
 * transcoder into one byte array, and keys are sent as bytes in the default charset. Every command
 * passes through execute, which holds a semaphore permit while it runs. keys and flush visit each
 * node's pool directly and, in a cluster, act only on primaries. Reads carry no cas number.
 */
package cn.sh.chineseall.framework.cache.core.redis;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.spi.AbstractCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheObject;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.cache.core.spi.core.ICharset;
import cn.sh.chineseall.framework.cache.core.spi.core.transcoder.Transcoder;
import cn.sh.chineseall.framework.cache.core.spi.core.transcoder.Transcoders;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import redis.clients.jedis.Connection;
import redis.clients.jedis.ConnectionPoolConfig;
import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPooled;
import redis.clients.jedis.UnifiedJedis;
import redis.clients.jedis.params.SetParams;
import redis.clients.jedis.util.Pool;

/**
 * A cache on a Redis server or cluster, as its RedisClientConfig says. Values are stored as the
 * fused bytes of the configured encoder's transcoder.
 */
public class RedisCache extends AbstractCache {

	private final RedisClientConfig config;

	private final UnifiedJedis client;

	private final Transcoder transcoder;

	/**
	 * Bounds the commands in flight at once to maxConcurrentCommands.
	 */
	private final Semaphore commands;

	RedisCache(RedisClientConfig config) {
		super(new CacheSystemLocation(CacheSystem.RDS, config.getName()));
		this.config = config;
		this.transcoder = Transcoders.getTranscoder(config.getEncoder());
		// With N permits, a command that arrives while N others are running waits until one of
		// them finishes.
		this.commands = new Semaphore(config.getMaxConcurrentCommands());

		ConnectionPoolConfig poolConfig = new ConnectionPoolConfig();
		poolConfig.setMaxTotal(config.getMaxTotal());
		poolConfig.setMaxIdle(config.getMaxIdle());
		poolConfig.setMinIdle(config.getMinIdle());
		poolConfig.setMaxWait(Duration.ofMillis(config.getMaxWaitMillis()));
		poolConfig.setTestOnCreate(config.getTestOnCreate());
		poolConfig.setTestOnBorrow(config.getTestOnBorrow());
		poolConfig.setTestOnReturn(config.getTestOnReturn());
		poolConfig.setTestWhileIdle(config.getTestWhileIdle());

		// Addresses are comma-separated host:port items, so "hostA:6379, hostB:6379" gives two
		// nodes once trimmed; a repeated item is kept once, in its first position.
		Set<HostAndPort> nodes = Arrays.stream(config.getAddresses().split(",")).map(String::trim)
				.map(HostAndPort::from).collect(Collectors.toCollection(LinkedHashSet::new));
		if (config.getServer() == RedisServer.CLUSTER) {
			this.client = new JedisCluster(nodes, poolConfig);
		} else {
			// Outside cluster mode only the first address is used.
			HostAndPort first = nodes.iterator().next();
			this.client = new JedisPooled(poolConfig, first.getHost(), first.getPort());
		}
	}

	@Override
	public Object getNativeCache() {
		return client;
	}

	@Override
	public <T> CacheObject<T> get(String key) {
		byte[] data = execute(c -> c.get(bytes(key)));
		// No cas number comes back from Redis here, so every CacheObject from this cache carries
		// 0.
		return data == null ? null : new CacheObject<>(0L, (T) transcoder.decode(data));
	}

	@Override
	public Boolean delete(String key) {
		// del returns the count of removed keys, so a missing key gives false.
		return execute(c -> c.del(bytes(key))) > 0;
	}

	/**
	 * Asks every primary node, as a cluster spreads its keys over them.
	 */
	@Override
	public List<String> keys(String pattern) {
		Set<String> keys = new LinkedHashSet<>();
		// The set drops a key that more than one node lists and keeps first-seen order.
		eachNode(jedis -> keys.addAll(jedis.keys(pattern)));
		return new ArrayList<>(keys);
	}

	@Override
	public <T> Boolean add(String key, int expirationInSeconds, T value) {
		// NX stores only when the key is absent; when it is present Redis answers null instead of
		// OK, which gives false.
		return store(key, expirationInSeconds, value, SetParams.setParams().nx());
	}

	@Override
	public <T> Boolean set(String key, int expirationInSeconds, T value) {
		return store(key, expirationInSeconds, value, SetParams.setParams());
	}

	@Override
	public <T> Boolean replace(String key, int expirationInSeconds, T value) {
		// XX stores only when the key already exists.
		return store(key, expirationInSeconds, value, SetParams.setParams().xx());
	}

	/**
	 * Empties the database of every primary node, where the config allows it.
	 */
	@Override
	public void flush() {
		// A null setting counts as not flushable.
		if (!Boolean.TRUE.equals(config.getFlushable())) {
			throw new UnsupportedOperationException("Cache [" + getCacheSystemLocation() + "] is not flushable");
		}
		eachNode(Jedis::flushDB);
	}

	/**
	 * 0 seconds means no expiry.
	 */
	private Boolean store(String key, int expirationInSeconds, Object value, SetParams params) {
		int seconds = calculateExpiration(expirationInSeconds);
		if (seconds > 0) {
			// Without a positive expiration no EX is sent and the key never expires; each caller
			// passes a fresh SetParams, so this change is not shared between calls.
			params.ex(seconds);
		}
		byte[] data = transcoder.encode(value, config.getCompressionThreshold().getSize()).fuse();
		return "OK".equals(execute(c -> c.set(bytes(key), data, params)));
	}

	private <R> R execute(Function<UnifiedJedis, R> command) {
		// Waiting ignores thread interrupts, and the finally block returns the permit even when
		// the command throws.
		commands.acquireUninterruptibly();
		try {
			return command.apply(client);
		} finally {
			commands.release();
		}
	}

	private void eachNode(Consumer<Jedis> command) {
		boolean cluster = client instanceof JedisCluster;
		// The cluster's node pools include replicas, which the role check below skips.
		Collection<? extends Pool<Connection>> pools = cluster
				? ((JedisCluster) client).getClusterNodes().values()
				: Collections.singletonList(((JedisPooled) client).getPool());
		for (Pool<Connection> pool : pools) {
			// The client passed in goes unused; execute is used here only to bound concurrency,
			// taking one permit per node visited.
			execute(c -> {
				// try-with-resources returns the connection to its pool after the command.
				try (Connection connection = pool.getResource()) {
					Jedis jedis = new Jedis(connection);
					// The first element of role() names the node's role; on a single server the
					// command runs without this check.
					if (!cluster || "master".equals(jedis.role().get(0))) {
						command.accept(jedis);
					}
				}
				return null;
			});
		}
	}

	private static byte[] bytes(String key) {
		return key.getBytes(ICharset.DEFAULT_CHARSET);
	}

}
