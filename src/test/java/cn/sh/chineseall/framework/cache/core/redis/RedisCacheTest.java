/*
 * Runs the cache against real Redis servers described by rds-conf.json. It covers reading an RDS
 * entry into a RedisClientConfig, single-server operations and expiry, round-tripping values
 * through the configured encoder with compression, refusing to flush a non-flushable cache,
 * spreading keys over the cluster's masters, and a cached DAO backed by Redis. The config file is
 * set once before any test, and each test starts by flushing the "single" cache.
 */
package cn.sh.chineseall.framework.cache.core.redis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.annotation.CacheMethod;
import cn.sh.chineseall.framework.cache.core.annotation.CacheParameter;
import cn.sh.chineseall.framework.cache.core.annotation.CachePrefix;
import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.config.CacheClientConfigManager;
import cn.sh.chineseall.framework.cache.core.processor.AlphaCacheBeanPostProcessor;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.core.CompressionThreshold;
import cn.sh.chineseall.framework.cache.core.spi.core.Encoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import redis.clients.jedis.Connection;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.UnifiedJedis;
import redis.clients.jedis.util.Pool;

/**
 * Needs the Redis server and cluster that .ci/run starts, at the addresses of rds-conf.json.
 */
public class RedisCacheTest {
    /**
     * "single" is a flushable cache; flushing it before each test keeps keys from earlier tests
     * out of the assertions.
     */
    private final AlphaCache cache = CacheSystem.RDS.getCache("single");

    @BeforeClass
    public static void configure() throws Exception {
        // @BeforeClass runs before any test instance is created, so the field's getCache lookup
        // already resolves names against this file.
        CacheClientConfigManager.setConfigFile(new File(RedisCacheTest.class.getResource("/rds-conf.json").toURI()).getPath());
    }

    @Before
    public void flush() {
        cache.flush();
    }

    @Test
    public void rdsEntryIsReadIntoARedisClientConfig() {
        // Every field of the RDS entry is read from the file: the address string, the server mode,
        // the pool and concurrency limits, the flushable flag, the encoder and the compression
        // threshold.
        RedisClientConfig config = (RedisClientConfig) CacheClientConfigManager.getCacheClientConfig(CacheSystem.RDS, "single");
        assertEquals("127.0.0.1:16379", config.getAddresses());
        assertEquals(RedisServer.SINGLE, config.getServer());
        assertEquals(Integer.valueOf(4), config.getMaxTotal());
        assertEquals(Integer.valueOf(2), config.getMaxConcurrentCommands());
        assertTrue(config.getFlushable());
        assertEquals(Encoder.java, config.getEncoder());
        assertEquals(CompressionThreshold._16K, config.getCompressionThreshold());
        RedisClientConfig cluster = (RedisClientConfig) CacheClientConfigManager.getCacheClientConfig(CacheSystem.RDS, "cluster");
        assertEquals(RedisServer.CLUSTER, cluster.getServer());
        // A name with no entry gives null rather than an exception.
        assertNull(CacheSystem.RDS.getCache("unknown"));
    }

    @Test
    public void singleServerOperations() throws Exception {
        assertTrue(cache.add("a:1", 0, "one"));
        assertFalse(cache.add("a:1", 0, "uno"));
        assertFalse(cache.replace("a:2", 0, "two"));
        assertNull(cache.get("a:2"));
        assertTrue(cache.replace("a:1", 0, "uno"));
        assertTrue(cache.set("a:2", 0, "two"));
        assertEquals("uno", cache.load("a:1"));
        cache.set("b:1", 0, "other");
        List<String> keys = cache.keys("a:*");
        Collections.sort(keys);
        assertEquals(Arrays.asList("a:1", "a:2"), keys);
        assertTrue(cache.delete("a:2"));
        assertFalse(cache.delete("a:2"));

        // The entry lives for 1 second, and the 1500 ms sleep leaves a margin past that.
        cache.set("short", 1, "lived");
        assertEquals("lived", cache.load("short"));
        Thread.sleep(1500);
        assertNull(cache.get("short"));
    }

