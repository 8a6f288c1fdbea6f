/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves: it
 * hands its work on to Spring AOP.
 */
package cn.sh.chineseall.framework.core.util;

import org.springframework.aop.framework.Advised;
import org.springframework.aop.support.AopUtils;

public abstract class AopTargetUtils {

    /**
     * Unwraps Spring AOP proxies, one level after another, down to the target object.
     */
    public static Object getTarget(Object bean) throws Exception {
        Object target = bean;
        while (AopUtils.isAopProxy(target) && target instanceof Advised) {
            target = ((Advised) target).getTargetSource().getTarget();
        }
        return target;
    }
}
