/*
 * Checks the default transcoder that turns cache values into bytes and back. Each value type
 * round-trips through encode, fuse and decode. Values above a given threshold are compressed and
 * flagged. Bytes without the encoder's marker decode as text. The java Encoder must serialize
 * through the installed serializer and refuse non-serializable objects with SerializerException.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.sh.chineseall.framework.cache.core.spi.core.Encoder;
import cn.sh.chineseall.framework.cache.core.spi.core.ICharset;
import cn.sh.chineseall.framework.cache.core.spi.core.serialize.SerializerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

public class TranscoderTest {
    private final Transcoder transcoder = TranscoderProvider.getTranscoder();

    @Test
    public void eachKindOfValueReadsBackEqual() {
        List<Object> values = Arrays.asList("text", -7L, -42, true, false, new Date(1234567890L), (byte) -3,
                1.5f, -2.25d, new ArrayList<>(Arrays.asList("a", "b")));
        for (Object value : values) {
            // fuse produces the single byte array that decode takes back.
            assertEquals(value, transcoder.decode(transcoder.encode(value).fuse()));
        }
        byte[] bytes = { 0, 1, 2 };
        // Arrays do not override equals, so the bytes are compared by content.
        assertArrayEquals(bytes, (byte[]) transcoder.decode(transcoder.encode(bytes).fuse()));
    }

    @Test
    public void valuesAboveTheThresholdAreCompressed() {
        String text = StringUtils.repeat("compress me ", 200);
        // 12 characters repeated 200 times is 2400 characters, over the 1024 threshold, so the
        // COMPRESSED flag is set. encode without a threshold leaves the flag clear.
        Encoded encoded = transcoder.encode(text, 1024);
        assertEquals(DefaultTranscoder.COMPRESSED, encoded.getFlags() & DefaultTranscoder.COMPRESSED);
        assertTrue(encoded.getData().length < text.length());
        assertEquals(text, transcoder.decode(encoded.fuse()));
        assertEquals(0, transcoder.encode(text).getFlags() & DefaultTranscoder.COMPRESSED);
    }

    @Test
    public void bytesWithoutTheMagicReadAsText() {
        assertEquals("plain", transcoder.decode("plain".getBytes(ICharset.DEFAULT_CHARSET)));
        assertEquals("ab", transcoder.decode("ab".getBytes(ICharset.DEFAULT_CHARSET)));
    }

    @Test
    public void encoderSerializesThroughTheInstalledSerializer() {
        Date date = new Date();
        assertEquals(date, Encoder.java.deserialize(Encoder.java.serialize(date)));
        assertEquals(Encoder.java, Encoder.java.getEncoder());
        assertNotEquals(0, Encoder.java.serialize(date).length);
    }

    @Test(expected = SerializerException.class)
    public void encoderRefusesANonSerializableObject() {
        // Object does not implement Serializable, so serialization must fail.
        Encoder.java.serialize(new Object());
    }
}
