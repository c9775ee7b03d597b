package app.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** An event of a native list view, named as its view manager exports it. */
class ListEvent(
  surfaceId: Int,
  viewId: Int,
  private val name: String,
  private val data: WritableMap,
) : Event(surfaceId, viewId) {
  /**
   * JS receives the event only under a name the view manager exports.
   */
  override fun getEventName(): String = name

  override fun getEventData(): WritableMap = data
}
