/*
 * Holds the UTF-8 charset that the transcoder uses to turn strings into bytes and back.
 */
package cn.sh.chineseall.framework.cache.core.spi.core;

import java.nio.charset.Charset;

public interface ICharset {
    public static final Charset
        DEFAULT_CHARSET = Charset.forName("UTF-8");

    public static Charset defaultCharset() { return DEFAULT_CHARSET; }
}
