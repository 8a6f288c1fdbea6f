/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves.
 */
package cn.sh.chineseall.framework.lang;

public abstract class SafeConverter {

    /**
     * null is false.
     */
    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }
}
