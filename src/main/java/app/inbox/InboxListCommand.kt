package app.inbox

/** What InboxScroll asks of the active inbox list. */
sealed class InboxListCommand {
  /**
   * Sealed, so a when over commands needs no else branch, and a new command must be handled in
   * each.
   */
  object ScrollToTop : InboxListCommand()

  object SelectAllVisible : InboxListCommand()

  object ClearSelectedKeepMode : InboxListCommand()

  /** Enters selection, with [seed] checked when it is not null. */
  data class EnterSelection(val seed: String?) : InboxListCommand()

  object ExitSelection : InboxListCommand()
}
