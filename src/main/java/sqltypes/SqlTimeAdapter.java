package sqltypes;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import json.JsonReadException;
import json.ValueAdapter;

import jsonfactory.AdapterFactory;

import jsonstream.JsonInput;
import jsonstream.JsonOutput;

public final class SqlTimeAdapter extends ValueAdapter {

  public static final AdapterFactory FACTORY = new AdapterFactory(4);

  /**
   * 12-hour clock with an AM/PM marker, e.g. "03:15:00 PM". SimpleDateFormat is not thread-safe,
   * so every use locks this adapter.
   */
  public final SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss a");

  @Override public Object read( final JsonInput in) {
    // Token 9 marks a JSON null
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }
    final String s = in.nextString();

    try {
      synchronized (this) {
        Date d = formatter.parse(s);
        // The pattern holds no date, so the parsed value carries the format's default day.
        return new Time(d.getTime());
      }
    } catch (ParseException e) {
      throw new JsonReadException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPath(true), e);
    }
  }

  @Override public void write( final JsonOutput out,  final Object value) {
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
