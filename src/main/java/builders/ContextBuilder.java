/*
 * Collects a name, priority and optional extras, then build checks the required two and makes an
 * EventContext. Extras left unset reach the EventContext as null.
 */
package builders;

import levels.EventPriority;
import transport.EventContext;

/** Builds an EventContext; the name and priority must be set. */
public final class ContextBuilder {
  private String name;
  public EventPriority priority;
  public String extras;

  public ContextBuilder setName(String name) {
    if (name == null) throw new NullPointerException("Null name");
    this.name = name;
    return this;
  }

  public EventContext build() {
    // Priority has no setter, so callers must assign the public field before build.
    if (name == null || priority == null) throw new IllegalStateException("Missing name or priority");
    return new EventContext(name, priority, extras);
  }
}
