package transport;

import builders.ContextBuilder;
import levels.EventPriority;

/** Where events go: the destination's name, the priority they are sent with and its extras. */
public final class EventContext {
  public final String name;
  public final EventPriority priority;
  public final String extras;

  public EventContext(String name, EventPriority priority, String extras) {
    this.name = name;
    this.priority = priority;
    this.extras = extras;
  }

  /**
   * Returns a new builder on each call, so no state is shared between builders.
   */
  public static ContextBuilder builder() {
    return new ContextBuilder();
  }
}
