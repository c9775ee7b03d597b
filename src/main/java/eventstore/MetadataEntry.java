package eventstore;

import java.util.Objects;

/** One metadata pair of a stored event; equal when name and value are. */
public final class MetadataEntry {
  public final String name;
  public final String value;

  public MetadataEntry(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public boolean equals(Object other) {
    // instanceof also rejects null.
    if (!(other instanceof MetadataEntry)) return false;
    MetadataEntry entry = (MetadataEntry) other;
    return Objects.equals(name, entry.name) && Objects.equals(value, entry.value);
  }

  @Override
  public int hashCode() {
    // Built from the same fields as equals, so equal entries hash alike, as sets and maps require.
    return Objects.hash(name, value);
  }
}
