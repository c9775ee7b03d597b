package com.oney.WebRTCModule

import app.inbox.ChatRow
import app.inbox.InboxView

/**
 * Applies a finished parse of [inbox]'s data to the view, unless a newer parse has started since
 * ([gen] is no longer the view's current load). [rows] is every parsed row, kept so that a filter
 * change can be applied without parsing again; [filtered] is what the current filters show.
 */
class J_2(
  private val gen: Int,
  private val inbox: InboxView,
  private val rows: List<ChatRow>,
  private val filtered: List<ChatRow>,
) : Runnable {
  override fun run() {
    if (gen != inbox.loadCounter.get()) return
    // Rows are set before reload so it sees them. Scroll is restored last, against the rows now
    // shown.
    inbox.items = rows
    inbox.reload()
    inbox.restoreScrollPosition(filtered)
  }
}
