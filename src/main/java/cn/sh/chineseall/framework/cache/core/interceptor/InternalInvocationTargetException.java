/*
 * Unchecked wrapper carrying another throwable in a package-visible field, without setting it as
 * the cause.
 */
package cn.sh.chineseall.framework.cache.core.interceptor;

class InternalInvocationTargetException extends RuntimeException {

    private static final long serialVersionUID = 710048721396780073L;

    final Throwable throwable;

    public InternalInvocationTargetException(Throwable throwable) {
        this.throwable = throwable;
    }

}
