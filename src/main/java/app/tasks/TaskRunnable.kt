/*
 * Bundles one of several deferred actions into a single Runnable. Each instance holds a kind code,
 * a target object, an int and a payload, and run() casts the target and payload to the types that
 * kind expects before acting. The int means something different per kind: a toast duration, a DRM
 * session state, a request code, a list position, or a value handed to a delegate. The casts are
 * only checked inside run(), so a kind paired with the wrong target fails with a
 * ClassCastException when it executes, not when it is built.
 */
package app.tasks

import activity.ResultRegistry
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.widget.Toast
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.inbox.ChatRow
import app.inbox.InboxView
import app.inbox.ScrollPosition
import app.chat.ChatUtils
import com.brentvatne.react.VideoManagerModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.facebook.react.modules.toast.ToastModule
import com.oney.WebRTCModule.J_2
import com.oney.WebRTCModule.WebRTCModule
import contract.PendingResult
import org.json.JSONArray
import org.json.JSONObject
import result.RegistryEntry
import result.ResultCallback
import update.UpdateTarget

/**
 * Runnable shared by several call sites.
 * The kind int selects which behavior to execute.
 */
class TaskRunnable private constructor(
    val kind: Int,
    val target: Any?,
    val index: Int,
    val payload: Any?
    ) : Runnable {

    /**
     * Takes arguments in the order target, payload, index, kind and forwards them unchanged to the
     * private constructor.
     */
    constructor(target: Any?, payload: Any?, index: Int, kind: Int) : this(
        kind, target, index, payload
    )

    /**
     * Differs from the constructor above only in swapping payload and index, so a call site can
     * use either argument order.
     */
    constructor(target: Any?, index: Int, payload: Any?, kind: Int) : this(
        kind, target, index, payload
    )

    override fun run() {
        when (kind) {

            0 -> {
                // Passes the context, config and index unchanged to the static helper; nothing
                // else happens in this branch.
                HeadlessJsTaskContext.b(
                    target as HeadlessJsTaskContext, payload as HeadlessJsTaskConfig, index
                )
            }

            // Shows the text as a toast; index is the toast's duration.
            1 -> {
                // Toast.makeText expects index to be a duration such as Toast.LENGTH_SHORT or
                // Toast.LENGTH_LONG.
                Toast.makeText(
                    (target as ToastModule).reactApplicationContext, payload as String, index
                ).show()
            }

            // Tells the listener a DRM session was acquired in the dispatcher's window and period;
            // index is the session's state.
            3 -> {
                // The window index and media period id are read from the dispatcher when run()
                // executes, not when the runnable was created.
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (payload as DrmSessionEventListener).onDrmSessionAcquired(
                    dispatcher.windowIndex, dispatcher.mediaPeriodId, index
                )
            }

            // Deliver a result to its registered callback, or keep it pending when none is registered
            4 -> {
                val registry = target as ResultRegistry
                val data = payload as PendingResult
                val result = data.value
                // index is the request code here; a code with no key mapped drops the result
                // without storing it anywhere.
                val key: String? = registry.requestCodeToKey[index]
                if (key != null) {
                    val entry: RegistryEntry<*>? = registry.keyToEntry[key]
                    // When no callback is registered, the result moves from pendingResults into
                    // parsedPendingResults under the same key.
                    if (entry == null || entry.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults.put(key, result)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val callback = entry.callback as ResultCallback<Any?>
                        // The callback fires only if the key was still in launchedKeys. Removing
                        // it first means a second result for the same key is ignored until the key
                        // is added again.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(result)
                        }
                    }
                }
            }

            // Report a failed IntentSender launch as a result
            5 -> {
                val registry = target as ResultRegistry
                val exception = payload as IntentSender.SendIntentException
                // A cancelled result with the exception attached in the extra lets the waiting contract
                // see the launch failure through the normal result path instead of a thrown
                // exception.
                registry.dispatchResult(
                    index, Activity.RESULT_CANCELED, Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            exception
                        )
                )
            }

            6 -> {
                // Forwards the module, index and promise unchanged to the static helper.
                WebRTCModule.b(
                    target as WebRTCModule, index, payload as Promise
                )
            }

            7 -> {
                // Forwards the module, index and map unchanged to the static helper.
                WebRTCModule.w(
                    target as WebRTCModule, index, payload as ReadableMap
                )
            }

            8 -> {
                val updateTarget = target as UpdateTarget
                // The payload is passed through as Any? without a cast, with index as the first
                // argument.
                updateTarget.delegate.update(
                    index, payload
                )
            }

            // InboxView: scroll the list to the given position and offset
            9 -> {
                val inbox = target as InboxView
                val scroll = payload as ScrollPosition
                val layoutManager = inbox.recyclerView.layoutManager
                // With any other layout manager, or none set, nothing happens. The offset is in
                // pixels from the list's start edge.
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(index, scroll.offset)
                }
            }

            // InboxView: parse chat rows from JSON, filter them and post the result
            10 -> {
                // Here the roles are reversed: target is the JSON string and payload is the view.
                // index is only carried through to the posted object.
                val jsonString = target as String?
                val inbox = payload as InboxView
                // A null or blank string gives an empty list, which is still filtered and posted,
                // unlike malformed JSON.
                val list: List<ChatRow>? = if (jsonString == null || jsonString.isBlank()) {
                    emptyList()
                } else try {
                    val array = JSONArray(jsonString)
                    // Sized to the array length as an upper bound, since some elements may be
                    // skipped.
                    val arrayList = ArrayList<ChatRow>(array.length())
                    for (i in 0 until array.length()) {
                        // Elements that are not objects come back null and are skipped. return@let
                        // below exits only the lambda, so a row with a blank id is dropped and the
                        // loop goes on.
                        val obj: JSONObject? = array.optJSONObject(i)
                        obj?.let {
                            val id = it.optString("id", "").trim()
                            if (id.isEmpty()) return@let
                            // Absent fields fall back to defaults: name to "Chat", unreadCount to
                            // 0 and the flags to false. Only id and avatar are trimmed.
                            val name = it.optString("name", "Chat")
                            val avatar = it.optString("avatar", "").trim()
                            val lastMessage = it.optString("lastMessage", "")
                            val time = it.optString("time", "")
                            val unreadCount = it.optInt("unreadCount", 0)
                            val isOnline = it.optBoolean("isOnline", false)
                            val isTyping = it.optBoolean("isTyping", false)
                            val isBlocked = it.optBoolean("isBlocked", false)
                            val showMenu = it.optBoolean("showMenu", false)
                            val normalizedDisplayName = ChatUtils.normalizeDisplayName(name)
                            val isMessenger = it.optBoolean("isMessenger", false)
                            val labels = ChatUtils.parseLabels(it.optJSONArray("labels"))
                            val agents = ChatUtils.parseAgents(it.optJSONArray("agents"))
                            arrayList.add(
                                ChatRow(
                                    id, name, avatar, lastMessage,
                                    time, unreadCount, isOnline, isTyping,
                                    isBlocked, showMenu, normalizedDisplayName,
                                    isMessenger, labels, agents
                                )
                            )
                        }
                    }
                    arrayList
                } catch (e: Exception) {
                    // Malformed JSON: nothing is posted
                    null
                }

                if (list != null) {
                    // Filtering uses the inbox's readFilter and selectedLabel as they are when
                    // run() executes.
                    val rows = ChatUtils.filterRows(
                        inbox.readFilter, inbox.selectedLabel, list
                    )
                    // Parsing and filtering happen on whichever thread calls run(); only the
                    // posted object goes through mainHandler. It receives index, the inbox, the
                    // unfiltered list and the filtered rows.
                    inbox.mainHandler.post(J_2(index, inbox, list, rows))
                }
            }

            else -> {
                // Every kind not matched above, including 2 and anything over 10, lands here, so
                // its target must be a VideoManagerModule.
                VideoManagerModule.h(
                    target as VideoManagerModule, index, payload as Function1<*, *>
                )
            }
        }
    }
}
