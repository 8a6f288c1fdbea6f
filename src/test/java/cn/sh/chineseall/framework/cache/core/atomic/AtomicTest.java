/*
 * Checks the lock manager and atomic callbacks against the shared in-process JVM cache and the
 * no-op cache. A held lock blocks a second acquire until it is released, and the no-op cache
 * refuses locks. A callback holds its lock for as long as it runs, and a callback that throws
 * leaves no lock behind.
 */
package cn.sh.chineseall.framework.cache.core.atomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.sh.chineseall.framework.cache.core.atomic.construct.AtomicCallback;
import cn.sh.chineseall.framework.cache.core.atomic.construct.AtomicLockManager;
import cn.sh.chineseall.framework.cache.core.atomic.construct.CannotAcquireLockException;
import cn.sh.chineseall.framework.cache.core.util.CacheUtils;

import org.junit.Test;

public class AtomicTest {

    @Test
    public void lockIsHeldUntilReleased() {
        AtomicLockManager manager = AtomicLockManager.getInstance(CacheUtils.JVM_CACHE);
        manager.acquireLock("order 1");
        try {
            // A held lock fails at once instead of waiting.
            manager.acquireLock("order 1");
            fail();
        } catch (CannotAcquireLockException expected) {
        }
        manager.releaseLock("order 1");
        manager.acquireLock("order 1", 5);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void lockOnTheNopCacheIsUnsupported() {
        AtomicLockManager.getInstance(CacheUtils.NOP_CACHE).acquireLock("order 1");
    }

    @Test
    public void callbackRunsUnderTheLock() {
        // Prefix pay with key 7 gives the lock key pay:7:lock.
        AtomicCallback<String> inner = AtomicCallbackBuilderFactory.getInstance().<String>newBuilder(CacheUtils.JVM_CACHE)
                .keyPrefix("pay").keys(7).callback(() -> "inner").build();
        AtomicCallback<String> outer = AtomicCallbackBuilderFactory.getInstance().<String>newBuilder(CacheUtils.JVM_CACHE)
                .keyPrefix(" pay ").keys(7).callback(() -> {
                    // While the callback runs, its lock entry holds "1".
                    assertEquals("1", CacheUtils.JVM_CACHE.load("pay:7:lock"));
                    try {
                        inner.execute();
                        fail();
                    } catch (CannotAcquireLockException expected) {
                    }
                    return "outer";
                }).build();
        assertEquals("outer", outer.execute());
        // Once outer returns, its lock is gone and inner can take it.
        assertEquals("inner", inner.execute());
    }

    @Test
    public void callbackThatThrowsFreesTheLock() {
        AtomicCallback<String> failing = AtomicCallbackBuilderFactory.getInstance().<String>newBuilder(CacheUtils.JVM_CACHE)
                .keyPrefix("refund").keys().callback(() -> {
                    throw new IllegalStateException("failed");
                }).build();
        try {
            failing.execute();
            fail();
        } catch (IllegalStateException expected) {
        }
        // With no keys the lock key is refund:lock, and it is removed after the exception.
        assertNull(CacheUtils.JVM_CACHE.get("refund:lock"));
    }
}
