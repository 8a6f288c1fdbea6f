/*
 * Drives AlphaCacheBeanPostProcessor inside a Spring context. ItemDao is wrapped so that its
 * @CacheMethod calls are served from the JVM cache, and the DAO's call log shows which arguments
 * reached the real method. Each test gets a fresh context holding one DAO on the default system
 * and one on the NOP system, closed afterwards. The tests also check that refusals and the
 * target's exceptions reach the caller, and that a proxy without cache metadata comes back
 * unchanged with its advice.
 */
package cn.sh.chineseall.framework.cache.core.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.annotation.CacheMethod;
import cn.sh.chineseall.framework.cache.core.annotation.CacheParameter;
import cn.sh.chineseall.framework.cache.core.annotation.CachePrefix;
import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aopalliance.intercept.MethodInterceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class AlphaCacheBeanPostProcessorTest {

    @CachePrefix(prefix = "item")
    public static class Item {
    }

    /**
     * useValueWrapper = true lets a null result be cached: loadName(0) returns null twice, yet the
     * body runs only once.
     */
    @CacheBean(type = Item.class, useValueWrapper = true)
    public static class ItemDao {
        /**
         * Records each argument that reaches the real method; calls answered from the cache add
         * nothing.
         */
        private final List<Object> calls = new ArrayList<>();

        public List<Object> getCalls() {
            return calls;
        }

        @CacheMethod
        public String loadName(@CacheParameter("id") long id) {
            calls.add(id);
            return id == 0 ? null : "n" + id;
        }

        @CacheMethod
        public Map<Long, String> loadNames(@CacheParameter(value = "id", multiple = true) Set<Long> ids) {
            calls.add(ids);
            Map<Long, String> names = new LinkedHashMap<>();
            ids.forEach(id -> names.put(id, "n" + id));
            return names;
        }

        @CacheMethod(key = "all")
        public List<String> loadAll() {
            calls.add("all");
            return Arrays.asList("n1", "n2");
        }

        @CacheMethod
        public String findName(@CacheParameter("id") long id) {
            return "n" + id;
        }

        @CacheMethod
        public String loadBroken(@CacheParameter("id") long id) throws IOException {
            throw new IOException("broken " + id);
        }
    }

    /**
     * On the NOP cache system, every call reaches the target.
     */
    @CacheBean(type = Item.class, cacheSystem = CacheSystem.NOP)
    public static class NopItemDao extends ItemDao {
    }

    private AnnotationConfigApplicationContext context;

    @Before
    public void startContext() {
        // The post-processor is registered before the DAOs and before refresh, so it wraps them as
        // they are created.
        context = new AnnotationConfigApplicationContext();
        context.registerBean(AlphaCacheBeanPostProcessor.class);
        context.registerBean("itemDao", ItemDao.class);
        context.registerBean("nopItemDao", NopItemDao.class);
        context.refresh();
    }

    @After
    public void closeContext() {
        context.close();
    }

    @Test
    public void cacheMethodsAreServedFromTheCache() {
        ItemDao dao = context.getBean("itemDao", ItemDao.class);
        // The second call is served from the cache, so the log holds 1L only once.
        assertEquals("n1", dao.loadName(1));
        assertEquals("n1", dao.loadName(1));
        assertEquals(Collections.singletonList(1L), dao.getCalls());

        // Id 1 is already cached from loadName(1), so only {2} reaches loadNames, yet the result
        // holds both ids. loadName(2) is then served from the entry that loadNames wrote, so it
        // adds nothing to the log.
        assertEquals("{1=n1, 2=n2}", dao.loadNames(new HashSet<>(Arrays.asList(1L, 2L))).toString());
        assertEquals(Collections.singleton(2L), dao.getCalls().get(1));
        assertEquals("n2", dao.loadName(2));

        // The fixed key "all" is stored as "item:all" in the JVM cache named "flushable".
        assertEquals(Arrays.asList("n1", "n2"), dao.loadAll());
        assertEquals(Arrays.asList("n1", "n2"), dao.loadAll());
        assertNotNull(CacheSystem.JVM.getCache("flushable").load("item:all"));

        // The null result is cached, so 0L appears in the log only once.
        assertNull(dao.loadName(0));
        assertNull(dao.loadName(0));
        assertEquals(Arrays.asList(1L, Collections.singleton(2L), "all", 0L), dao.getCalls());
    }

    @Test
    public void refusalsAndFailuresReachTheCaller() {
        ItemDao dao = context.getBean("itemDao", ItemDao.class);
        try {
            dao.findName(1);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("findName"));
        }
        try {
            // The checked IOException passes through the proxy with its message intact.
            dao.loadBroken(5);
            fail();
        } catch (IOException expected) {
            assertEquals("broken 5", expected.getMessage());
        }
    }

    @Test
    public void nopCacheBeanAlwaysCallsTheTarget() {
        ItemDao dao = context.getBean("nopItemDao", ItemDao.class);
        dao.loadName(1);
        dao.loadName(1);
        assertEquals(Arrays.asList(1L, 1L), dao.getCalls());
    }

    @Test
    public void beanWithoutCacheMetadataKeepsItsAdvice() {
        // A proxy over an ArrayList whose only advice answers 42 to every call. The processor must
        // return this same proxy and keep its advice, so size() still gives 42 rather than the
        // list's 0.
        ProxyFactory proxyFactory = new ProxyFactory(new ArrayList<String>());
        proxyFactory.addAdvice((MethodInterceptor) invocation -> 42);
        Object proxy = proxyFactory.getProxy();
        assertSame(proxy, new AlphaCacheBeanPostProcessor().postProcessAfterInitialization(proxy, "list"));
        assertEquals(42, ((List<?>) proxy).size());
    }
}
