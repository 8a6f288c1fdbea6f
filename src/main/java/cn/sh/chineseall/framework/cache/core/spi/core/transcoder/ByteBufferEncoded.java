/*
 * Packs a flags word and a payload into one read-only buffer, with four flag bytes first and the
 * data after them. It hands out copies of the flags, the payload or both. Each accessor moves the
 * buffer position and then sets it back to zero, which fuse relies on.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class ByteBufferEncoded implements Encoded {
    private final ByteBuffer buffer;
    private final int length;

    public final ByteBuffer intern() {
        return this.buffer;
    }

    public ByteBufferEncoded(int flags,byte[] data) {
        Objects.requireNonNull(data);
        // Encoded at width 4, which matches the offset that getData reads the payload from.
        byte[] f = TranscoderUtils.encodeNum(flags,4);
        ByteBuffer buffer = ByteBuffer.allocate(f.length + data.length);
        buffer.put(f);buffer.put(data);
        this.buffer = buffer.asReadOnlyBuffer();
        this.buffer.position(0);
        this.length = data.length;
    }

    @Override
    public int getFlags() {
        this.buffer.position(0);
        byte[] f = new byte[4];
        this.buffer.get(f); this.buffer.position(0);
        return (int)TranscoderUtils.decodeLong(f);
    }

    @Override
    public byte[] getData() {
        this.buffer.position(4);
        byte[] data = new byte[length];
        this.buffer.get(data);
        this.buffer.position(0);
        return data;
    }

    @Override
    public byte[] fuse() {
        byte[] data = new byte[length + 4];
        this.buffer.get(data,0,data.length);this.buffer.position(0);
        return data;
    }
}
