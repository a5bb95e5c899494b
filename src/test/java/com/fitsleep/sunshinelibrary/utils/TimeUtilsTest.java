/*
 * Checks the conversions that logs and grant times depend on, under a fixed time zone, and the
 * number of days per month that feeds the day wheel.
 */
package com.fitsleep.sunshinelibrary.utils;

import com.valtalia.library.utils.DateUtils;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class TimeUtilsTest {

    @Test
    public void formatsAsTheLogsAndGrantsUseThem() {
        TimeZone zone = TimeZone.getDefault();
        // The expected strings are wall-clock times in UTC+8, so the test sets the default zone
        // and restores it in finally. Worked example: 1556698800000 ms is 2019-05-01 08:20 UTC,
        // which is 16:20 in Shanghai.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // the logs turn the server's milliseconds into seconds first
            assertEquals("2019-05-01 16:20:00", TimeUtils.convertTotime(1556698800000L / 1000));
            assertEquals("2019/05/01 16:20", DateUtils.longToString(1556698800000L, "yyyy/MM/dd HH:mm"));
            // a grant's start: picked as "yyyy-MM-dd HH:mm", sent as milliseconds
            assertEquals("2019-05-01 16:20", TimeUtils.convertToYYMMDDHHMM(1556698800L));
            assertEquals(1556698800000L, TimeUtils.getTimelong("2019-05-01 16:20" + ":00"));
            // A date with no time part gives 0 rather than throwing.
            assertEquals(0, TimeUtils.getTimelong("2019-05-01"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // the day wheel: months 1-12
        assertEquals(29, TimeUtils.getDay(2020, 2));
        // Months are 1-based. February has 28 days in 2019 and 29 in the leap year 2020, December
        // has 31 and November 30.
        assertEquals(28, TimeUtils.getDay(2019, 2));
        assertEquals(31, TimeUtils.getDay(2019, 12));
        assertEquals(30, TimeUtils.getDay(2019, 11));
    }
}
