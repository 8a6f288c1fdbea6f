/*
 * Identifies one cache as a system plus a name, and is serializable and usable with Jackson.
 * DEFAULT points at the JVM system's cache named flushable. Ordering compares the rendered
 * system/name string.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CacheSystemLocation implements Serializable, Comparable<CacheSystemLocation>, Cloneable {

	private static final long serialVersionUID = -3222502218912079207L;

	public CacheSystemLocation() {
	}

	public CacheSystemLocation(CacheSystem system, String name) {
		this.system = system;
		this.name = name;
	}

	private CacheSystem system;

	private String name;

	public CacheSystem getSystem() {
		return system;
	}

	public void setSystem(CacheSystem system) {
		this.system = system;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonIgnore
	public boolean isValid() {
		return this.system != null && this.name != null && !this.name.trim().isEmpty();
	}

	@Override
	public String toString() {
		return system + "/" + name;
	}

	/**
	 * Compares the toString forms, so locations in the same system sort by name. Null parts render
	 * as "null" and still compare.
	 */
	@Override
	public int compareTo(CacheSystemLocation o) {
		return toString().compareTo(o.toString());
	}

	@Override
	public CacheSystemLocation clone() {
		try {
			return (CacheSystemLocation) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public static final CacheSystemLocation DEFAULT = new CacheSystemLocation(CacheSystem.JVM, "flushable");

}
