package events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import navigation.NavState

/** Tells JS that a back navigation from [screenId] was prevented, and from which state. */
class PreventBackEvent(
  surfaceId: Int,
  viewId: Int,
  private val navState: NavState,
  private val screenId: String,
) : Event(surfaceId, viewId) {
  override fun getEventName() = "topPreventBack"

  override fun getEventData(): WritableMap = Arguments.createMap().apply {
    putString("screenId", screenId)
    // The enum constant's name is sent, so renaming a NavState constant changes what JS receives.
    putString("navState", navState.name)
  }
}
