package sqltypes;

import java.sql.Timestamp;
import java.util.Date;

import json.ValueAdapter;

import jsonfactory.AdapterFactory;

import jsonstream.JsonInput;
import jsonstream.JsonOutput;

/**
 * Reads and writes through the given date adapter. A null read stays null, and any other value has
 * its milliseconds rewrapped as a Timestamp.
 */
public final class SqlTimestampAdapter extends ValueAdapter {

  public static final AdapterFactory FACTORY = new AdapterFactory(5);

  public final ValueAdapter dateAdapter;

  public SqlTimestampAdapter(ValueAdapter dateAdapter) {
    this.dateAdapter = dateAdapter;
  }

  @Override
  public Object read( final JsonInput in) {
    Date d = (Date) this.dateAdapter.read(in);
    return d != null ? new Timestamp(d.getTime()) : null;
  }

  @Override
  public void write( final JsonOutput out, Object value) {
    Timestamp timestamp = (Timestamp) value;
    // Timestamp is a java.util.Date, so the date adapter formats it. A null value is passed
    // straight to the delegate.
    dateAdapter.write(out, timestamp);
  }
}
