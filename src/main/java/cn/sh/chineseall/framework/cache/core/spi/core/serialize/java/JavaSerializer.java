/*
 * Implements the java encoder with standard Java object serialization through SerializationUtils.
 * It also opens object streams over a caller's streams, and each failure surfaces as
 * SerializerException.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.serialize.java;

import cn.sh.chineseall.framework.cache.core.spi.core.Encoder;
import cn.sh.chineseall.framework.cache.core.spi.core.serialize.AbstractSerializer;
import cn.sh.chineseall.framework.cache.core.spi.core.serialize.SerializerException;
import cn.sh.chineseall.framework.core.repackaged.org.apache.commons.lang3.SerializationUtils;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class JavaSerializer extends AbstractSerializer {
    @Override
    public Encoder getEncoder() {
        return Encoder.java;
    }

    @Override
    public byte[] serialize(Object object) {
        // Null passes this check and goes to SerializationUtils; any other value must implement
        // Serializable.
        if (object != null && !(object instanceof Serializable))
            throw new SerializerException("The object to be serialized must be Serializable");
        try {
            return SerializationUtils.serialize((Serializable)object);
        }catch (Exception ex) {
            throw new SerializerException(ex);
        }
    }

    @Override
    public Object deserialize(byte[] bytes) {
        try {
            // Malformed or truncated bytes fail here and come back wrapped, not as the library's
            // own exception.
            return SerializationUtils.deserialize(bytes);
        }catch (Exception ex) {
            throw new SerializerException(ex);
        }
    }

    @Override
    public Object objectInput(InputStream in) {
        try {
            // The ObjectInputStream constructor reads the stream header from in straight away, so
            // an empty or non-serialized stream fails at this call.
            return new ObjectInputStream(in);
        }catch (Exception ex) {
            throw new SerializerException(ex);
        }
    }

    @Override
    public Object objectOutput(OutputStream out) {
        try {
            // The ObjectOutputStream constructor writes its stream header to out as soon as it
            // runs.
            return new ObjectOutputStream(out);
        }catch (Exception ex) {
            throw new SerializerException(ex);
        }
    }
}
