/*
 * Pluggable inspector that maps a class to a string and carries a Spring Ordered position.
 * installed() returns the discovered inspectors as an unmodifiable list. That list is built the
 * first time Loader is initialized.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import cn.sh.chineseall.framework.spi.common.InstalledServices;

import java.util.Collections;
import java.util.List;

import org.springframework.core.Ordered;

public interface CacheRevisionInspector extends Ordered {

	static List<CacheRevisionInspector> installed() {
		return Loader.installed;
	}

	String inspect(Class<?> clazz);

	abstract class Loader {

		private static final List<CacheRevisionInspector> installed = Collections
				.unmodifiableList(InstalledServices.installedList(CacheRevisionInspector.class));

	}

}
