/*
 * Offers one size, 16 KiB (16384 bytes), which RedisCache passes to its transcoder's encode.
 */
package cn.sh.chineseall.framework.cache.core.spi.core;

public enum CompressionThreshold {
    _16K(16 * 1024);

    private final int size;

    private CompressionThreshold(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
