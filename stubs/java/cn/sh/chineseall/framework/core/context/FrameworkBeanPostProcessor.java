/*
 * Stand-in for the maker's framework marker interface of this name, which no public registry
 * serves.
 */
package cn.sh.chineseall.framework.core.context;

public interface FrameworkBeanPostProcessor {
}
