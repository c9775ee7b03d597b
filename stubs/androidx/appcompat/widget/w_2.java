// Stand-in for an obfuscated builder of a stored event's record: a(name, value) adds metadata and
// c() builds the record.
package androidx.appcompat.widget;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class w_2 {
  private final Map<String, String> metadata;

  public w_2(Map<String, String> metadata) {
    this.metadata = new LinkedHashMap<>(metadata);
  }

  public w_2 a(String name, String value) {
    metadata.put(name, value);
    return this;
  }

  public Record c() {
    return new Record(metadata);
  }

  /** A stored event's record: its metadata, name to value. */
  public static final class Record {
    public final Map<String, String> metadata;

    public Record(Map<String, String> metadata) {
      this.metadata = Collections.unmodifiableMap(new LinkedHashMap<>(metadata));
    }

    public w_2 toBuilder() {
      return new w_2(metadata);
    }
  }
}
