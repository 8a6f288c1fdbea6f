/*
 * Converts values to flagged byte payloads and back, with a default encode that applies the
 * standard compression threshold.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

import cn.sh.chineseall.framework.cache.core.spi.core.CompressionThreshold;

public interface Transcoder {
    /**
     * These high bits tag a flags word as transcoder output. attachMagic sets them, and
     * eliminateMagic clears them, leaving only the lower flag bits.
     */
    public static final int MAGIC = 0xEAC00000;

    public static int attachMagic(int i) {
        return MAGIC | i;
    }

    public static int eliminateMagic(int i) {
        return ~MAGIC & i;
    }

    public static final int DEFAULT_COMPRESSION_THRESHOLD = CompressionThreshold._16K.getSize();

    public default Encoded encode(Object content) {
        return this.encode(content, DEFAULT_COMPRESSION_THRESHOLD);
    }

    public Encoded encode(Object content, int compressionThreshold);

    public void encode(Object content, int compressionThreshold, EncodedWriter writer);

    public Object decode(byte[] data);

    public Object decode(int flags, byte[] data);
}
