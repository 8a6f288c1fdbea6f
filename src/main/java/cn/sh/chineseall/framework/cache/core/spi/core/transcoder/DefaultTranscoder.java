/*
 * Turns cache values into a flags word plus a payload and back. encode gives strings, boxed
 * primitives, dates and byte arrays a type code, and sends anything else, null included, through
 * the configured Encoder. It compresses when the payload reaches the threshold and shrinks, and
 * writes the flags last. decode reads the flags, decompresses if marked, then dispatches on the
 * type code, then on the encoder bits, or else yields UTF-8 text.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

import cn.sh.chineseall.framework.cache.core.spi.core.CompressUtils;
import cn.sh.chineseall.framework.cache.core.spi.core.Encoder;
import cn.sh.chineseall.framework.cache.core.spi.core.ICharset;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

final class DefaultTranscoder implements Transcoder {
    static final int SERIALIZED = 1;
    static final int FST = 0x10000;
    static final int HESSIAN = 0x20000;
    static final int HESSIAN2 = 0x40000;
    static final int COMPRESSED = 0x2;
    /**
     * Encoder bits sit in bit 0 and bits 16 to 19, and COMPRESSED is bit 1. None of these overlap
     * the type codes in SPECIAL_MASK or the high MAGIC bits.
     */
    private static final int ENCODE_MASK = 0xf0001;
    private static final int SPECIAL_MASK = 0xff00;
    /**
     * Type codes are whole values of the second byte, not independent bits. For example,
     * SPECIAL_LONG is 0x300, the same bits as BOOLEAN and INT together, so decode compares the
     * masked byte for equality.
     */
    static final int SPECIAL_BOOLEAN = 1 << 8;
    static final int SPECIAL_INT = 1 << 9;
    static final int SPECIAL_LONG = 3 << 8;
    static final int SPECIAL_DATE = 1 << 10;
    static final int SPECIAL_BYTE = 5 << 8;
    static final int SPECIAL_FLOAT = 6 << 8;
    static final int SPECIAL_DOUBLE = 7 << 8;
    static final int SPECIAL_BYTEARRAY = 1 << 11;
    /**
     * Only java is mapped, to SERIALIZED, and the reverse map lets decode turn the encoder bits
     * back into a constant.
     */
    private static final EnumMap<Encoder, Integer> ENCODER_MASK = new EnumMap<Encoder, Integer>(Encoder.class);
    private static final Map<Integer, Encoder> MASK_ENCODER = new HashMap<Integer, Encoder>();

    static {
        ENCODER_MASK.put(Encoder.java, SERIALIZED);
        MASK_ENCODER.put(SERIALIZED,Encoder.java);
    }

    private final Encoder encoder;

    DefaultTranscoder(Encoder encoder) {
        this.encoder = encoder == null ? Encoder.java : encoder;
    }

    @Override
    public Encoded encode(Object content, int compressionThreshold) {
        DefaultEncodedWriter writer = new DefaultEncodedWriter();
        encode(content, compressionThreshold, writer);
        return writer.toEncoded();
    }

    @Override
    public void encode(Object content, int compressionThreshold, EncodedWriter writer) {
        Objects.requireNonNull(writer);
        // Starting from MAGIC marks the output, since decode(byte[]) falls back to plain text when
        // these bits are absent.
        int flags = MAGIC;
        // A string gets no type code, so its flags are MAGIC alone and decode reaches the final
        // UTF-8 branch.
        if (content instanceof String) {
            writer.writeBytes(((String) content).getBytes(ICharset.DEFAULT_CHARSET));
        }else if (content instanceof Long) {
            flags |= SPECIAL_LONG;
            writer.writeBytes(TranscoderUtils.encodeNum((Long)content,8));
        }else if (content instanceof Integer) {
            flags |= SPECIAL_INT;
            writer.writeBytes(TranscoderUtils.encodeNum((int)content,4));
        }else if (content instanceof Boolean) {
            flags |= SPECIAL_BOOLEAN;
            boolean b = ((Boolean)content).booleanValue();
            writer.writeByte(b ? '1':'0');
        }else if (content instanceof Date) {
            flags |= SPECIAL_DATE;
            writer.writeBytes(TranscoderUtils.encodeNum(((Date)content).getTime(),8));
        }else if (content instanceof Byte) {
            flags |= SPECIAL_BYTE;
            writer.writeByte(((Byte)content).byteValue());
        }else if (content instanceof Float) {
            flags |= SPECIAL_FLOAT;
            writer.writeBytes(TranscoderUtils.encodeNum(Float.floatToRawIntBits(((Float)content).floatValue()),4));
        }else if (content instanceof Double) {
            flags |= SPECIAL_DOUBLE;
            writer.writeBytes(TranscoderUtils.encodeNum(Double.doubleToRawLongBits(((Double)content).doubleValue()),8));
        }else if (content instanceof byte[]){
            flags |= SPECIAL_BYTEARRAY;
            writer.writeBytes((byte[]) content);
        }else {
            // Example: a Serializable object under java gets flags MAGIC | 1, with bytes from the
            // serializer installed for that encoder.
            flags |= ENCODER_MASK.get(this.encoder);
            writer.writeBytes(this.encoder.serialize(content));
        }
        int readableBytes = writer.readableBytes();
        // A threshold of zero or less disables compression. With a threshold of 16384, a
        // 20000-byte payload is compressed, and the result is kept only if it is strictly shorter.
        if (compressionThreshold > 0 && readableBytes >= compressionThreshold){
            byte[] compressed = CompressUtils.compress(writer.array());
            if (compressed.length < readableBytes) {
                // clear must come first, because the writer rejects a second writeBytes while it
                // still holds data.
                writer.clear();
                writer.writeBytes(compressed);
                writer.writeCompressed();
                flags |= COMPRESSED;
            }
        }
        // Flags are written last because compression may still add COMPRESSED. A compressed
        // serialized object ends with MAGIC | 1 | 2.
        writer.writeFlags(flags);
    }

    @Override
    public Object decode(byte[] data) {
        Objects.requireNonNull(data,"No way to decode from null");
        if (data.length < 4) return new String(data, ICharset.DEFAULT_CHARSET);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] f = new byte[4]; buffer.get(f);
        int flags = (int) TranscoderUtils.decodeLong(f);
        // Arrays shorter than four bytes, or without the MAGIC bits, are decoded whole as text,
        // including their first four bytes.
        if ((flags & MAGIC) != MAGIC) {
            return new String(data, ICharset.DEFAULT_CHARSET);
        }
        byte[] c = new byte[data.length - 4];
        buffer.get(c);
        return decode(flags,c);
    }

    @Override
    public Object decode(int flags,byte[] data) {
        Objects.requireNonNull(data,"No way to decode from null");
        if ((flags & COMPRESSED) == COMPRESSED) {
            data = CompressUtils.decompress(data);
        }
        assert data != null;
        // Example: flags MAGIC | 0x200 mask to 0x200 and select SPECIAL_INT. The type code is
        // tested before the encoder bits, so a nonzero code wins.
        int mask = flags & SPECIAL_MASK;
        if (mask != 0) {
            Object decoded;
            switch (mask) {
                case SPECIAL_BYTE:
                    decoded = data[0];
                    break;
                case SPECIAL_BOOLEAN:
                    decoded = data[0] == '1';
                    break;
                case SPECIAL_DATE:
                    decoded = new Date(TranscoderUtils.decodeLong(data));
                    break;
                case SPECIAL_DOUBLE:
                    decoded = Double.longBitsToDouble(TranscoderUtils.decodeLong(data));
                    break;
                case SPECIAL_INT:
                    decoded = (int)TranscoderUtils.decodeLong(data);
                    break;
                case SPECIAL_LONG:
                    decoded = TranscoderUtils.decodeLong(data);
                    break;
                case SPECIAL_FLOAT:
                    decoded = Float.intBitsToFloat((int)TranscoderUtils.decodeLong(data));
                    break;
                case SPECIAL_BYTEARRAY:
                    decoded = data;
                    break;
                // Any second-byte value outside the eight defined codes, such as 0x900, ends up
                // here.
                default:
                    throw new UnsupportedOperationException("Unrecognized type mask");
            }
            return decoded;
        } else {
            // Example: flags MAGIC | 3 give 3 & 0xf0001 = 1, which maps to java. Encoder bits with
            // no mapping throw below.
            mask = flags & ENCODE_MASK;
            if (mask != 0) {
                Encoder encoderOfMask = MASK_ENCODER.get(mask);
                if (encoderOfMask == null) {
                    throw new UnsupportedOperationException("Unrecognized encode mask");
                }
                return encoderOfMask.deserialize(data);
            }
            return new String(data, ICharset.DEFAULT_CHARSET);
        }
    }

    public Encoder getEncoder() {
        return this.encoder;
    }
}
