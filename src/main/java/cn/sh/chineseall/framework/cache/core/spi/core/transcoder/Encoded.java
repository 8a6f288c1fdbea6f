/*
 * Exposes an encoded value's flags and payload separately, and through fuse as one array.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

public interface Encoded {
    public int getFlags();
    public byte[] getData();
    public byte[] fuse();
}
