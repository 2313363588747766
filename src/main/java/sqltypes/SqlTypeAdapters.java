package sqltypes;

import jsonfactory.AdapterFactory;

public abstract class SqlTypeAdapters {

  /**
   * True if the SQL types {@link java.sql.Date} etc. are supported on this platform.
   */
  public static final boolean sqlSupported;

  // SQL type adapter factories; may be null if SQL types not supported

  public static AdapterFactory dateFactory;

  public static AdapterFactory timeFactory;

  public static final AdapterFactory timestampFactory;

  static {
    boolean sqlSupport;
    AdapterFactory tsf;
    try {
      // Probes for java.sql.Date once, when the class loads. Where it is absent, all three
      // factories stay null, so callers check sqlSupported or null first.
      Class.forName("java.sql.Date");
      sqlSupport = true;
    } catch (ClassNotFoundException e) {
      sqlSupport = false;
    }
    sqlSupported = sqlSupport;
    if (sqlSupport) {
      dateFactory =  SqlDateAdapter.FACTORY;
      timeFactory = SqlTimeAdapter.FACTORY;
      tsf = SqlTimestampAdapter.FACTORY;
    } else {
      tsf = null;
      dateFactory = null;
      timeFactory = null;
    }
    // Set through a local so the final field is assigned exactly once on either branch.
    timestampFactory = tsf;
  }

}
