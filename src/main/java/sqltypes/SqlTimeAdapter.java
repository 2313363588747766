/*
 * Converts java.sql.Time to and from a JSON string on a 12-hour clock with an AM/PM marker, with
 * JSON null mapping to null and back.
 */
package sqltypes;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

import jsonfactory.AdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlTimeAdapter extends TypeAdapter {

  public static final AdapterFactory FACTORY = new AdapterFactory(4);

  /**
   * Shared and not thread-safe, so read and write lock on this adapter; the marker text comes from
   * the default locale.
   */
  public final SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss a");

  @Override public Object read( final JsonReader in) throws IOException {
    // JsonToken.NULL marks a JSON null
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    final String s = in.nextString();

    try {
      synchronized (this) {
        Date d = formatter.parse(s);
        // The text has no date fields, so the result falls on the formatter's default day with the
        // parsed time of day.
        return new Time(d.getTime());
      }
    } catch (ParseException e) {
      throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
    }
  }

  @Override public void write( final JsonWriter out,  final Object value) throws IOException {
    Time time = (Time) value;
    if (time == null) {
      out.nullValue();
      return;
    }
    String s;
    synchronized (this) {
      s = formatter.format(time);
    }
    out.value(s);
  }
}
