/*
 * Stand-in for the maker's framework helper of this name, which no public registry serves.
 */
package cn.sh.chineseall.framework.lang.calendar;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAdjusters;

/**
 * Seconds from now to the start of the next day, week (Monday) or month, in the default time zone.
 */
public abstract class DateUtils {

    public static int getCurrentToDayEndSecond() {
        return secondsUntil(day -> day.plus(1, ChronoUnit.DAYS));
    }

    public static int getCurrentToWeekEndSecond() {
        return secondsUntil(TemporalAdjusters.next(DayOfWeek.MONDAY));
    }

    public static int getCurrentToMonthEndSecond() {
        return secondsUntil(TemporalAdjusters.firstDayOfNextMonth());
    }

    private static int secondsUntil(TemporalAdjuster nextStart) {
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime start = now.toLocalDate().with(nextStart).atStartOfDay(now.getZone());
        return (int) Duration.between(now, start).getSeconds();
    }
}
