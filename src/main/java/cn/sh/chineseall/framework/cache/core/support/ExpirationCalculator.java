package cn.sh.chineseall.framework.cache.core.support;

import cn.sh.chineseall.framework.cache.core.annotation.CacheExpiration;
import cn.sh.chineseall.framework.cache.core.annotation.CachedObjectExpirationPolicy;
import cn.sh.chineseall.framework.lang.calendar.DateUtils;

import java.util.Objects;

/**
 * Calculate the expiration(in seconds) of a cached object based on
 * {@link CacheExpiration @CacheExpiration}.
 */
public abstract class ExpirationCalculator {

    /**
     * <p>Calculate the expiration of a cached object in the number of seconds.
     *
     * <p>Note that null {@link CacheExpiration annotation} will cause NullPointerException,
     * and a disabled one will cause IllegalArgumentException.
     *
     * @param annotation The cache expiration config
     * @return The number of seconds before the cached object expires
     */
    public static int expirationInSeconds(CacheExpiration annotation) {
        Objects.requireNonNull(annotation, "@CacheExpiration is required");
        // A disabled annotation is rejected before its policy or value is read.
        if (! annotation.enable())
            throw new IllegalArgumentException("@CacheExpiration is not enabled");
        return expirationInSeconds(annotation.policy(), annotation.value());
    }

    /**
     * <p>Calculate the expiration of a cached object in the number of seconds.
     *
     * @param policy The time interval until the cached object expires
     * @param value The fixed number of seconds if the policy
     *              parameter is {@link CachedObjectExpirationPolicy#fixed}
     * @return The number of seconds before the cached object expires
     */
    public static int expirationInSeconds(CachedObjectExpirationPolicy policy,
                                          int value) {
        Objects.requireNonNull(policy, "CachedObjectExpirationPolicy is required");
        switch (policy) {
            // Negative fixed values are clamped, e.g. -5 gives 0.
            case fixed:  return Math.max(0, value);
            // The calendar policies return the seconds left in the current period from DateUtils,
            // and the value argument is ignored.
            case today:  return DateUtils.getCurrentToDayEndSecond();
            case this_week:  return DateUtils.getCurrentToWeekEndSecond();
            case this_month:  return DateUtils.getCurrentToMonthEndSecond();
            // Reached only by a policy constant not listed above.
            default:
                throw new UnsupportedOperationException();
        }
    }
}
