/*
 * Fetches values for a batch of keys from a source other than the cache, in one call.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.util.Collection;
import java.util.Map;

public interface ExternalLoader<K, V> {

	Map<K, V> loadFromExternal(Collection<K> keys);


}
