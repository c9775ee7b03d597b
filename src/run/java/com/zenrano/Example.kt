/*
 * Runs one end-to-end pass through JsSide. It makes three promise-returning module calls, then
 * mounts an inbox with two chats from JSON, scrolls it, clicks its first row and saves the drawn
 * view as a PNG. JsSide idles the main looper after module calls and prop changes, so posted work
 * runs before the next step.
 */
package com.zenrano

import android.graphics.Bitmap
import android.graphics.Canvas
import app.inbox.InboxView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's example: with the app started, the JS side calls each registered module once and
 * mounts NativeInboxList, printing what comes back and the events; target/inbox.png shows the list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Example {
  @Test
  fun example() {
    val js = JsSide()
    println("ApkInstallHelper.getInstalledVersion -> ${js.call("ApkInstallHelper", "getInstalledVersion").value}")
    println("VoiceNotePlayer.getState -> ${js.call("VoiceNotePlayer", "getState").value}")
    println("VoiceNoteRecorder.cancel -> ${js.call("VoiceNoteRecorder", "cancel").value}")

    val chats = """[{"id": "1", "name": "Ann", "lastMessage": "See you at 9", "time": "08:12", "unreadCount": 2},
      {"id": "2", "name": "Bob", "lastMessage": "Thanks!", "time": "Mon", "isOnline": true, "showMenu": true}]"""
    // React tag 3 identifies the view; dataJson is passed as a single string prop holding two
    // rows.
    val inbox = js.mount<InboxView>("NativeInboxList", 3, mapOf("dataJson" to chats))
    // Blocks until an empty task on InboxView's executor has run, then idles the main looper so
    // anything posted to it runs.
    InboxView.executor.submit {}.get()
    js.idle()
    js.call("InboxScroll", "scrollToTop")
    inbox.recyclerView.getChildAt(0).performClick()
    println("NativeInboxList rows on screen -> ${inbox.recyclerView.childCount}")

    // The bitmap takes the view's laid-out size; GraphicsMode NATIVE makes the drawing produce
    // real pixels.
    val bitmap = Bitmap.createBitmap(inbox.width, inbox.height, Bitmap.Config.ARGB_8888)
    inbox.draw(Canvas(bitmap))
    File("target/inbox.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("device events -> ${js.deviceEvents}")
    println("view events -> ${js.viewEvents}")
    println("wrote target/inbox.png")
  }
}
