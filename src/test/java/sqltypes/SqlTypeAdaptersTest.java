/*
 * Builds a Gson with the three SQL factories under the US locale. It then checks round trips, null
 * handling and parse errors for java.sql Date, Time and Timestamp.
 */
package sqltypes;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;

public class SqlTypeAdaptersTest {
  /**
   * This field is declared before the initializer block, so it captures the locale before the
   * block sets it to US.
   */
  private final Locale saved = Locale.getDefault();
  private final Gson gson;
  { Locale.setDefault(Locale.US);
    gson = new GsonBuilder().registerTypeAdapterFactory(SqlTypeAdapters.dateFactory)
        .registerTypeAdapterFactory(SqlTypeAdapters.timeFactory)
        .registerTypeAdapterFactory(SqlTypeAdapters.timestampFactory).create(); }

  @After public void restore() { Locale.setDefault(saved); }

  /** Gson has SQL adapters of its own: make sure the factories' ones are the ones used. */
  private <T> Class<T> ours(Class<T> c) {
    // The method returns c, so a call can wrap the class argument inline.
    assertEquals("sqltypes", gson.getAdapter(c).getClass().getPackage().getName());
    return c;
  }

  @Test public void writesAndReadsSqlTypes() {
    Date d = Date.valueOf("2020-01-05");
    Time t = Time.valueOf("15:15:00");
    Timestamp ts = Timestamp.valueOf("2020-01-05 15:15:00");
    assertEquals("\"Jan 5, 2020\"", gson.toJson(d, ours(Date.class)));
    assertEquals("\"03:15:00 PM\"", gson.toJson(t, ours(Time.class)));
    assertEquals(d, gson.fromJson("\"Jan 5, 2020\"", Date.class));
    assertEquals(t, gson.fromJson("\"03:15:00 PM\"", Time.class));
    String json = gson.toJson(ts, ours(Timestamp.class));
    // Only the date part is pinned down, because the rest follows the java.util.Date format. A
    // full round trip must still give back the same Timestamp.
    assertTrue(json, json.startsWith("\"Jan 5, 2020"));
    assertEquals(ts, gson.fromJson(json, Timestamp.class));
  }

  @Test public void nullsStayNull() {
    for (Class<?> c : new Class<?>[] {Date.class, Time.class, Timestamp.class}) {
      // For each type, null is written as "null", and "null" reads back as null.
      assertEquals("null", gson.toJson(null, ours(c)));
      assertNull(gson.fromJson("null", c));
    }
  }

  @Test public void unparseableStringsFail() {
    for (String kind : new String[] {"Date", "Time"}) {
      try {
        // The bad string is wrapped in an array so the message carries the element path $[0].
        gson.fromJson("[\"x\"]", kind.equals("Date") ? Date[].class : Time[].class);
        fail(kind);
      } catch (JsonSyntaxException e) {
        assertEquals("Failed parsing 'x' as SQL " + kind + "; at path $[0]", e.getMessage());
      }
    }
    // For Timestamp, only the exception type is checked, not its message.
    assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"x\"", ours(Timestamp.class)));
  }
}
