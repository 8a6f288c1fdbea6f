/*
 * Collects the flags and payload a transcoder produces, then packs them into a ByteBufferEncoded.
 * Flags may be written once, and data once per clear. A second write throws IllegalStateException,
 * and toEncoded throws until both are present.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

public class DefaultEncodedWriter implements EncodedWriter {
    protected Integer flags;
    protected byte[] data;
    protected boolean compressed;

    @Override
    public void writeFlags(int flags) {
        if (this.flags != null) throw new IllegalStateException();
        this.flags = flags;
    }

    @Override
    public void writeCompressed() {
        this.compressed = true;
    }

    @Override
    public void writeByte(int src) {
        if (this.data != null) throw new IllegalStateException();
        this.data = new byte[1];
        this.data[0] = (byte) src;
    }

    @Override
    public void writeBytes(byte[] src) {
        if (this.data != null) throw new IllegalStateException();
        // Keeps the caller's array rather than copying it, so later changes to that array show in
        // the result.
        this.data = src;
    }

    @Override
    public int readableBytes() {
        // Throws NullPointerException if no data has been written yet.
        return this.data.length;
    }

    @Override
    public byte[] array() {
        return this.data;
    }

    @Override
    public void clear() {
        this.data = null;
    }

    @Override
    public Encoded toEncoded() {
        if (this.flags == null || this.data == null) throw new IllegalStateException();
        return new ByteBufferEncoded(this.flags, this.data);
    }

    @Override
    public boolean isCompressed() {
        return this.compressed;
    }
}
