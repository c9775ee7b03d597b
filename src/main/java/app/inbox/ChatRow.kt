package app.inbox

/** One conversation of the inbox list, as parsed from the JS dataJson. */
data class ChatRow(
  val id: String,
  val name: String,
  val avatar: String,
  val lastMessage: String,
  val time: String,
  val unreadCount: Int,
  val isOnline: Boolean,
  val isTyping: Boolean,
  val isBlocked: Boolean,
  val showMenu: Boolean,
  val normalizedDisplayName: String,
  val isMessenger: Boolean,
  val labels: List<String>,
  val agents: List<String>,
)
