/*
 * Converts java.sql.Date to and from a JSON string in a month, day and year pattern, with JSON
 * null mapping to null and back.
 */
package sqltypes;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

import jsonfactory.AdapterFactory;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlDateAdapter extends TypeAdapter {

  public static final AdapterFactory FACTORY = new AdapterFactory(3);

  /**
   * SimpleDateFormat is not thread-safe, so every parse and format locks on this adapter; the
   * pattern uses the default locale, so month names written under one locale may fail to parse
   * under another.
   */
  public final SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");

  @Override public Object read( final JsonReader in) throws IOException {
    // JsonToken.NULL marks a JSON null
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    final String s = in.nextString();

    try {
      java.util.Date d;
      synchronized (this) {
        d = formatter.parse(s);
      }
      // The millisecond value is kept. An unparseable string raises JsonSyntaxException with the
      // input and the JSON path.
      return new Date(d.getTime());
    } catch (ParseException e) {
      throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
    }
  }

  @Override public void write( final JsonWriter out,  final Object value) throws IOException {
    Date date = (Date) value;
    if (date == null) {
      out.nullValue();
      return;
    }
    String s;
    synchronized (this) {
      // The pattern has no time fields, so any time of day in the value is dropped on write.
      s = formatter.format(date);
    }
    out.value(s);
  }
}
