/*
 * Covers navigation glue around screen stacks, toolbars and React Native events. It checks which
 * stack entries may be detached, when a back icon is applied, and how a prevent-back notice
 * reaches JavaScript. It also checks how back presses and pre-draw listeners are handed on, and
 * how activity results reach a ResultRegistry. Each test builds its objects by hand and drives one
 * SwitchLambda, SwitchSupplier or TaskRunnable case directly.
 */
package app.supplier

import activity.ResultRegistry
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.ColorDrawable
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import app.tasks.TaskRunnable
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.Event
import com.zenrano.JsSide
import contract.PendingResult
import emitter.EventEmitter
import events.PreventBackEvent
import navigation.NavState
import observer.ScreenNavigationObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import predraw.PreDrawCallback
import result.RegistryEntry
import result.ResultCallback
import textinput.PreDrawHolder
import toolbar.ScreenToolbar
import views.ReactViewHolder
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun onlyInactiveKeptOrDismissedEntriesAreDetachable() {
    // kept holds the entry that must stay attached, and it is changed after the lambda is built,
    // so the lambda reads it and the stack's dismissed entries on every call.
    val stack = EntryStack()
    val kept = Ref.ObjectRef<StackEntry>()
    fun detachable(entry: StackEntry) = SwitchLambda(kept, stack, 0).invoke(entry) as Boolean
    val top = ScreenStackEntry(Screen(ActivityState.ON_TOP))
    // With nothing kept, even an entry on top is detachable.
    assertTrue(detachable(top))
    kept.element = top
    // The kept entry is refused while on top but allowed once it is INACTIVE.
    assertFalse(detachable(top))
    top.screen().activityState = ActivityState.INACTIVE
    assertTrue(detachable(top))
    val leaving = ScreenStackEntry(Screen(ActivityState.TRANSITIONING_OR_BELOW_TOP))
    stack.dismissedEntries += leaving
    // A dismissed entry that is still transitioning is refused even though it is not the kept one.
    assertFalse(detachable(leaving))
  }

  @Test
  fun backIconAppliesOnlyToTheSameScreenAndPreventBackReachesJs() {
    val toolbar = ScreenToolbar(app, "s1")
    val icon = ColorDrawable()
    // The screen id s2 differs from the toolbar's s1, so the icon must not be set.
    SwitchLambda("s2", toolbar, 5).invoke(icon)
    assertNull(toolbar.navigationIcon)
    SwitchLambda("s1", toolbar, 5).invoke(icon)
    assertSame(icon, toolbar.navigationIcon)

    val context = ReactApplicationContext(app)
    val events = mutableListOf<Event>()
    context.eventDispatcher.addListener { events += it }
    // Surface id 7 and view tag 42 given here must come back on the dispatched event.
    val emitter = EventEmitter(context.eventDispatcher, ThemedReactContext(context, app, 7), 42)
    // Exactly one PreventBackEvent is dispatched, carrying the screen id and the navigation
    // state's name as data.
    SwitchLambda(NavState("home"), "s1", 6).invoke(ScreenNavigationObserver(emitter))
    val event = events.single() as PreventBackEvent
    assertEquals(listOf(7, 42), listOf(event.surfaceId, event.viewTag))
    assertEquals(mapOf("screenId" to "s1", "navState" to "home"), event.eventData.toHashMap())
  }

  @Test
  fun backPressesAndPreDrawListenersAreHandedOn() {
    val js = JsSide()
    // The back press is handed to the activity, which then starts finishing.
    SwitchSupplier(3, ReactViewHolder(FrameLayout(js.context))).invoke()
    assertTrue(js.activity.isFinishing)

    val input = EditText(app)
    // Reads the size of ViewTreeObserver's private pre-draw listener list by reflection, as the
    // public API offers no count.
    fun preDrawListeners(): Any {
      val listeners = ViewTreeObserver::class.java.getDeclaredField("mOnPreDrawListeners")
        .apply { isAccessible = true }.get(input.viewTreeObserver)
      return listeners.javaClass.getDeclaredMethod("size").apply { isAccessible = true }.invoke(listeners)
    }
    val before = preDrawListeners()
    val callback = PreDrawCallback()
    input.viewTreeObserver.addOnPreDrawListener(callback)
    // Invoking the supplier must remove the callback added just above, bringing the count back to
    // its earlier value.
    SwitchSupplier(13, PreDrawHolder(input, callback)).invoke()
    assertEquals(before, preDrawListeners())
  }

  @Test
  fun resultsReachALaunchedCallbackOnceOrWaitAndUnknownCodesAreDropped() {
    val registry = ResultRegistry()
    val received = mutableListOf<Any?>()
    // Code 1 maps to "pick", whose entry has a callback and whose key is marked launched, so the
    // result goes straight to that callback.
    registry.requestCodeToKey[1] = "pick"
    registry.keyToEntry["pick"] = RegistryEntry(ResultCallback<Any?> { received += it })
    registry.launchedKeys += "pick"
    TaskRunnable(registry, 1, PendingResult("photo"), 4).run()
    // A second result for the same code is not delivered, so the callback sees only "photo".
    TaskRunnable(registry, 1, PendingResult("again"), 4).run()
    assertEquals(listOf<Any?>("photo"), received)

    registry.requestCodeToKey[2] = "scan"
    // "scan" has no callback, so its result waits in parsedPendingResults; code 9 maps to no key
    // and its result is dropped.
    registry.keyToEntry["scan"] = RegistryEntry<Any?>(null)
    TaskRunnable(registry, 2, PendingResult("code"), 4).run()
    TaskRunnable(registry, 9, PendingResult("lost"), 4).run()
    assertEquals(mapOf("scan" to "code"), registry.parsedPendingResults)

    val failure = IntentSender.SendIntentException("gone")
    // A SendIntentException becomes a canceled ActivityResult (code 0) in pendingResults. Its
    // intent carries the exception and the intent-sender request action, and it takes the place of
    // the parsed "scan" result.
    TaskRunnable(registry, 2, failure, 5).run()
    val result = registry.pendingResults["scan"] as ActivityResult
    assertEquals(0, result.resultCode)
    assertSame(failure, result.data!!.getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"))
    assertEquals("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST", result.data!!.action)
    assertFalse(registry.parsedPendingResults.containsKey("scan"))
  }
}
