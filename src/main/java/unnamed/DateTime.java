/*
 * Holds one local date and time to the second. now() reads the default-zone Calendar, and
 * getTime() turns the fields back into epoch milliseconds through the same zone. Ordering,
 * equality and hashing use a packed long key instead of the Calendar, so comparing two dates needs
 * no time-zone work.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A date and time to the second, in the phone's time zone.
 */
public final class DateTime {
    /** The "never expires" date of the database format. */
    public static final DateTime NEVER = new DateTime(28, 12, 2999, 23, 59, 59);

    /**
     * February is listed with 29 days; isValid lowers it to 28 in non-leap years.
     */
    private static final int[] DAYS = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public final int day;
    public final int month;
    public final int year;
    public final int hour;
    public final int minute;
    public final int second;

    public DateTime(int day, int month, int year, int hour, int minute, int second) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static DateTime now() {
        // Calendar counts months from 0, hence the +1; the other fields keep their Calendar
        // meaning.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        return new DateTime(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** True for a real calendar date (leap years counted) and time of day. */
    public final boolean isValid() {
        if (year < 1 || year > 9999 || month < 1 || month > 12 || day < 1 || hour < 0 || hour > 23
                || minute < 0 || minute > 59 || second < 0 || second > 59) {
            return false;
        }
        // Gregorian rule: 1900 is not a leap year, 2000 and 2024 are.
        boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        return day <= (month == 2 && !leap ? 28 : DAYS[month - 1]);
    }

    /** Milliseconds since 1970 of this date. */
    public final long getTime() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        // Milliseconds are zeroed so that equal fields always give the same getTime value.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    /** Milliseconds from other to this date. */
    public final long difference(DateTime other) {
        return getTime() - other.getTime();
    }

    public final boolean isBefore(DateTime other) {
        return key() < other.key();
    }

    private long key() {
        // Mixed-radix number with room for every field, so it sorts like the date. Example: 31
        // January gives 1*32+31=63 and 1 February gives 2*32+1=65, so January comes first.
        return ((((year * 13L + month) * 32 + day) * 24 + hour) * 60 + minute) * 60 + second;
    }

    public final int getYear() {
        return year;
    }

    public final int getMonth() {
        return month;
    }

    /** The day of the month. */
    public final int getDay() {
        return day;
    }

    public final boolean equals(Object other) {
        // Compares all six fields through the key, so two dates are equal exactly when every field
        // matches.
        return other instanceof DateTime && ((DateTime) other).key() == key();
    }

    public final int hashCode() {
        // Truncating the key keeps hashCode consistent with equals, because equal dates have equal
        // keys.
        return (int) key();
    }

    public final String toString() {
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
    }
}
