package app.inbox

/** A saved scroll position: the first visible row's id and its offset from the list's top. */
data class ScrollPosition(val id: String, val offset: Int)
