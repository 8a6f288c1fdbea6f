/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves: it
 * hands its work on to Spring's ClassUtils.
 */
package cn.sh.chineseall.framework.core.util;

public abstract class ClassUtils extends org.springframework.util.ClassUtils {

    /**
     * Gives the user class behind a CGLIB subclass, or the class itself.
     */
    public static Class<?> filterCglibProxyClass(Class<?> clazz) {
        return getUserClass(clazz);
    }
}
