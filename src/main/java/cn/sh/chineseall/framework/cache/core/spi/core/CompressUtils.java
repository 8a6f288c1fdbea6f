/*
 * Gzips and ungzips whole byte arrays in memory and turns IOExceptions into UncheckedIOException,
 * so callers need no throws clause.
 */
package cn.sh.chineseall.framework.cache.core.spi.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public final class CompressUtils {
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so out is read only after the try block
        // ends.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            // Input that is not gzip data fails here as an UncheckedIOException.
            return IOUtils.toByteArray(gzip);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
