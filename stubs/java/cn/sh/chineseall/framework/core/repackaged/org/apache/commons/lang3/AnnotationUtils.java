/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves: it
 * hands all of its work on to commons-lang3.
 */
package cn.sh.chineseall.framework.core.repackaged.org.apache.commons.lang3;

public class AnnotationUtils extends org.apache.commons.lang3.AnnotationUtils {
}
