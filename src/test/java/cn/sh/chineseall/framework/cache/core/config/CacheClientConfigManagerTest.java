package cn.sh.chineseall.framework.cache.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheClientConfigManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void configsAreReadByName() throws Exception {
        try {
            CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "local");
            fail("no configuration is present");
        } catch (RuntimeException expected) {
        }
        File file = folder.newFile("cache-conf.json");
        FileUtils.writeStringToFile(file, "{\"JVM\": [{\"name\": \"local\"}, {\"name\": \"other\"}]}",
                StandardCharsets.UTF_8);
        CacheClientConfigManager.setConfigFile(file.getPath());
        assertEquals("local", CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "local").getName());
        assertEquals(CacheClientConfig.class, CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "other").getClass());
        assertNull(CacheClientConfigManager.getCacheClientConfig(CacheSystem.JVM, "missing"));
    }
}
