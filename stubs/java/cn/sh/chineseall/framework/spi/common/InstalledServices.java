/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves: it
 * hands its work on to java.util.ServiceLoader and Spring's OrderComparator.
 */
package cn.sh.chineseall.framework.spi.common;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.springframework.core.OrderComparator;

public abstract class InstalledServices {

    /**
     * The implementations listed under META-INF/services, in their order.
     */
    public static <T> List<T> installedList(Class<T> type) {
        List<T> list = new ArrayList<>();
        ServiceLoader.load(type).forEach(list::add);
        OrderComparator.sort(list);
        return list;
    }

    /**
     * The first installed implementation, or null when none is.
     */
    public static <T> T installedFirst(Class<T> type) {
        List<T> list = installedList(type);
        return list.isEmpty() ? null : list.get(0);
    }
}
