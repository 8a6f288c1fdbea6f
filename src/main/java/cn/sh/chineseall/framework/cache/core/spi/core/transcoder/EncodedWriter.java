/*
 * Receives the flags, payload and compression mark as a transcoder builds them. It lets the
 * payload be read back and replaced, and produces the Encoded result.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

public interface EncodedWriter {
    public void writeFlags(int flags);
    public void writeCompressed();
    public void writeByte(int src);
    public void writeBytes(byte[] src);
    public int readableBytes();
    public byte[] array();
    public void clear();
    public Encoded toEncoded();
    public boolean isCompressed();
}
