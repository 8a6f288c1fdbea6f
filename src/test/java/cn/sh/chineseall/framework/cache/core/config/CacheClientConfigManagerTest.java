/*
 * Checks that cache client configurations are looked up by cache system and by name from a JSON
 * document that maps a cache system name to an array of entries, each carrying a name. The test
 * first finds no configuration at all. It then finds one packaged as cache-conf.json in a jar
 * reached through the thread's context class loader, and finally one read from a file named with
 * setConfigFile.
 */
package cn.sh.chineseall.framework.cache.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheClientConfigManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void configsAreReadByName() throws Exception {
        // With no configuration reachable, the lookup must throw rather than return null. This
        // step comes first because the later steps make configuration visible.
        try {
            CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "local");
            fail("no configuration is present");
        } catch (RuntimeException expected) {
        }
        // packaged in a jar on the classpath
        File jar = folder.newFile("conf.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("cache-conf.json"));
            out.write("{\"JVM\": [{\"name\": \"packaged\"}]}".getBytes(StandardCharsets.UTF_8));
        }
        // The context class loader is swapped so the manager can see the jar's resource. It is
        // restored in finally so the later steps and other tests see the original loader.
        ClassLoader original = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, original)) {
            Thread.currentThread().setContextClassLoader(loader);
            assertEquals("packaged", CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "packaged").getName());
        } finally {
            Thread.currentThread().setContextClassLoader(original);
        }
        File file = folder.newFile("cache-conf.json");
        FileUtils.writeStringToFile(file, "{\"JVM\": [{\"name\": \"local\"}, {\"name\": \"other\"}]}",
                StandardCharsets.UTF_8);
        // Once the manager points at this file, "local" and "other" resolve from it, and
        // "missing", which has no entry, yields null rather than an exception.
        CacheClientConfigManager.setConfigFile(file.getPath());
        assertEquals("local", CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "local").getName());
        // A JVM entry is read as the base CacheClientConfig class itself, not as a subclass.
        assertEquals(CacheClientConfig.class, CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "other").getClass());
        assertNull(CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "missing"));
    }
}
