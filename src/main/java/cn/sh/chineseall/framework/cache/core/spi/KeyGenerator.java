/*
 * Turns a typed key into the String key used by the cache.
 */
package cn.sh.chineseall.framework.cache.core.spi;

@SuppressWarnings("unused")
public interface KeyGenerator<K> {

	String generate(K key);

}
