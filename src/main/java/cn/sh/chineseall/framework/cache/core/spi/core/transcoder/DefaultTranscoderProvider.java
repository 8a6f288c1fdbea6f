/*
 * Supplies the shared transcoder built for the java encoder, returning the same instance on every
 * call.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

public final class DefaultTranscoderProvider implements TranscoderProvider {
    @Override
    public Transcoder provideTranscoder() {
        return Transcoders.DEFAULT_TRANSCODER;
    }
}
