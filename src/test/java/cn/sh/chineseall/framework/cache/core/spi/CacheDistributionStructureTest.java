/*
 * Checks that a CacheDistributionStructure subclass takes its cache and key prefix from its
 * @CacheBean: the JVM cache named "documents" and Document's "doc" prefix. Keys are the prefix
 * followed by name=value pairs joined with colons, and deleteCache removes entries by key.
 */
package cn.sh.chineseall.framework.cache.core.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.annotation.CachePrefix;
import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;

import java.io.Serializable;
import java.util.Arrays;

import org.junit.Test;

public class CacheDistributionStructureTest {

    @CachePrefix(prefix = "doc")
    public static class Document implements Serializable {
    }

    @CacheBean(type = Document.class, cacheName = "documents")
    public static class DocumentStructure extends CacheDistributionStructure<Document> {
    }

    @Test
    public void structureGeneratesAndDeletesKeysOfItsDocumentClass() {
        DocumentStructure structure = new DocumentStructure();
        // getCache returns the very instance the JVM system gives for "documents".
        assertSame(CacheSystem.JVM.getCache("documents"), structure.getCache());
        String key = structure.generateCacheKey("id", 1);
        assertEquals("doc:id=1", key);
        // Names and values pair up in order, each adding ":name=value" after the prefix.
        assertEquals("doc:id=2:v=a", structure.generateCacheKey(new String[] { "id", "v" }, new Object[] { 2, "a" }));
        structure.getCache().set(key, 0, "one");
        structure.deleteCache(Arrays.asList(key));
        assertNull(structure.getCache().get(key));
    }
}
