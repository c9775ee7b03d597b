package app.chat

import app.inbox.ChatRow
import org.json.JSONArray

/** Parsing and filtering of the inbox's chat rows. */
object ChatUtils {
  /**
   * Parses the JS dataJson array into rows and keeps those the filters let through. Entries that
   * are not objects or have no id are skipped; blank or malformed JSON gives no rows.
   */
  fun parseFiltered(json: String?, readFilter: String, label: String): List<ChatRow> {
    if (json.isNullOrBlank()) return emptyList()
    // A parse failure of any kind counts as no data rather than an error.
    val array = try {
      JSONArray(json)
    } catch (e: Exception) {
      return emptyList()
    }
    val rows = ArrayList<ChatRow>(array.length())
    for (i in 0 until array.length()) {
      // Entries that are not objects give null here.
      val obj = array.optJSONObject(i) ?: continue
      // Trimmed, so padded ids match the row ids used for diffing and selection.
      val id = obj.optString("id", "").trim()
      if (id.isEmpty()) continue
      // "Chat" is used only when the key is missing. The normalized name is derived from the same
      // value.
      val name = obj.optString("name", "Chat")
      rows.add(
        ChatRow(
          id, name, obj.optString("avatar", "").trim(), obj.optString("lastMessage", ""),
          obj.optString("time", ""), obj.optInt("unreadCount", 0), obj.optBoolean("isOnline", false),
          obj.optBoolean("isTyping", false), obj.optBoolean("isBlocked", false),
          obj.optBoolean("showMenu", false), normalizeDisplayName(name),
          obj.optBoolean("isMessenger", false), parseLabels(obj.optJSONArray("labels")),
          parseAgents(obj.optJSONArray("agents")),
        )
      )
    }
    return filterRows(readFilter, label, rows)
  }

  /**
   * Keeps the rows the read filter ("read": nothing unread, "unread": something unread, anything
   * else: all) and the label (none when empty, else a row carrying it) let through, in order.
   */
  fun filterRows(readFilter: String, label: String, rows: List<ChatRow>): List<ChatRow> =
    rows.filter { row ->
      val readOk = when (readFilter) {
        "read" -> row.unreadCount == 0
        "unread" -> row.unreadCount > 0
        else -> true
      }
      // Labels match ignoring case.
      readOk && (label.isEmpty() || row.labels.any { it.equals(label, ignoreCase = true) })
    }

  /** The name as it is compared and searched: trimmed, inner spaces collapsed, lower case. */
  fun normalizeDisplayName(name: String): String =
    name.trim().replace(Regex("\\s+"), " ").lowercase()

  /**
   * Labels and agents share one parser, which accepts strings or objects with a "name".
   */
  fun parseLabels(array: JSONArray?): List<String> = names(array)

  fun parseAgents(array: JSONArray?): List<String> = names(array)

  /** The non-blank entries of a JSON array, each a string or an object's "name". */
  private fun names(array: JSONArray?): List<String> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
      val value = array.optJSONObject(i)?.optString("name") ?: array.optString(i)
      value.trim().takeIf { it.isNotEmpty() }
    }
  }
}
