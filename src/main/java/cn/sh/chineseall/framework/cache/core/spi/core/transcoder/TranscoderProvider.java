/*
 * Finds the first installed provider once, when getTranscoder first touches the nested holder
 * class, and asks that provider for a transcoder on each call.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.transcoder;

import cn.sh.chineseall.framework.spi.common.InstalledServices;

import java.util.Objects;

public interface TranscoderProvider {
    abstract class Loader {
        private static final TranscoderProvider installed;

        static {
            installed = InstalledServices.installedFirst(TranscoderProvider.class);
        }
    }

    public static Transcoder getTranscoder() {
        // Fails on every call when the one-time lookup found no provider.
        Objects.requireNonNull(Loader.installed,"No TranscoderProvider installed");
        return Loader.installed.provideTranscoder();
    }

    public Transcoder provideTranscoder();
}
