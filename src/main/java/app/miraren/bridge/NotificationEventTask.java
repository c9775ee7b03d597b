/*
 * One class implements many single-method callback interfaces. It stores an int kind and two
 * untyped values, first and second, that the callbacks cast to what they need. Some callbacks
 * branch on kind and others ignore it, so the constructor arguments must match the callback that
 * will run. The database paths delete uploaded events, record dropped-event counts, or load a
 * batch of events across priorities and attach their metadata rows.
 */
package app.miraren.bridge;

import upload.EventUploader;

import builders.ContextBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.appcompat.widget.w_2;
import androidx.core.app.r_2;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.swiperefreshlayout.widget.j;

import app.miraren.core.BlockStateBroadcastReceiver;
import app.miraren.core.interfaces.MethodCallResult;
import app.miraren.core.model.NotificationModel;

import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.devsupport.inspector.TracingStateListener;
import com.facebook.react.devsupport.interfaces.PackagerStatusCallback;
import com.facebook.react.runtime.BridgelessAtomicRef;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactHostInspectorTarget;
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.swiperefresh.ReactSwipeRefreshLayout;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;
import com.google.common.util.concurrent.H_2;
import com.google.common.util.concurrent.u_2;

import display.DisplayRequest;

import eventstore.DatabaseFunction;
import eventstore.MetadataEntry;
import eventstore.SqlEventStore;
import eventstore.StoreConfig;
import eventstore.StoredEvent;

import guard.GuardedWork;

import levels.EventPriority;

import metrics.DropReason;

import payloads.NotificationPayload;

