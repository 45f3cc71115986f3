/*
 * Returns a new Date moved by whole days or hours, computed with a Calendar in the JVM default
 * time zone and locale. The input Date is left unchanged, and negative amounts move the result
 * backwards.
 */
package com.cyvedex.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    public static Date addDaysToDate(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addHourToDate(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
