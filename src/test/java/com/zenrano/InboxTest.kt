/*
 * Tests the NativeInboxList view mounted through JsSide. It covers chat rows parsed from a JSON
 * string, filtered by read state and label, pressed and selected, scrolled, and shown with
 * avatars. Parsing and diffing run on InboxView.executor while layout runs on the Robolectric main
 * looper. For that reason every mount or prop change is followed by settle() before the adapter's
 * currentList or child views are read. Events sent to JS are read back from js.viewEvents as name
 * and payload pairs.
 */
package com.zenrano

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.inbox.ChatListAdapter
import app.inbox.InboxView
import com.oney.WebRTCModule.J_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InboxTest {
  private lateinit var js: JsSide
  private lateinit var view: InboxView
  /**
   * Read afresh on each use, since mount replaces view.
   */
  private val adapter get() = view.recyclerView.adapter as ChatListAdapter
  private val layoutManager get() = view.recyclerView.layoutManager as LinearLayoutManager

  /**
   * The entry without an id is expected to be left out. a has a menu, b is unread and online, and
   * c is typing and labelled work.
   */
  private val chats = """[
    {"id": "a", "name": "Ann", "lastMessage": "hi", "time": "9:00", "showMenu": true},
    {"name": "no id"},
    {"id": "b", "name": "Bob", "unreadCount": 3, "isOnline": true},
    {"id": "c", "name": "Cy", "labels": ["work"], "isTyping": true}
  ]"""

  /**
   * Builds count rows with ids r0 to r(count-1) and no other fields.
   */
  private fun longList(count: Int) =
    (0 until count).joinToString(",", "[", "]") { """{"id": "r$it", "name": "Row $it"}""" }

  /** Waits for the background parse and diff, letting the main thread lay out meanwhile. */
  private fun settle() {
    // Blocks on an empty executor task first. Each round then advances the main looper's clock by
    // 50 ms so posted results and layout run, and the short real sleep gives other threads time to
    // post more.
    InboxView.executor.submit {}.get()
    repeat(20) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      Thread.sleep(5)
    }
  }

  private fun mount(json: String, vararg props: Pair<String, Any?>) {
    // selectionEnabled is on for every mount; extra props come after it in mapOf and so can
    // override it.
    view = js.mount("NativeInboxList", 11, mapOf("dataJson" to json, "selectionEnabled" to true, *props))
    settle()
  }

  private fun shownIds() = adapter.currentList.map { it.id }

  @Before
  fun start() {
    js = JsSide()
  }

  @Test
  fun rowsParseInOrderAndFollowTheFilters() {
    mount(chats)
    // The row without an id is skipped, and order follows the JSON.
    assertEquals(listOf("a", "b", "c"), shownIds())
    val row = view.recyclerView.getChildAt(2)
    // A typing chat shows "typing…" in its last-message line.
    assertEquals("typing…", row.findViewById<TextView>(R.id.lastMessage).text.toString())
    assertEquals(View.VISIBLE, view.recyclerView.getChildAt(1).findViewById<View>(R.id.onlineDot).visibility)

    // "unread" keeps only b, the one chat with an unreadCount.
    js.setProps("NativeInboxList", view, mapOf("readFilter" to "unread"))
    settle()
    assertEquals(listOf("b"), shownIds())
    // The label is trimmed before matching, so " work " combined with "read" leaves only c.
    js.setProps("NativeInboxList", view, mapOf("readFilter" to "read", "selectedLabel" to " work "))
    settle()
    assertEquals(listOf("c"), shownIds())
    val empty = view.findViewById<TextView>(R.id.emptyText)
    assertEquals(View.GONE, empty.visibility)
    // No chat carries the label family, so the list empties and the empty text shows with the
    // wording given here.
    js.setProps("NativeInboxList", view, mapOf("selectedLabel" to "family", "emptyText" to "Nothing here"))
    settle()
    assertEquals(emptyList<String>(), shownIds())
    assertEquals(View.VISIBLE, empty.visibility)
    assertEquals("Nothing here", empty.text.toString())
  }

  @Test
  fun pressesAndSelectionReachJs() {
    mount(chats)
    // Child 1 is b and child 0 is a; a row click and a menu-button click send different events,
    // each with the chat id.
    view.recyclerView.getChildAt(1).performClick()
    view.recyclerView.getChildAt(0).findViewById<View>(R.id.menuButton).performClick()
    assertEquals(
      listOf("topChatPress" to mapOf("id" to "b"), "topChatMenuPress" to mapOf("id" to "a")),
      js.viewEvents.toList(),
    )

    fun lastSelection() = js.viewEvents.last { it.first == "topSelectionChange" }.second
    js.call("InboxScroll", "enterSelection", "b")
    // Every selection change is sent as topSelectionChange with the mode and the selected ids.
    assertEquals(mapOf("selectionMode" to true, "selectedIds" to listOf("b")), lastSelection())
    js.call("InboxScroll", "selectAllVisible")
    // Select-all keeps ids already selected first and appends the other visible ones, giving b,
    // then a and c.
    assertEquals(listOf("b", "a", "c"), (lastSelection() as Map<*, *>)["selectedIds"])
    js.call("InboxScroll", "clearSelectedKeepMode")
    // Clearing empties the selection but leaves selection mode on.
    assertEquals(mapOf("selectionMode" to true, "selectedIds" to emptyList<String>()), lastSelection())
    // In selection mode a row click selects that row.
    view.recyclerView.getChildAt(2).performClick()
    assertEquals(listOf("c"), (lastSelection() as Map<*, *>)["selectedIds"])
    js.call("InboxScroll", "exitSelection")
    assertEquals(mapOf("selectionMode" to false, "selectedIds" to emptyList<String>()), lastSelection())
  }

  @Test
  fun endIsReachedOnceAndScrollPositionsAreKeptPerKey() {
    mount(longList(40))
    // Mounting alone must not report the end.
    assertTrue(js.viewEvents.none { it.first == "topEndReached" })
    view.recyclerView.scrollToPosition(39)
    settle()
    view.recyclerView.scrollToPosition(30)
    settle()
    view.recyclerView.scrollToPosition(39)
    settle()
    // Reaching the last row twice, with a scroll back in between, still reports the end once.
    assertEquals(1, js.viewEvents.count { it.first == "topEndReached" })

    view.recyclerView.scrollToPosition(0)
    settle()
    // 12 is reached before any key is set and 5 under "archive"; switching to "inbox" must bring
    // back 12, not 5.
    layoutManager.scrollToPositionWithOffset(12, 0)
    settle()
    js.setProps("NativeInboxList", view, mapOf("scrollStateKey" to "archive"))
    layoutManager.scrollToPositionWithOffset(5, 0)
    settle()
    js.setProps("NativeInboxList", view, mapOf("scrollStateKey" to "inbox"))
    settle()
    assertEquals(12, layoutManager.findFirstVisibleItemPosition())

    // scrollToTop is called as a module method and must move the list to the first row.
    js.call("InboxScroll", "scrollToTop")
    settle()
    assertEquals(0, layoutManager.findFirstVisibleItemPosition())
  }

  @Test
  fun rowsWithoutALoadedAvatarShowThePlaceholderAfterFilteringAndScrolling() {
    // A real 4x4 PNG file, so the avatar can actually be decoded and shown.
    val image = File.createTempFile("avatar", ".png").apply { deleteOnExit() }
    image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    // Every third row has a reachable avatar; the others have an unreachable one or none.
    val avatars = listOf(image.toURI().toString(), "file:///missing/avatar.png", "")
    // 120 rows cycle through the three avatar kinds and alternate unreadCount 0 and 1. The unread
    // filter therefore keeps rows 1, 3, 5 and so on, which still mix all three kinds (1, 3 and 5
    // fall on remainders 1, 0 and 2).
    mount((0 until 120).joinToString(",", "[", "]") {
      """{"id": "r$it", "name": "$it", "avatar": "${avatars[it % 3]}", "unreadCount": ${it % 2}}"""
    })
    // Each row's number and the resource its avatar shows (-1 for a loaded image).
    fun shown() = (0 until view.recyclerView.childCount).map { view.recyclerView.getChildAt(it) }.associate { row ->
      row.findViewById<TextView>(R.id.name).text.toString().toInt() to
        row.findViewById<ImageView>(R.id.avatar).drawable?.let { shadowOf(it).createdFromResId }
    }
    fun assertAvatars() {
      // Image loads finish later, so up to ten more settles are given while a row meant to show
      // the image does not yet.
      repeat(10) { if (shown().any { (n, res) -> n % 3 == 0 && res != -1 }) settle() }
      // Every other row must show the placeholder, so a recycled row never keeps another chat's
      // loaded image.
      for ((n, res) in shown()) assertEquals("row $n", if (n % 3 == 0) -1 else R.drawable.avatar_placeholder, res)
    }
    assertAvatars()
    js.setProps("NativeInboxList", view, mapOf("readFilter" to "unread"))
    settle()
    assertAvatars()
    // Scrolling to the middle rebinds recycled rows to other chats.
    view.recyclerView.scrollToPosition(59)
    settle()
    assertAvatars()
  }

  @Test
  fun onlyTheNewestParseIsApplied() {
    mount(chats)
    // Two quick loads: only the second one's rows may appear, whichever parse finishes last.
    view.setDataJson(longList(3))
    view.setDataJson("""[{"id": "z", "name": "Zed"}]""")
    settle()
    assertEquals(listOf("z"), shownIds())

    // One below the current loadCounter belongs to an earlier load, and running a result built
    // with it must leave the rows unchanged.
    val stale = view.loadCounter.get() - 1
    J_2(stale, view, emptyList(), emptyList()).run()
    settle()
    assertEquals(listOf("z"), shownIds())

    // A filter change before a finished parse is applied keeps its rows, and widening the filter
    // brings back those the narrower one hid.
    js.setProps("NativeInboxList", view, mapOf("dataJson" to chats))
    // Only the executor is awaited here, not the main looper, so the parsed rows are still waiting
    // to be applied when the filter changes.
    InboxView.executor.submit {}.get()
    js.setProps("NativeInboxList", view, mapOf("readFilter" to "unread"))
    settle()
    assertEquals(listOf("b"), shownIds())
    js.setProps("NativeInboxList", view, mapOf("readFilter" to "all"))
    settle()
    // Widening to "all" needs the full parsed list, not just the row the unread filter kept.
    assertEquals(listOf("a", "b", "c"), shownIds())
  }
}