import transport.EventContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class NotificationEventTask implements MethodCallResult,
  u_2,
  ListenerSet.Event,
  BridgelessAtomicRef.Provider,
  j,
  GuardedWork,
  DatabaseFunction,
  TracingStateListener,
  PackagerStatusCallback {
  // Selects which of the callbacks this instance performs.
  public final int kind;
  /**
   * Its type depends on which callback runs; a mismatch shows up as a ClassCastException at call
   * time.
   */
  public final Object first;
  public final Object second;

  /**
   * Sets kind 2, which apply routes to its default branch with the request in first and the
   * completer in second.
   */
  public NotificationEventTask(DisplayRequest request, androidx.concurrent.futures.j completer) {
    this.kind = 2;
    this.first = request;
    this.second = completer;
  }

  /**
   * The argument order is second, then first, which is the reverse of the field order.
   */
  public NotificationEventTask(Object second, Object first, int kind) {
    this.kind = kind;
    this.second = second;
    this.first = first;
  }

  /**
   * Ignores kind and always treats second as the context and first as the refresh layout.
   */
  @Override
  public void a() {
    SwipeRefreshLayoutManager.a((ThemedReactContext) second, (ReactSwipeRefreshLayout) first);
  }

  @Override
  public H_2 apply(Object input) {
    // Kind 1 reads second as the model and first as a Bundle. Every other kind, including 2 from
    // the DisplayRequest constructor, reads first as the request and second as the completer.
    switch (kind) {
      case 1: {
        return app.miraren.core.c_2.a((NotificationModel) second, (Bundle) first, (r_2) input);
      }
      default: {
        return app.miraren.core.c_2.a((DisplayRequest) first, (androidx.concurrent.futures.j) second, (NotificationPayload) input);
      }
    }
  }

  @Override
  public Object execute() {
    switch (kind) {
      // For kind 18, first holds the ids of events to remove and second holds the uploader, whose
      // event store runs a single DELETE.
      case 18: {
          EventUploader uploader = (EventUploader) second;
          Iterable iterable = (Iterable) this.first;
          SqlEventStore eventStore = (SqlEventStore) uploader.eventStore;
          // Nothing runs for an empty iterable. The iterable is iterated again inside toIdList, so
          // it must allow more than one pass.
          if (iterable.iterator().hasNext()) {
            String statement = "DELETE FROM events WHERE _id in " + SqlEventStore.toIdList(iterable);
            eventStore.getDatabase().compileStatement(statement).execute();
          }
          return null;
        }
      default: {
          EventUploader uploader = (EventUploader) second;
          // In the default branch, first maps a key to an Integer count, and each entry is
          // recorded as dropped with reason INVALID_PAYLOD. For example, {"x"=3} records 3 drops
          // for "x". A null count throws NullPointerException on unboxing.
          Iterator it = ((HashMap) first).entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            long count = (Integer) entry.getValue();
            String key = (String) entry.getKey();
            DropReason reason = DropReason.INVALID_PAYLOD;
            SqlEventStore store = (SqlEventStore) uploader.metricsStore;
            store.recordDropped(count, reason, key);
          }
          return null;
        }
    }
  }

  @Override
  public Object get() {
    // Ignores kind.
    return ReactHostImpl.r((ReactHostImpl) second, (String) first);
  }

  @Override
  public void invoke(Object listener) {
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) second;
    // Kind picks the listener callback that receives first. Any kind not listed falls to the
    // default branch, which expects a CueGroup.
    switch (kind) {
      case 3:
        analyticsListener.onPlaybackParametersChanged(eventTime, (PlaybackParameters) first);
        break;
      case 4:
        analyticsListener.onTrackSelectionParametersChanged(eventTime, (TrackSelectionParameters) first);
        break;
      case 5:
        analyticsListener.onAvailableCommandsChanged(eventTime, (Player.Commands) first);
        break;
      case 7:
        analyticsListener.onAudioAttributesChanged(eventTime, (AudioAttributes) first);
        break;
      case 8:
        analyticsListener.onMetadata(eventTime, (Metadata) first);
        break;
      case 9:
        analyticsListener.onTracksChanged(eventTime, (Tracks) first);
        break;
      case 10:
        // Kind 10 passes a raw list to the list overload of onCues, separate from the CueGroup
        // overload in the default branch.
        analyticsListener.onCues(eventTime, (List) first);
        break;
      case 11:
        analyticsListener.onDeviceInfoChanged(eventTime, (DeviceInfo) first);
        break;
      case 12: {
        VideoSize videoSize = (VideoSize) first;
        analyticsListener.onVideoSizeChanged(eventTime, videoSize);
        // Also calls the five-argument overload, so listeners that only override that form are
        // still notified; 0 is passed for the rotation argument.
        analyticsListener.onVideoSizeChanged(
            eventTime, videoSize.width, videoSize.height, 0, videoSize.pixelWidthHeightRatio);
        break;
      }
      default:
        analyticsListener.onCues(eventTime, (CueGroup) first);
        break;
    }
  }

  @Override
  public void onComplete(Exception exc, Object obj) {
    // Ignores kind: second is the completer, first is the k_2 value, and the exception and Bundle
    // are passed through.
    BlockStateBroadcastReceiver.a((androidx.concurrent.futures.j) second, (androidx.media3.exoplayer.analytics.k_2) first, exc, (Bundle) obj);
  }

  @Override
  public void onPackagerStatusFetched(boolean packagerIsRunning) {
    ReactHostImpl.k((ReactHostImpl) second, (TaskCompletionSource) first, packagerIsRunning);
  }

  @Override
  public void onStateChanged(TracingState tracingState, boolean screenshotsEnabled) {
    ReactHostImpl.B((ReactHostImpl) second, (ReactHostInspectorTarget) first, tracingState, screenshotsEnabled);
  }

  @Override
  public Object applyToDatabase(Object databaseObject) {
    SQLiteDatabase database = (SQLiteDatabase) databaseObject;
    SqlEventStore eventStore = (SqlEventStore) second;
    EventContext eventContext = (EventContext) first;
    StoreConfig config = eventStore.config;
    ArrayList events = eventStore.loadEvents(database, eventContext, config.loadBatchSize);
    // Priorities are visited in EventPriority declaration order. The context's own priority is
    // skipped because it was already loaded.
    for (EventPriority priority : EventPriority.values()) {
      if (priority != eventContext.priority) {
        // For example, with a batch size of 10 and 4 events loaded first, the next priority may
        // add up to 6; once the list reaches 10, the loop ends.
        int remaining = config.loadBatchSize - events.size();
        // Break ends the whole priority loop, not just this priority.
        if (remaining <= 0) break;

        ContextBuilder builder = EventContext.builder();
        builder.setName(eventContext.name);
        if (priority == null) {
          throw new NullPointerException("Null priority");
        }
        builder.priority = priority;
        // The top-up context keeps the name and extras and changes only the priority.
        builder.extras = eventContext.extras;

        ArrayList more = eventStore.loadEvents(database, builder.build(), remaining);
        events.addAll(more);
      }
    }

    HashMap map = new HashMap();
    // Ids are joined with commas and none after the last, so events with ids 1, 2 and 3 give
    // "event_id IN (1,2,3)".
    StringBuilder selection = new StringBuilder("event_id IN (");
    for (int i = 0; i < events.size(); i++) {
      selection.append(((StoredEvent) events.get(i)).id);
      if (i < events.size() - 1) {
        selection.append(',');
      }
    }
    selection.append(')');
    Cursor cursor =
      database.query("event_metadata", new String[] {"event_id", "name", "value"}, selection.toString(), null, null, null, null);
    // The finally block closes the cursor even if reading a row throws.
    try {
      while (cursor.moveToNext()) {
        long eventId = cursor.getLong(0);
        // Groups metadata rows by event id and creates the set the first time an id appears.
        Set entries = (Set) map.get(eventId);
        if (entries == null) {
          entries = new HashSet();
          map.put(eventId, entries);
        }
        entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
      }
    } finally {
      cursor.close();
    }

    // ListIterator.set replaces each event in place, which keeps the load order. Events with no
    // metadata rows are left as loaded.
    for (ListIterator listIterator = events.listIterator(); listIterator.hasNext();) {
      StoredEvent event = (StoredEvent) listIterator.next();
      long id = event.id;
      if (map.containsKey(id)) {
        w_2 recordBuilder = event.record.toBuilder();
        for (MetadataEntry entry : (Set<MetadataEntry>) map.get(id)) {
          // Each metadata pair goes through a on a builder copy of the record; the result of c
          // becomes a new StoredEvent with the same id and context.
          recordBuilder.a(entry.name, entry.value);
        }
        listIterator.set(new StoredEvent(id, event.context, recordBuilder.c()));
      }
    }
    return events;
  }

}
