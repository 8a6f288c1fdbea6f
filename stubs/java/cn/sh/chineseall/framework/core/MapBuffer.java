/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves.
 */
package cn.sh.chineseall.framework.core;

import java.util.function.Function;

public interface MapBuffer<K, V> {

    /**
     * Returns the buffered value of the key, computing and buffering it when absent. A null result
     * is returned but not buffered.
     */
    V computeIfAbsent(K key, Function<? super K, ? extends V> function);
}
