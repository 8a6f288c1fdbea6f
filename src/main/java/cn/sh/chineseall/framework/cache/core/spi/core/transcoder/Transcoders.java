/*
 * Builds one DefaultTranscoder per encoder constant at class load and hands out those shared
 * instances. DEFAULT_TRANSCODER is the instance for java.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

import cn.sh.chineseall.framework.cache.core.spi.core.Encoder;

import java.util.Arrays;
import java.util.EnumMap;

public final class Transcoders {
    private static final EnumMap<Encoder,Transcoder> transcoderPool = new EnumMap<Encoder,Transcoder>(Encoder.class);
    static {
        Arrays.stream(Encoder.values()).forEach(e -> {
            transcoderPool.put(e,newTranscoder(e));
        });
    }
    private static Transcoder newTranscoder(Encoder encoder) {
        return new DefaultTranscoder(encoder);
    }

    public static final Transcoder DEFAULT_TRANSCODER;
    static {
        DEFAULT_TRANSCODER = getTranscoder(Encoder.java);
    }

    public static final Transcoder getTranscoder(Encoder encoder) {
        return transcoderPool.get(encoder);
    }
}
