package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

public final class TranscoderUtils {
    /**
     * The lowest size bytes of the value, big-endian.
     */
    public static byte[] encodeNum(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    /**
     * The big-endian value of all the bytes.
     */
    public static long decodeLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
