/*
 * Checks the key shapes CacheKeyGenerator builds. The prefix comes from a string or from
 * @CachePrefix, which is found on a superclass too. Without a prefix, the class name is used,
 * followed by any @CacheRevision. After that come either bare values or name=value pairs, joined
 * with colons. The file also checks AnnotationUtils' lookup through superclasses and
 * CacheTypeValidation refusing a type that differs from the bean's.
 */
package cn.sh.chineseall.framework.cache.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.annotation.CachePrefix;
import cn.sh.chineseall.framework.cache.core.annotation.CacheRevision;
import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfoParser;
import cn.sh.chineseall.framework.cache.core.support.CacheTypeValidation;

import org.junit.Test;

public class CacheKeyTest {

    @CachePrefix(prefix = "user")
    public static class User {
    }

    public static class Admin extends User {
    }

    @CacheRevision("v2")
    public static class Order {
    }

    @Test
    public void cacheKeyShapes() {
        // With no values the key still ends in a colon.
        assertEquals("x:", CacheKeyGenerator.generateCacheKey("x", null, new Object[0]));
        assertEquals("x:1", CacheKeyGenerator.generateCacheKey("x", null, new Object[] { 1 }));
        // The space in "a b" becomes an underscore in the key.
        assertEquals("user:id=1:name=a_b", CacheKeyGenerator.generateCacheKey(User.class,
                new String[] { "id", "name" }, new Object[] { 1, "a b" }));
        // Admin has no prefix of its own and takes "user" from User.
        assertEquals("user:7", CacheKeyGenerator.generateCacheKey(Admin.class, null, 7));
        // Without a prefix, the full class name is used and the revision follows it.
        assertEquals(Order.class.getName() + ":v2:id=3", CacheKeyGenerator.generateCacheKey(Order.class, "id", 3));
    }

    @Test
    public void annotationUtilsFindsAnAnnotationOnASuperclass() {
        assertTrue(AnnotationUtils.isAnnotationPresent(Admin.class, CachePrefix.class));
        assertNotNull(AnnotationUtils.getAnnotation(Admin.class, CachePrefix.class));
    }

    @CacheBean(type = User.class)
    public static class UserDao {
    }

    @Test(expected = IllegalStateException.class)
    public void cacheTypeValidationRefusesAMismatch() {
        // UserDao declares User as its type, so validating it against Order throws
        // IllegalStateException.
        CacheTypeValidation.validate(CacheBeanMetaInfoParser.parse(UserDao.class), UserDao.class, Order.class);
    }
}
