/*
 * Envelope returned by cache reads that pairs a stored value with its cas number. extractValue
 * removes one ValueWrapper layer, so callers receive the payload itself.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.io.Serializable;

@SuppressWarnings({"unused"})
public class CacheObject<T> implements Serializable {

	private long cas;

	private T value;

	public CacheObject() {
	}

	public CacheObject(long cas, T value) {
		this.cas = cas;
		this.value = value;
	}

	// An entry whose stored value is null counts as empty, which is why gets and loads drop it.
	public boolean containsValue() {
		return value != null;
	}

	public Object extractValue() {
		return ValueWrapper.unwrap(value);
	}

	
	public long getCas() {
		return cas;
	}

	public void setCas(long cas) {
		this.cas = cas;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "CacheValue[cas=" + cas + ",value=" + value + "]";
	}

	// nil() returns this one shared instance cast to any element type; its containsValue is false.
	public static final CacheObject<?> NIL_CACHE_OBJECT = new CacheObject<>(0L, null);
	
	@SuppressWarnings("unchecked")
	public static <E> CacheObject<E> nil() {
		return (CacheObject<E>) NIL_CACHE_OBJECT;
	}

}
