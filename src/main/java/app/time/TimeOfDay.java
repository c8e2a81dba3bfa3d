package app.time;

/**
 * A time of day as hour (0 to 23, or past 23 for a time read as on the next day) and minute.
 */
public final class TimeOfDay {
    /**
     * Plain mutable fields with no checks. A new instance reads 0:00.
     */
    public int hour;
    public int minute;
}
