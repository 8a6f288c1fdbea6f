/*
 * Lists the Redis deployment kinds, single server or cluster, each marked available.
 */
package cn.sh.chineseall.framework.cache.core.redis;

public enum RedisServer {
	SINGLE(true), CLUSTER(true);
	private final boolean available;

	private RedisServer(boolean available) {
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}
}
