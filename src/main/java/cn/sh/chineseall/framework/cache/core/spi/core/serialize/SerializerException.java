/*
 * Unchecked exception for serialization failures, built from either a message or a cause, so
 * callers need not declare it.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.serialize;

public class SerializerException extends RuntimeException {
    private static final long serialVersionUID = -2137503618736281524L;

    public SerializerException(String message) {
        super(message);
    }

    public SerializerException(Throwable cause) {
        super(cause);
    }
}
