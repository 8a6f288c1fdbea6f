/*
 * Maps a one-byte id to a serialization format and makes each constant a Serializer itself. Each
 * call is forwarded to the implementation installed for that constant, which is looked up again
 * through Serializer.load on every call rather than cached. An id missing from the lookup map,
 * null included, resolves to a default constant.
 */
package cn.sh.chineseall.framework.cache.core.spi.core;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum Encoder implements Serializer {
    java((byte) 1);
    private static final Map<Byte, Encoder> ID_MAP = new HashMap<Byte, Encoder>();

    static {
        Arrays.stream(Encoder.values()).forEach(e -> {
            ID_MAP.put(e.id, e);
        });
    }

    private final byte id;

    private Encoder(byte id) {
        this.id = id;
    }

    /**
     * With no default given, an unknown or null id resolves to java.
     */
    public static final Encoder fromId(Byte id) {
        return fromId(id, Encoder.java);
    }

    public static final Encoder fromId(Byte id, Encoder defaultEncoder) {
        return ID_MAP.getOrDefault(id, defaultEncoder);
    }

    /**
     * Throws UnsupportedOperationException when no installed Serializer reports this constant from
     * getEncoder.
     */
    private Serializer getSerializer() {
        Serializer serializer = Serializer.load(this);
        if (serializer == null) {
            throw new UnsupportedOperationException();
        }
        return serializer;
    }

    public final byte getId() {
        return id;
    }

    @Override
    public Encoder getEncoder() {
        return this.getSerializer().getEncoder();
    }

    @Override
    public byte[] serialize(Object object) {
        return this.getSerializer().serialize(object);
    }

    @Override
    public Object deserialize(byte[] bytes) {
        return this.getSerializer().deserialize(bytes);
    }

    @Override
    public Object objectInput(InputStream in) {
        return this.getSerializer().objectInput(in);
    }

    @Override
    public Object objectOutput(OutputStream out) {
        return this.getSerializer().objectOutput(out);
    }
}
