/*
 * Keeps cache entries in a concurrent map inside this JVM, each holding a value, a cas number
 * drawn from one shared counter and an absolute expiry time in milliseconds. Expired entries stay
 * in the map until a delete, overwrite or flush removes them. Every read goes through live, so
 * expired entries read as absent and add may take their place.
 */
package cn.sh.chineseall.framework.cache.core.jvm;

import cn.sh.chineseall.framework.cache.core.spi.AbstractCache;
import cn.sh.chineseall.framework.cache.core.spi.CacheObject;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * In-memory cache of this JVM. Values are held as given, not copied; expired entries read as
 * absent.
 */
public class JvmCache extends AbstractCache {

	private final Map<String, Entry> entries = new ConcurrentHashMap<>();

	/**
	 * Grows by one for each stored entry, so every write gives its value a new cas number.
	 */
	private final AtomicLong cas = new AtomicLong();

	JvmCache(CacheSystemLocation cacheSystemLocation) {
		super(cacheSystemLocation);
	}

	@Override
	public Object getNativeCache() {
		return entries;
	}

	@Override
	public <T> CacheObject<T> get(String key) {
		Entry entry = live(entries.get(key));
		// The cast is unchecked, so a caller asking for the wrong T fails only where it uses the
		// value.
		return entry == null ? null : new CacheObject<>(entry.cas, (T) entry.value);
	}

	@Override
	public Boolean delete(String key) {
		// An expired entry is removed as well, but the answer is false because it was already
		// absent.
		return live(entries.remove(key)) != null;
	}

	/**
	 * The pattern is a glob: '*' stands for any text, '?' for one character.
	 */
	@Override
	public List<String> keys(String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			// Every literal character is quoted, so regex symbols in a key match only themselves;
			// user:* matches user:1 and also user: alone.
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		Pattern compiled = Pattern.compile(regex.toString(), Pattern.DOTALL);
		return entries.entrySet().stream().filter(e -> live(e.getValue()) != null)
				.map(Map.Entry::getKey).filter(key -> compiled.matcher(key).matches())
				.collect(Collectors.toList());
	}

	@Override
	public <T> Boolean add(String key, int expirationInSeconds, T value) {
		AtomicBoolean added = new AtomicBoolean();
		// compute runs atomically per key, so two concurrent adds cannot both succeed; an expired
		// entry is replaced as if it were absent.
		entries.compute(key, (k, old) -> {
			if (live(old) != null)
				return old;
			added.set(true);
			return newEntry(expirationInSeconds, value);
		});
		return added.get();
	}

	@Override
	public <T> Boolean set(String key, int expirationInSeconds, T value) {
		entries.put(key, newEntry(expirationInSeconds, value));
		return Boolean.TRUE;
	}

	@Override
	public <T> Boolean replace(String key, int expirationInSeconds, T value) {
		AtomicBoolean replaced = new AtomicBoolean();
		entries.computeIfPresent(key, (k, old) -> {
			// Returning null drops the expired entry and leaves replaced false.
			if (live(old) == null)
				return null;
			replaced.set(true);
			return newEntry(expirationInSeconds, value);
		});
		return replaced.get();
	}

	@Override
	public void flush() {
		entries.clear();
	}

	/**
	 * 0 seconds means no expiry.
	 */
	private Entry newEntry(int expirationInSeconds, Object value) {
		int seconds = calculateExpiration(expirationInSeconds);
		// Multiplying by 1000L keeps the product in long range; 60 seconds gives the current time
		// plus 60000 ms.
		long expireAt = seconds <= 0 ? Long.MAX_VALUE : System.currentTimeMillis() + seconds * 1000L;
		return new Entry(value, cas.incrementAndGet(), expireAt);
	}

	private static Entry live(Entry entry) {
		// An entry whose expiry equals the current millisecond already counts as expired.
		return entry == null || entry.expireAt <= System.currentTimeMillis() ? null : entry;
	}

	private static final class Entry {
		private final Object value;
		private final long cas;
		private final long expireAt;

		private Entry(Object value, long cas, long expireAt) {
			this.value = value;
			this.cas = cas;
			this.expireAt = expireAt;
		}
	}

}
