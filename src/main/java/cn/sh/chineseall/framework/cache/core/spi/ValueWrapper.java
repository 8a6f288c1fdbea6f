/*
 * Boxes a value so it can be stored and later unwrapped. unwrap returns the inner value of any
 * wrapper and passes anything else, including null, through unchanged.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import java.io.Serializable;

@SuppressWarnings("unused")
public interface ValueWrapper {

	Object get();

	class SerializableValueWrapper implements ValueWrapper, Serializable {

		private static final long serialVersionUID = 5461984251017732586L;

		public SerializableValueWrapper(Object value) {
			this.value = value;
		}

		private final Object value;

		@Override
		public Object get() {
			return value;
		}

	}

	/**
	 * Unwraps one level only, so a wrapper that holds another wrapper yields the inner wrapper.
	 */
	static Object unwrap(Object val) {
		if (val == null)
			return null;
		if (val instanceof ValueWrapper)
			return ((ValueWrapper) val).get();
		return val;
	}

}
