/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves.
 */
package cn.sh.chineseall.framework.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.StampedLock;
import java.util.function.Function;

/**
 * A HashMap guarded by a StampedLock: reads share the lock, a computation holds it alone.
 */
public class StampedLockHashMapBuffer<K, V> implements MapBuffer<K, V> {
    private final Map<K, V> map = new HashMap<>();
    private final StampedLock lock = new StampedLock();

    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> function) {
        long stamp = lock.readLock();
        try {
            V value = map.get(key);
            if (value != null) {
                return value;
            }
        } finally {
            lock.unlockRead(stamp);
        }
        stamp = lock.writeLock();
        try {
            V value = map.get(key);
            if (value == null) {
                value = function.apply(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
            return value;
        } finally {
            lock.unlockWrite(stamp);
        }
    }
}
