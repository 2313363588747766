package sqltypes;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import json.JsonReadException;
import json.ValueAdapter;

import jsonfactory.AdapterFactory;

import jsonstream.JsonInput;
import jsonstream.JsonOutput;

public final class SqlDateAdapter extends ValueAdapter {

  public static final AdapterFactory FACTORY = new AdapterFactory(3);

  /**
   * SimpleDateFormat is not thread-safe, so every use locks this adapter. Month names follow the
   * default locale, e.g. "Jan 5, 2020".
   */
  public final SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");

  @Override public Object read( final JsonInput in) {
    // Token 9 marks a JSON null
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }
    final String s = in.nextString();

    try {
      java.util.Date d;
      synchronized (this) {
        d = formatter.parse(s);
      }
      // The millisecond value is kept. An unparseable string raises JsonReadException with the
      // input and the JSON path.
      return new Date(d.getTime());
    } catch (ParseException e) {
      throw new JsonReadException("Failed parsing '" + s + "' as SQL Date; at path " + in.getPath(true), e);
    }
  }

  @Override public void write( final JsonOutput out,  final Object value) {
    Date date = (Date) value;
    if (date == null) {
      out.nullValue();
      return;
    }
    String s;
    synchronized (this) {
      s = formatter.format(date);
    }
    out.value(s);
  }
}
