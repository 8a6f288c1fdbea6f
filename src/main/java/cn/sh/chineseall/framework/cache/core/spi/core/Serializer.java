/*
 * Declares what a serialization format provides. load finds the installed implementation for an
 * encoder constant and returns null for a null constant or one with nothing installed.
 */
package cn.sh.chineseall.framework.cache.core.spi.core;

import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {
    public Encoder getEncoder();

    public byte[] serialize(Object object);

    public Object deserialize(byte[] bytes);

    public Object objectInput(InputStream in);

    public Object objectOutput(OutputStream out);

    public static Serializer load(Encoder encoder) {
        return encoder == null ? null : InstalledSerializer.installed.get(encoder);
    }
}
