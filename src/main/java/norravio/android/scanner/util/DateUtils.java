package norravio.android.scanner.util;

import java.util.Calendar;

/**
 * Day arithmetic for grouping documents by the day they were saved (local time).
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the start (00:00:00.000, local time) of the day holding {@code timeInMillis}
     */
    public static long accurateToDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return startOfDay(calendar).getTimeInMillis();
    }

    /**
     * @return the start of today
     */
    public static long getTodayStartTime() {
        return accurateToDay(System.currentTimeMillis());
    }

    /**
     * @return the start of yesterday
     */
    public static long getYesterdayStartTime() {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * @return the start of the first day of the current week
     */
    public static long getWeekStartTime() {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTimeInMillis();
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
