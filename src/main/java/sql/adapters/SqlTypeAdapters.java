package sql.adapters;

import com.google.gson.B_2;

import java.sql.Timestamp;

/**
 * Type adapter factories for classes in the {@link java.sql} package.
 */
public final class SqlTypeAdapters {

  /**
   * This is false on runtimes that lack the java.sql classes. All five factories below are then
   * null, so callers must null-check them.
   */
  public static final boolean SQL_TYPES_PRESENT;

  static {
    boolean present;
    try {
      Class.forName("java.sql.Date");
      present = true;
    } catch (ClassNotFoundException e) {
      present = false;
    }
    SQL_TYPES_PRESENT = present;
  }

  public static X4.d_2.a_2 DATE_ADAPTER_FACTORY;
  public static X4.d_2.a_2 TIMESTAMP_ADAPTER_FACTORY;
  public static B_2 SQL_DATE_FACTORY;
  public static B_2 SQL_TIME_FACTORY;
  public static B_2 SQL_TIMESTAMP_FACTORY;

  static {
    if (SQL_TYPES_PRESENT) {
      // The overrides below turn a plain java.util.Date into the SQL subtype, keeping its
      // millisecond value.
      DATE_ADAPTER_FACTORY = new X4.d_2.a_2(java.sql.Date.class) {
        @Override public java.util.Date a(java.util.Date value) {
          return new java.sql.Date(value.getTime());
        }
      };
      TIMESTAMP_ADAPTER_FACTORY = new X4.d_2.a_2(Timestamp.class) {
        @Override public java.util.Date a(java.util.Date value) {
          return new Timestamp(value.getTime());
        }
      };
      SQL_DATE_FACTORY = SqlDateAdapter.FACTORY;
      SQL_TIME_FACTORY = SqlTimeAdapter.FACTORY;
      SQL_TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
    } else {
      DATE_ADAPTER_FACTORY = null;
      TIMESTAMP_ADAPTER_FACTORY = null;
      SQL_DATE_FACTORY = null;
      SQL_TIME_FACTORY = null;
      SQL_TIMESTAMP_FACTORY = null;
    }
  }
}
