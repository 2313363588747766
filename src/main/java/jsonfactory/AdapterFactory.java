/*
 * One factory per SQL type, chosen by kind. Gson calls create for every type it meets, and the
 * factory claims a type only by returning non-null for its exact class.
 */
package jsonfactory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import sqltypes.SqlDateAdapter;
import sqltypes.SqlTimeAdapter;
import sqltypes.SqlTimestampAdapter;

/**
 * Gives the SQL type adapters: kind 3 java.sql.Date, 4 java.sql.Time, 5 java.sql.Timestamp.
 */
public final class AdapterFactory implements TypeAdapterFactory {

  public final int kind;

  public AdapterFactory(int kind) {
    this.kind = kind;
  }

  @SuppressWarnings("unchecked")
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // raw is compared with ==, so subclasses of these SQL types are not matched.
    Class<? super T> raw = type.getRawType();
    switch (kind) {
      case 3:
        return raw == java.sql.Date.class ? new SqlDateAdapter() : null;
      case 4:
        return raw == java.sql.Time.class ? new SqlTimeAdapter() : null;
      case 5:
        return raw == java.sql.Timestamp.class
          ? new SqlTimestampAdapter(gson.getAdapter(java.util.Date.class)) : null;
      default:
        // Returning null makes Gson ask the next factory.
        return null;
    }
  }
}
