/*
 * Detects once, at class load, whether java.sql.Date can be loaded. It then fills the static
 * DateType instances and the factories for java.sql.Date, Time and Timestamp, taking the factories
 * from the three adapter classes.
 */
package sql.adapters;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Timestamp;

/**
 * Type adapter factories for classes in the {@link java.sql} package.
 */
public final class SqlTypeAdapters {

  /**
   * This is false on runtimes that lack the java.sql classes. All five fields below are then
   * null, so callers must null-check them.
   */
  public static final boolean SQL_TYPES_PRESENT;

  static {
    boolean present;
    try {
      // Class.forName throws ClassNotFoundException when the class is absent, which is the only
      // case that sets the flag to false.
      Class.forName("java.sql.Date");
      present = true;
    } catch (ClassNotFoundException e) {
      present = false;
    }
    SQL_TYPES_PRESENT = present;
  }

  public static DefaultDateTypeAdapter.DateType DATE_DATE_TYPE;
  public static DefaultDateTypeAdapter.DateType TIMESTAMP_DATE_TYPE;
  public static TypeAdapterFactory SQL_DATE_FACTORY;
  public static TypeAdapterFactory SQL_TIME_FACTORY;
  public static TypeAdapterFactory SQL_TIMESTAMP_FACTORY;

  static {
    // Static initializers run in textual order, so SQL_TYPES_PRESENT is already assigned when this
    // block reads it.
    if (SQL_TYPES_PRESENT) {
      // deserialize rewraps the parsed java.util.Date's milliseconds as a java.sql.Date; the
      // Timestamp variant below does the same for Timestamp.
      DATE_DATE_TYPE = new DefaultDateTypeAdapter.DateType(java.sql.Date.class) {
        @Override public java.util.Date deserialize(java.util.Date value) {
          return new java.sql.Date(value.getTime());
        }
      };
      TIMESTAMP_DATE_TYPE = new DefaultDateTypeAdapter.DateType(Timestamp.class) {
        @Override public java.util.Date deserialize(java.util.Date value) {
          return new Timestamp(value.getTime());
        }
      };
      SQL_DATE_FACTORY = SqlDateAdapter.FACTORY;
      SQL_TIME_FACTORY = SqlTimeAdapter.FACTORY;
      SQL_TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
    } else {
      DATE_DATE_TYPE = null;
      TIMESTAMP_DATE_TYPE = null;
      SQL_DATE_FACTORY = null;
      SQL_TIME_FACTORY = null;
      SQL_TIMESTAMP_FACTORY = null;
    }
  }
}