    @Test
    public void valuesReadBackEqual() {
        // Values of mixed types must each read back equal. The last one is 40,000 characters long:
        // "big " is 4 characters, repeated 10000 times.
        List<Object> values = Arrays.asList("text", 7L, 42, true, new Date(), (byte) 3, 1.5f, 2.25d,
                new ArrayList<>(Arrays.asList("a", "b")), StringUtils.repeat("big ", 10000));
        for (int i = 0; i < values.size(); i++) {
            cache.set("v:" + i, 0, values.get(i));
            assertEquals(values.get(i), cache.load("v:" + i));
        }
        cache.set("bytes", 0, new byte[] { 1, 2 });
        assertArrayEquals(new byte[] { 1, 2 }, cache.load("bytes"));
        // A raw stored length below 40000 for the 40,000-character value shows it was compressed
        // under the 16K threshold of this entry.
        assertTrue(((UnifiedJedis) cache.getNativeCache()).strlen("v:9") < 40000);
    }

    @Test
    public void flushIsRefusedUnlessFlushable() {
        // "kept" is not flushable, so its flush throws and keeps its data. Flushing "single" still
        // removes "k", so both names reach the same server data.
        AlphaCache kept = CacheSystem.RDS.getCache("kept");
        kept.set("k", 0, "v");
        try {
            kept.flush();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals("v", kept.load("k"));
        cache.flush();
        assertNull(kept.get("k"));
    }

    @Test
    public void clusterSpreadsKeysOverItsNodes() {
        AlphaCache cluster = CacheSystem.RDS.getCache("cluster");
        // Clears leftover "c:*" keys first, because the @Before flush touches only "single".
        cluster.deletes(cluster.keys("c:*"));
        for (int i = 0; i < 30; i++) {
            cluster.set("c:" + i, 0, i);
        }
        for (int i = 0; i < 30; i++) {
            assertEquals(i, (int) cluster.load("c:" + i));
        }
        assertEquals(30, cluster.keys("c:*").size());
        // Each master node must hold some of the 30 keys, which shows they were spread across the
        // nodes. Nodes in any other role are skipped.
        for (Pool<Connection> node : ((JedisCluster) cluster.getNativeCache()).getClusterNodes().values()) {
            try (Connection connection = node.getResource()) {
                Jedis jedis = new Jedis(connection);
                // The first element of role() is the node's role name.
                if ("master".equals(jedis.role().get(0))) {
                    assertFalse(jedis.keys("c:*").isEmpty());
                }
            }
        }
        // Flushing the cluster cache clears the keys on all its nodes, so "*" then matches
        // nothing.
        cluster.flush();
        assertTrue(cluster.keys("*").isEmpty());
    }

    @CachePrefix(prefix = "song")
    public static class Song {
    }

    /**
     * Stores the DAO's results in the same "single" RDS cache that the field uses.
     */
    @CacheBean(cacheSystem = CacheSystem.RDS, cacheName = "single", type = Song.class)
    public static class SongDao {
        private int runs;

        public int getRuns() {
            return runs;
        }

        @CacheMethod
        public ArrayList<String> loadTitles(@CacheParameter("album") String album) {
            runs++;
            return new ArrayList<>(Arrays.asList(album + " 1", album + " 2"));
        }
    }

    @Test
    public void cacheBeanOnRds() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.registerBean(AlphaCacheBeanPostProcessor.class);
            context.registerBean(SongDao.class);
            context.refresh();
            SongDao dao = context.getBean(SongDao.class);
            assertEquals(Arrays.asList("x 1", "x 2"), dao.loadTitles("x"));
            assertEquals(Arrays.asList("x 1", "x 2"), dao.loadTitles("x"));
            assertEquals(1, dao.getRuns());
            // The key is the prefix followed by parameter name=value. Reading it straight from the
            // field's cache confirms where the DAO result went.
            assertEquals(Arrays.asList("x 1", "x 2"), cache.load("song:album=x"));
        }
    }
}
