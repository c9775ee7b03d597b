package eventstore;

import androidx.appcompat.widget.w_2;
import transport.EventContext;

/** An event as stored: its row id, the context it goes to and its record. */
public final class StoredEvent {
  /**
   * The _id of the event's row in the events table.
   */
  public final long id;
  public final EventContext context;
  public final w_2.Record record;

  public StoredEvent(long id, EventContext context, w_2.Record record) {
    this.id = id;
    this.context = context;
    this.record = record;
  }
}
