/*
 * Exercises the in-process cache named "test" through AlphaCache. It covers add, replace and set
 * semantics, single and batch reads, glob-style key patterns, deletes, expiry, and the batch value
 * loader. That loader consults the cache first, hands only the misses to an external loader in one
 * call, and writes back what it returns.
 */
package cn.sh.chineseall.framework.cache.core.jvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.cache.core.spi.AlphaCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheHitListener;
import cn.sh.chineseall.framework.cache.core.spi.CacheMissListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JvmCacheTest {
    private final AlphaCache cache = CacheSystem.JVM.getCache("test");

    @Test
    public void cacheOperations() {
        // add writes only when the key is absent and replace only when it is present. An
        // expiration of 0 keeps these entries for the rest of the test.
        assertTrue(cache.add("a:1", 0, "one"));
        assertFalse(cache.add("a:1", 0, "uno"));
        assertFalse(cache.replace("b:1", 0, "absent"));
        assertNull(cache.get("b:1"));
        assertTrue(cache.replace("a:1", 0, "uno"));
        assertTrue(cache.set("a:2", 0, "two"));
        assertEquals("uno", cache.load("a:1"));
        // loads leaves out keys with no value ("b:1") and keeps the order of the request in the
        // printed map.
        assertEquals("{a:1=uno, a:2=two}", cache.loads(Arrays.asList("a:1", "b:1", "a:2")).toString());
        // Duplicate keys collapse: three requested keys, of which two are distinct, give two
        // entries.
        assertEquals(2, cache.gets(Arrays.asList("a:1", "a:2", "a:1")).size());
        cache.set("a:10", 0, "ten");
        // "?" matches exactly one character, so "a:10" is left out. "*" matches any run of
        // characters, so "a:10" is included.
        assertEquals(Arrays.asList("a:1", "a:2"), sorted(cache.keys("a:?")));
        assertEquals(Arrays.asList("a:1", "a:10", "a:2"), sorted(cache.keys("a:*")));

        assertTrue(cache.delete("a:10"));
        assertFalse(cache.delete("a:10"));
        // deletes accepts a null element in the key list.
        cache.deletes(Arrays.asList("a:2", null));
        assertNull(cache.load("a:2"));

        // After safeAdd on a key that already holds a value, get finds nothing under that key.
        cache.safeAdd("a:1", 0, "again");
        assertNull(cache.get("a:1"));

        cache.set("c", 0, 3);
        // After flush, even the "*" pattern matches no keys.
        cache.flush();
        assertTrue(cache.keys("*").isEmpty());
    }

    @Test
    public void entryExpires() throws Exception {
        // Expiration is in seconds. The 1100 ms sleep puts the read past the one-second lifetime,
        // and the expired key then counts as absent, so add succeeds.
        cache.set("short", 1, "lived");
        assertEquals("lived", cache.load("short"));
        Thread.sleep(1100);
        assertNull(cache.get("short"));
        assertTrue(cache.add("short", 1, "again"));
    }

    @Test
    public void batchLoaderLoadsTheMissesInOneCall() {
        cache.set("book:1", 0, "cached one");
        List<Collection<Integer>> loads = new ArrayList<>();
        List<String> hits = new ArrayList<>();
        List<String> misses = new ArrayList<>();
        // Traced: keys 1, 2, 3, 2 and null. The null is dropped and the duplicate 2 is looked up
        // once. "book:1" is cached, so it is a hit. 2 and 3 go to the external loader together in
        // a single call. The loader returns only 2, so 3 is missing from the result and nothing is
        // stored for it, while 2 is written back under "book:2".
        Map<Integer, String> values = cache.<Integer, String>createCacheValueLoader()
                .keys(Arrays.asList(1, 2, 3, 2, null))
                .keyGenerator(id -> "book:" + id)
                .externalLoader(ids -> {
                    loads.add(new ArrayList<>(ids));
                    return Collections.singletonMap(2, "loaded two");
                })
                .expiration(0)
                .cacheHitListener((CacheHitListener) hits::add)
                .cacheMissListener((CacheMissListener) misses::add)
                .execute();
        Map<Integer, String> expected = new HashMap<>();
        expected.put(1, "cached one");
        expected.put(2, "loaded two");
        assertEquals(expected, values);
        assertEquals(Collections.singletonList(Arrays.asList(2, 3)), loads);
        assertEquals(Collections.singletonList("book:1"), hits);
        assertEquals(Arrays.asList("book:2", "book:3"), misses);
        assertEquals("loaded two", cache.load("book:2"));
        assertNull(cache.get("book:3"));
    }

    /**
     * Sorts in place and returns the same list, so the order in which the cache lists keys does
     * not matter.
     */
    private static List<String> sorted(List<String> keys) {
        Collections.sort(keys);
        return keys;
    }
}
