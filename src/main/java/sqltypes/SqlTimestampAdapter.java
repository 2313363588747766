/*
 * Reads and writes java.sql.Timestamp through another date adapter, so the JSON text format is
 * whatever that adapter uses.
 */
package sqltypes;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapter;

import jsonfactory.AdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class SqlTimestampAdapter extends TypeAdapter {

  public static final AdapterFactory FACTORY = new AdapterFactory(5);

  public final TypeAdapter dateAdapter;

  public SqlTimestampAdapter(TypeAdapter dateAdapter) {
    this.dateAdapter = dateAdapter;
  }

  @Override
  public Object read( final JsonReader in) throws IOException {
    Date d = (Date) this.dateAdapter.read(in);
    // Copies only the millisecond value into a new Timestamp; a null from the date adapter stays
    // null.
    return d != null ? new Timestamp(d.getTime()) : null;
  }

  @Override
  public void write( final JsonWriter out, Object value) throws IOException {
    Timestamp timestamp = (Timestamp) value;
    // Timestamp is a Date subclass, so the value, null included, is handed on unchanged.
    dateAdapter.write(out, timestamp);
  }
}
