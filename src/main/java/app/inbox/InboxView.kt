/*
 * Hosts a native chat inbox list inside a React Native view: a pull-to-refresh container that
 * wraps a RecyclerView, plus a label shown when the list is empty. setDataJson parses the JSON on
 * a single shared background thread and hands the rows to the main thread. There, reload() filters
 * them by read state and label, prefetches avatars and submits them to the adapter. Scroll,
 * refresh, selection and end-of-list changes go back to JS as ListEvents through emitEvent. Each
 * scrollStateKey keeps its own scroll position in a map shared by all instances; the position is
 * saved on scroll and on detach and is restored once per key after data lands.
 */
package app.inbox

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.ChatUtils
import app.events.ListEvent
import coil.Coil
import coil.request.ImageRequest
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class InboxView(context: ThemedReactContext) : FrameLayout(context) {

  private val swipeRefresh: SwipeRefreshLayout
  val recyclerView: RecyclerView
  private val emptyText: TextView
  private val adapter: ChatListAdapter

  var basePaddingPx: Int = 0
  /**
   * -1 means no explicit inset has been given. While it is negative, updateBottomPadding uses the
   * keyboard height plus the tab bar height. Any value of 0 or more set through setBottomInsetPx
   * replaces that whole sum, keyboard part included.
   */
  private var bottomInsetPx: Int = -1
  /**
   * Ensures layoutRunnable is posted at most once per frame, however many requestLayout calls
   * arrive. It is cleared when the runnable starts and again on detach.
   */
  var layoutPending: Boolean = false
  /**
   * Runs on the next animation frame and does the measure and layout pass itself, at the view's
   * current width and height. The flag is cleared first, so a requestLayout made while this runs
   * schedules a new pass instead of being swallowed.
   */
  val layoutRunnable = Runnable {
    layoutPending = false
    measure(
      MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    )
    // Padding is brought up to date before swipeRefresh is measured and laid out again, so the
    // recycler's current bottom padding is part of this pass.
    updateBottomPadding()
    swipeRefresh.measure(
      MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    )
    swipeRefresh.layout(0, 0, width, height)
    recyclerView.layoutManager?.requestLayout()
  }

  /**
   * Carries parse results from the executor thread back to the main thread, where items and the
   * adapter are touched.
   */
  val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Generation counter for setDataJson. It is atomic because the executor thread and the main
   * thread both read it.
   */
  val loadCounter = AtomicInteger(0)

  // Data
  var items: List<ChatRow> = emptyList()

  // Filters — volatile for background thread reads
  @Volatile @JvmField
  var readFilter: String = "all"

  @Volatile @JvmField
  var selectedLabel: String = ""

  // Stores the dataJson to re-trigger parsing on attach if needed
  private var dataJson: String? = null

  // Set once the saved scroll position for the current key has been looked up
  var scrollRestored = false
  /**
   * Selects the entry in the shared scrollStates map. setScrollStateKey turns blank keys into
   * "inbox".
   */
  @JvmField var scrollStateKey: String = "inbox"

  init {
    // The layout is inflated into this view, so the three lookups below must come after it.
    inflate(context, R.layout.view_native_inbox, this)

    swipeRefresh = findViewById(R.id.swipeRefresh)
    recyclerView = findViewById(R.id.recyclerView)
    emptyText = findViewById(R.id.emptyText)

    // Row events are forwarded to JS unchanged, selection changes switch pull-to-refresh on or
    // off, and the ready signal re-checks the end of the list.
    adapter = ChatListAdapter(
      callback = ::handleRowCallback,
      selectionCallback = ::onSelectionChanged,
      readyCallback = { checkEndReached() },
    )

    recyclerView.layoutManager =
      PrefetchLinearLayoutManager(RecyclerView.VERTICAL).apply {
        initialPrefetchItemCount = 8
      }
    recyclerView.adapter = adapter
    recyclerView.setHasFixedSize(false)
    recyclerView.setItemViewCacheSize(20)
    recyclerView.itemAnimator = null // No animations

    // Keeps up to 24 recycled holders of view type 0, beyond the 20 attached-cache views set
    // above.
    recyclerView.recycledViewPool.setMaxRecycledViews(0, 24)

    recyclerView.overScrollMode = OVER_SCROLL_NEVER
    // Lets rows draw through the bottom padding instead of being clipped at its edge.
    recyclerView.clipToPadding = false

    // Handle keyboard insets (IME) so padding updates dynamically when keyboard opens/closes.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
      val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
      // The keyboard's bottom inset is 0 while it is closed, so the padding falls back to the tab
      // bar height alone.
      basePaddingPx = imeHeight
      updateBottomPadding()
      insets
    }
    // Asks for an insets pass now. The direct call below sets the tab-bar-only padding until the
    // insets arrive.
    ViewCompat.requestApplyInsets(this)
    updateBottomPadding()

    swipeRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent))
    swipeRefresh.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.colorSurface))

    swipeRefresh.setOnRefreshListener {
      emitEvent("topRefresh", Arguments.createMap())
    }

    // Save scroll position on scroll
    recyclerView.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
          saveScrollPosition()
        }

        // A drag starts a scroll and coming to rest ends it; a fling in between is still the same
        // scroll.
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
          if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            emitEvent("topScrollBegin", Arguments.createMap())
          } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            emitEvent("topScrollEnd", Arguments.createMap())
          }
        }
      }
    )
  }

  private fun handleRowCallback(name: String, payload: WritableMap) {
    emitEvent(name, payload)
  }

  private fun onSelectionChanged(selecting: Boolean) {
    updateRefreshEnabled()
  }

  // ══════════════════════════════════════════
  // LIFECYCLE
  // ══════════════════════════════════════════

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The weak reference lets the registry point at this view without keeping it alive after it is
    // gone.
    ActiveView.current = WeakReference(this)
    dataJson?.let {
      // Re-parses the last JSON only when the adapter holds no rows. This also bumps loadCounter,
      // so any parse still in flight is dropped.
      if (adapter.itemCount == 0) setDataJson(it)
    }
    recyclerView.requestLayout()
    swipeRefresh.requestLayout()
    requestLayout()
  }

  override fun onDetachedFromWindow() {
    // Saved before detaching, so a remounted list under the same key can resume from this
    // position.
    saveScrollPosition()
    removeCallbacks(layoutRunnable)
    layoutPending = false
    val current = ActiveView.current?.get()
    // Clears the registry only if it still points here, so a view attached in the meantime keeps
    // its entry.
    if (current === this) {
      ActiveView.current = null
    }
    super.onDetachedFromWindow()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Layout is forced only for a real size while rows are present.
    if (w > 0 && h > 0 && adapter.itemCount > 0) {
      recyclerView.requestLayout()
      swipeRefresh.requestLayout()
      requestLayout()
    }
  }

  override fun requestLayout() {
    super.requestLayout()
    // Besides the normal request, it schedules the manual layout pass once per frame.
    if (!layoutPending) {
      layoutPending = true
      postOnAnimation(layoutRunnable)
    }
  }

  fun emitEvent(name: String, event: WritableMap) {
    // Without a React tag there is no dispatcher target, so events sent before the tag is assigned
    // are dropped.
    if (id == View.NO_ID) return
    (context as? ReactContext)?.let { UIManagerHelper.getEventDispatcherForReactTag(it, id) }?.let {
      it.dispatchEvent(ListEvent(UIManagerHelper.getSurfaceId(this), id, name, event))
    }
  }

  // ══════════════════════════════════════════
  // JS PROP SETTERS
  // ══════════════════════════════════════════

  fun setDataJson(json: String) {
    // Kept so that onAttachedToWindow can parse again if the adapter turns out to be empty.
    dataJson = json
    // Each call bumps the counter; a parse whose gen is no longer current is dropped, so only the
    // newest JSON reaches the list.
    val gen = loadCounter.incrementAndGet()
    // The executor is one thread shared by every InboxView, so parses run one at a time, in the
    // order they were submitted.
    executor.execute {
      // Every row is kept, so reload() can apply the filters as they stand when the rows land.
      val rows = ChatUtils.parseFiltered(json, "all", label = "")
      // Checked here to skip a useless post. It is checked again on the main thread, because a
      // newer call may start in between. For example, with calls 1 and 2, a parse for gen 1 that
      // finishes after call 2 sees the counter at 2 and is thrown away.
      if (gen == loadCounter.get()) {
        mainHandler.post {
          if (gen == loadCounter.get()) {
            items = rows
            // The filtered list is passed because the restored index must match the positions the
            // adapter shows.
            restoreScrollPosition(reload())
          }
        }
      }
    }
  }

  /** Shows the rows of [items] that the filters let through, and returns them. */
  fun reload(): List<ChatRow> {
    val filtered = ChatUtils.filterRows(readFilter, selectedLabel, items)
    // The label shows whenever the filters leave nothing, even if items itself is not empty.
    emptyText.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    prefetchImages(filtered)
    // checkEndReached runs once the adapter has committed the new list, so it measures against the
    // new item count.
    adapter.submitList(
      filtered,
      onCommitted = ::checkEndReached,
    )
    return filtered
  }

  /** Carries out what InboxScroll asks of this list. */
  fun applyCommand(command: InboxListCommand) {
    when (command) {
      InboxListCommand.ScrollToTop -> recyclerView.scrollToPosition(0)
      InboxListCommand.SelectAllVisible -> adapter.selectAll()
      InboxListCommand.ClearSelectedKeepMode -> adapter.clearSelected()
      is InboxListCommand.EnterSelection -> adapter.enterSelectionMode(command.seed)
      InboxListCommand.ExitSelection -> if (adapter.isSelecting) adapter.exitSelectionMode()
    }
    // Every command may change the selection state, so pull-to-refresh is re-evaluated afterwards.
    updateRefreshEnabled()
  }

  fun setReadFilter(filter: String?) {
    // Input is normalized: " Unread " becomes "unread", and null or any other value becomes "all".
    // An unchanged value returns early without a reload.
    val next =
      when (filter?.trim()?.lowercase()) {
        "read" -> "read"
        "unread" -> "unread"
        else -> "all"
      }
    if (next == readFilter) return
    readFilter = next
    reload()
  }

  fun setSelectedLabel(label: String?) {
    // Null becomes an empty string. Only a real change triggers a reload.
    val next = label?.trim().orEmpty()
    if (next == selectedLabel) return
    selectedLabel = next
    reload()
  }

  fun setScrollStateKey(key: String?) {
    // Null, empty or blank keys fall back to "inbox".
    val next = key?.trim().orEmpty().ifEmpty { "inbox" }
    if (next == scrollStateKey) return
    // The old position is saved under the old key before the switch.
    saveScrollPosition()
    scrollStateKey = next
    // Reset so the new key's saved position can be applied once. With rows already present, it is
    // applied at once against the list the adapter holds.
    scrollRestored = false
    if (adapter.itemCount > 0) {
      restoreScrollPosition(adapter.currentList)
    }
  }

  fun setRefreshing(refreshing: Boolean) {
    if (swipeRefresh.isRefreshing != refreshing) {
      swipeRefresh.isRefreshing = refreshing
    }
  }

  fun setEmptyText(text: String?) {
    // Null restores the built-in no-conversations text.
    emptyText.text = text ?: context.getString(R.string.no_conversations)
  }

  fun setSelectionEnabled(enabled: Boolean) {
    if (adapter.selectionEnabled != enabled) {
      adapter.selectionEnabled = enabled
      // Turning selection off also ends any selection in progress.
      if (!enabled && adapter.isSelecting) {
        adapter.exitSelectionMode()
      }
    }
    updateRefreshEnabled()
  }

  fun setSelectionModeFromJs(active: Boolean) {
    if (!active) {
      if (adapter.isSelecting) {
        adapter.exitSelectionMode()
      }
    } else if (!adapter.isSelecting) {
      adapter.enterSelectionMode(null)
    }
    updateRefreshEnabled()
  }

  fun setShowMenu(show: Boolean) {
    if (adapter.menuEnabled != show) {
      adapter.menuEnabled = show
      if (adapter.itemCount > 0) {
        // Rows are notified only when some exist, and with the "selection" payload rather than as
        // a full change.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "selection")
      }
    }
  }

  fun setBottomInsetPx(px: Int) {
    bottomInsetPx = px
    updateBottomPadding()
  }

  fun updateBottomPadding() {
    val density = resources.displayMetrics.density
    // 88dp in pixels. For example, at a density of 2.75 this is 242 px, so with no keyboard and no
    // explicit inset the padding is 242.
    val tabBarHeight = (88 * density).toInt()
    val basePadding = basePaddingPx + tabBarHeight
    val adjustedPadding = if (bottomInsetPx >= 0) bottomInsetPx else basePadding
    // The equality check is what ends a cycle. recyclerView.requestLayout reaches this view's
    // requestLayout, which posts layoutRunnable, which calls this method again. An unchanged
    // padding stops that cycle.
    if (recyclerView.paddingBottom != adjustedPadding) {
      recyclerView.setPadding(
        recyclerView.paddingLeft,
        recyclerView.paddingTop,
        recyclerView.paddingRight,
        adjustedPadding
      )
      recyclerView.clipToPadding = false
      recyclerView.requestLayout()
    }
  }

  // Pull-to-refresh is disabled while rows are being selected
  fun updateRefreshEnabled() {
    val enabled = !adapter.isSelecting
    if (swipeRefresh.isEnabled != enabled) {
      swipeRefresh.isEnabled = enabled
    }
  }

  // ══════════════════════════════════════════
  // SCROLL STATE
  // ══════════════════════════════════════════

  fun saveScrollPosition() {
    // Stores the id of the first visible row and its top offset below the padding, not just an
    // index, so the position survives rows being inserted or reordered. For example, a row 30 px
    // above the padding edge is saved with offset -30. The map is static and shared, hence the
    // lock.
    if (adapter.itemCount <= 0) return
    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
    val first = lm.findFirstVisibleItemPosition()
    if (first < 0 || first >= adapter.currentList.size) return
    val view = lm.findViewByPosition(first)
    val offset = if (view != null) view.top - recyclerView.paddingTop else 0
    synchronized(scrollStates) {
      scrollStates[scrollStateKey] = ScrollPosition(adapter.currentList[first].id, offset)
    }
  }

  fun restoreScrollPosition(rows: List<ChatRow>) {
    if (scrollRestored) return
    val saved = synchronized(scrollStates) { scrollStates[scrollStateKey] }
    // Marked done before checking the result, so the lookup happens once per key even when nothing
    // was saved or the row is gone. Later data loads do not make the list jump back.
    scrollRestored = true
    if (saved == null) return
    val index = rows.indexOfFirst { it.id == saved.id }
    if (index < 0) return
    // The scroll is posted to run after the current main-thread work instead of inside this call.
    recyclerView.post {
      (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, saved.offset)
    }
  }

  // ══════════════════════════════════════════
  // VIRTUALIZATION HELPERS
  // ══════════════════════════════════════════

  var lastEndCount = -1

  /**
   * Sends topEndReached once per item count, when the last visible row is within the last 8 rows.
   * Lists of 12 rows or fewer never send it. For example, with 50 rows the threshold is 42;
   * reaching row 43 sends the event and records 50, and it is not sent again until the count
   * changes. In this view it runs from adapter callbacks, not from the scroll listener.
   */
  fun checkEndReached() {
    val itemCount = adapter.itemCount
    if (itemCount <= 12) return
    val lm = recyclerView.layoutManager as LinearLayoutManager
    val lastVisible = lm.findLastVisibleItemPosition()
    val threshold = itemCount - 8
    if (lastVisible >= threshold && lastEndCount != itemCount) {
      lastEndCount = itemCount
      emitEvent("topEndReached", Arguments.createMap())
    }
  }

  // ══════════════════════════════════════════
  // IMAGE PREFETCH
  // ══════════════════════════════════════════

  val loadedUrls = mutableSetOf<String>()

  fun prefetchImages(rows: List<ChatRow>) {
    // The avatar decode size is 49dp in pixels, never below 1.
    val size = (49 * resources.displayMetrics.density).toInt().coerceAtLeast(1)
    for (row in rows.take(24)) {
      val url = row.avatar
      // add() returns false for a URL already in the set, so each URL is enqueued only once while
      // it stays there. The "http" prefix covers https as well.
      if (url.startsWith("http") && loadedUrls.add(url)) {
        val request = ImageRequest.Builder(context)
        request.data(url)
        request.size(size, size)
        request.memoryCacheKey(url)
        request.diskCacheKey(url)
        Coil.imageLoader(context).enqueue(request.build())
      }
    }
    // Cap the set size by dropping the oldest entries
    while (loadedUrls.size > 160) {
      // mutableSetOf keeps insertion order, so removing the first element drops the oldest URL. A
      // URL evicted this way can be prefetched again later.
      val iterator = loadedUrls.iterator()
      if (!iterator.hasNext()) break
      iterator.next()
      iterator.remove()
    }
  }

  // ── Background JSON loader ──

  companion object {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // Scroll state persistence — keyed by scroll key so each tab
    // resumes where the user left it.
    private val scrollStates = java.util.HashMap<String, ScrollPosition>()
  }
}
