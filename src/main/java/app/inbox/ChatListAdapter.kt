package app.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.dispose
import coil.load
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * The inbox rows. A press sends topChatPress (or toggles the row while selecting), the menu button
 * sends topChatMenuPress, and every selection change sends topSelectionChange, all through
 * [callback]; [selectionCallback] hears selection mode turn on and off, and [readyCallback] each
 * row that comes on screen.
 */
class ChatListAdapter(
  private val callback: (String, WritableMap) -> Unit,
  private val selectionCallback: (Boolean) -> Unit,
  private val readyCallback: () -> Unit,
) : ListAdapter<ChatRow, ChatListAdapter.RowHolder>(DIFF) {

  /** Whether selection is allowed at all; selection mode can only start while it is. */
  var selectionEnabled = false
  /**
   * Changing this does not rebind rows. Only rows bound later see it.
   */
  var menuEnabled = true
  var isSelecting = false
    /**
     * Only enterSelectionMode and exitSelectionMode change the mode.
     */
    private set
  /**
   * Insertion order is kept, and selectedIds is sent to JS in that order.
   */
  private val selectedIds = LinkedHashSet<String>()

  fun submitList(rows: List<ChatRow>, onCommitted: () -> Unit) {
    // onCommitted runs once the diff of these rows has been applied.
    super.submitList(rows) { onCommitted() }
  }

  fun enterSelectionMode(seed: String?) {
    // While selection is disabled nothing happens, and no event is sent.
    if (!selectionEnabled) return
    if (!isSelecting) {
      isSelecting = true
      selectionCallback(true)
    }
    // When already selecting, the seed joins the ids already checked.
    seed?.let { selectedIds.add(it) }
    selectionChanged()
  }

  fun exitSelectionMode() {
    // Always reports false and sends an event, even when selection mode was already off.
    isSelecting = false
    selectedIds.clear()
    selectionCallback(false)
    selectionChanged()
  }

  /** Checks every row the list shows; only while selecting. */
  fun selectAll() {
    if (!isSelecting) return
    // Only ids in currentList are added. Ids already checked stay, and none is added twice.
    currentList.mapTo(selectedIds) { it.id }
    selectionChanged()
  }

  /** Unchecks every row and stays in selection mode. */
  fun clearSelected() {
    // There is no isSelecting check. Called outside selection mode, it still sends an event with
    // selectionMode false.
    selectedIds.clear()
    selectionChanged()
  }

  private fun selectionChanged() {
    // The SELECTION payload makes rows rebind only their check and menu, so avatars are not loaded
    // again.
    notifyItemRangeChanged(0, itemCount, SELECTION)
    val ids = Arguments.createArray()
    selectedIds.forEach(ids::pushString)
    callback("topSelectionChange", Arguments.createMap().apply {
      putBoolean("selectionMode", isSelecting)
      putArray("selectedIds", ids)
    })
  }

  private fun rowEvent(name: String, row: ChatRow) {
    callback(name, Arguments.createMap().apply { putString("id", row.id) })
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
    RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_row, parent, false))

  override fun onBindViewHolder(holder: RowHolder, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onBindViewHolder(holder: RowHolder, position: Int, payloads: MutableList<Any>) {
    // Payloads of several pending changes arrive together. A full bind happens unless every one is
    // SELECTION.
    if (payloads.isNotEmpty() && payloads.all { it == SELECTION }) {
      holder.bindSelection(getItem(position))
    } else {
      holder.bind(getItem(position))
    }
  }

  override fun onViewAttachedToWindow(holder: RowHolder) {
    // Runs on every attach, so it fires again for each row scrolled back into view.
    readyCallback()
  }

  inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val avatar: ImageView = view.findViewById(R.id.avatar)
    private val name: TextView = view.findViewById(R.id.name)
    private val lastMessage: TextView = view.findViewById(R.id.lastMessage)
    private val time: TextView = view.findViewById(R.id.time)
    private val unread: TextView = view.findViewById(R.id.unreadCount)
    private val online: View = view.findViewById(R.id.onlineDot)
    private val menu: TextView = view.findViewById(R.id.menuButton)
    private val check: CheckBox = view.findViewById(R.id.selectCheck)
    /**
     * One drawable per holder, shared by placeholder and error.
     */
    private val avatarPlaceholder = view.context.getDrawable(R.drawable.avatar_placeholder)

    fun bind(row: ChatRow) {
      name.text = row.name
      lastMessage.text = when {
        row.isTyping -> itemView.context.getString(R.string.typing)
        row.isBlocked -> itemView.context.getString(R.string.blocked)
        else -> row.lastMessage
      }
      time.text = row.time
      // Example: 150 shows "99+", 7 shows "7", 0 shows "0" but is hidden.
      unread.text = if (row.unreadCount > 99) "99+" else row.unreadCount.toString()
      unread.visibility = if (row.unreadCount > 0) View.VISIBLE else View.GONE
      online.visibility = if (row.isOnline) View.VISIBLE else View.GONE
      if (row.avatar.isEmpty()) {
        // A recycled row's earlier request would otherwise restart when the row is attached again.
        avatar.dispose()
        avatar.setImageResource(R.drawable.avatar_placeholder)
      } else {
        // The placeholder also stands when the load fails. It is handed over as a Drawable: coil
        // would resolve a resource id through appcompat, whose resources this build doesn't hold.
        avatar.load(row.avatar) {
          placeholder(avatarPlaceholder)
          error(avatarPlaceholder)
        }
      }
      // isSelecting is read at click time, so the same listener toggles or presses depending on
      // the mode.
      itemView.setOnClickListener {
        if (isSelecting) toggle(row) else rowEvent("topChatPress", row)
      }
      menu.setOnClickListener { rowEvent("topChatMenuPress", row) }
      bindSelection(row)
    }

    fun bindSelection(row: ChatRow) {
      // While selecting, the menu is hidden even on rows that allow it.
      menu.visibility = if (row.showMenu && menuEnabled && !isSelecting) View.VISIBLE else View.GONE
      check.visibility = if (isSelecting) View.VISIBLE else View.GONE
      check.isChecked = row.id in selectedIds
    }

    private fun toggle(row: ChatRow) {
      // A failed remove means the row was unchecked, so it is added.
      if (!selectedIds.remove(row.id)) selectedIds.add(row.id)
      selectionChanged()
    }
  }

  companion object {
    const val SELECTION = "selection"

    private val DIFF = object : DiffUtil.ItemCallback<ChatRow>() {
      // Same id means the same row. Contents are compared with data-class equality over every
      // field, lists included.
      override fun areItemsTheSame(oldItem: ChatRow, newItem: ChatRow) = oldItem.id == newItem.id

      override fun areContentsTheSame(oldItem: ChatRow, newItem: ChatRow) = oldItem == newItem
    }
  }
}
