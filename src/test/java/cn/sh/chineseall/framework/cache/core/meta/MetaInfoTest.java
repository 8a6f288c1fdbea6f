/*
 * Checks cache metadata and expiry. The cache-method parser rejects method shapes it cannot cache.
 * A bean's own @CacheExpiration wins over a disabled one on its cache type. ExpirationCalculator
 * turns a policy and a number of seconds into a time to live. The today, this_week and this_month
 * policies are compared with the seconds left until the end of the day, of the week (ending
 * Sunday) and of the month by the local clock.
 */
package cn.sh.chineseall.framework.cache.core.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.annotation.CacheMethod;
import cn.sh.chineseall.framework.cache.core.annotation.CacheParameter;
import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;
import cn.sh.chineseall.framework.cache.core.support.ExpirationCalculator;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MetaInfoTest {

    /**
     * Each method has one shape the parser rejects: a final method; two multiple parameters; an
     * ArrayList parameter rather than the Collection or Set accepted elsewhere; and a List return
     * from a multiple method where accepted methods return a Map.
     */
    public static class Methods {
        @CacheMethod
        public final String loadFinal(@CacheParameter("id") long id) {
            return null;
        }

        @CacheMethod
        public Map<Long, String> loadTwo(@CacheParameter(value = "a", multiple = true) List<Long> a,
                                         @CacheParameter(value = "b", multiple = true) List<Long> b) {
            return null;
        }

        @CacheMethod
        public Map<Long, String> loadArrayList(@CacheParameter(value = "id", multiple = true) ArrayList<Long> ids) {
            return null;
        }

        @CacheMethod
        public List<String> loadList(@CacheParameter(value = "id", multiple = true) Collection<Long> ids) {
            return null;
        }
    }

    @Test
    public void methodParserRefusesInvalidCacheMethods() throws Exception {
        // Each name is matched against the public methods, and every match must make parse throw
        // IllegalArgumentException.
        for (String name : new String[] { "loadFinal", "loadTwo", "loadArrayList", "loadList" }) {
            for (java.lang.reflect.Method method : Methods.class.getMethods()) {
                if (method.getName().equals(name)) {
                    try {
                        CacheMethodMetaInfoParser.parse(method);
                        fail(name + " was accepted");
                    } catch (IllegalArgumentException expected) {
                    }
                }
            }
        }
    }

    /**
     * The cache type switches expiration off at the type level.
     */
    @CacheExpiration(enable = false)
    public static class DisabledExpiration {
    }

    /**
     * The bean-level 600 seconds is what calculateExpiration returns, even though the annotation
     * on the type disables expiration.
     */
    @CacheBean(type = DisabledExpiration.class, expiration = @CacheExpiration(value = 600))
    public static class DisabledExpirationDao {
    }

    @Test
    public void beanExpirationPassesOverADisabledAnnotationOnTheCacheType() {
        assertEquals(600, CacheBeanMetaInfoParser.parse(DisabledExpirationDao.class).calculateExpiration());
    }

    @Test
    public void expirationPolicies() {
        // Under the fixed policy a negative input gives 0, and a positive one passes through
        // unchanged: 30 stays 30.
        assertEquals(0, ExpirationCalculator.expirationInSeconds(CachedObjectExpirationPolicy.fixed, -5));
        assertEquals(30, ExpirationCalculator.expirationInSeconds(CachedObjectExpirationPolicy.fixed, 30));
        LocalDateTime now = LocalDateTime.now();
        // Seconds left until midnight. At 18:00, for example, this is 86400 - 64800 = 21600.
        int secondsToday = 86400 - now.toLocalTime().toSecondOfDay();
        assertWithin(secondsToday, ExpirationCalculator.expirationInSeconds(CachedObjectExpirationPolicy.today, 0));
        // Monday is 1 and Sunday is 7. On a Wednesday (3), four whole days remain after today, so
        // 4 * 86400 is added.
        int daysLeftInWeek = DayOfWeek.SUNDAY.getValue() - now.getDayOfWeek().getValue();
        assertWithin(secondsToday + daysLeftInWeek * 86400,
                ExpirationCalculator.expirationInSeconds(CachedObjectExpirationPolicy.this_week, 0));
        // On day 10 of a 30-day month, for example, 20 whole days remain after today.
        int daysLeftInMonth = YearMonth.from(now).lengthOfMonth() - now.getDayOfMonth();
        assertWithin(secondsToday + daysLeftInMonth * 86400,
                ExpirationCalculator.expirationInSeconds(CachedObjectExpirationPolicy.this_month, 0));
    }

    /**
     * With an expected value of 21600, any result from 17999 to 25201 passes.
     */
    private static void assertWithin(int expected, int actual) {
        // an hour either way for a change of daylight saving time
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 3601);
    }
}
